/*
 * Declares one injection entry point, which takes a LoginController.
 */
package com.sytania.courier.auth.di

import com.sytania.courier.di.main.LoginController

interface Injector {
    fun inject(controller: LoginController)
}
