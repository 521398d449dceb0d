/*
 * Presenter contract for the login screen: form validation, login submission and the support call.
 */
package com.sytania.courier.di.main

import com.sytania.courier.base.Presenter

interface LoginPresenter : Presenter<LoginView> {
    fun onFormValidated(valid: Boolean)
    fun onLoginClick(email: String, password: String)
    fun isFormValid(email: String, password: String): Boolean
    fun onSupportClick()
}
