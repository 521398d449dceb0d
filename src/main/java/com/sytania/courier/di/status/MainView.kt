/*
 * Declares what a MainPresenter may ask of the main screen: navigation, short messages, the
 * location icon's red, yellow or green tint, the end-shift item's enabled state and dialog, and
 * sharing a link.
 */
package com.sytania.courier.di.status

import androidx.annotation.StringRes
import com.sytania.courier.base.MvpView

interface MainView : MvpView {
    fun showEndShiftDialog()

    fun tintLocationRed()

    fun openDriverPanel()

    fun openSplash()

    fun shareLink(link: String)

    fun openDrawer()

    fun closeDrawer()

    fun setEndShiftEnabled(enabled: Boolean)

    fun openCurrentOrder()

    fun showMessageRes(@StringRes messageRes: Int)

    fun showMessage(msg: String)

    fun tintLocationGreen()

    fun tintLocationYellow()

    fun openOrders()
}
