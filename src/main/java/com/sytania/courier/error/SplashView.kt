/*
 * Lists the navigation and error commands a splash presenter issues.
 */
package com.sytania.courier.error

import com.sytania.courier.base.MvpView

interface SplashView : MvpView {

    fun openMainScreen()

    fun openMainScreenSkipLogin()

    fun showError(error: String)
}
