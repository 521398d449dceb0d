/*
 * Declares the actions MainController forwards from menu, navigation and dialog events;
 * attachView, detach and destroy come from Presenter.
 */
package com.sytania.courier.di.status

import com.sytania.courier.base.Presenter

interface MainPresenter : Presenter<MainView> {
    fun inviteFriend()

    fun logout()

    fun endShift()

    fun openOrderHistory()

    fun showLocationActive()

    fun toggleLocation()

    fun refresh()

    fun openOrderList()

    fun stopLocationSharing()
}
