/*
 * Screen callbacks the login presenter drives: loading, errors, navigation, button state and call
 * permission.
 */
package com.sytania.courier.di.main

import com.sytania.courier.base.MvpView

interface LoginView : MvpView {
    fun showLoading()
    fun hideLoading()
    fun showError(error: String)
    fun navigateToMain()
    fun disableLoginButton()
    fun disableLoginButtonAsync()
    fun enableLoginButton()
    fun requestCallPermission()
}
