/*
 * Declares the splash presenter as a Presenter bound to a SplashView.
 */
package com.sytania.courier.error

import com.sytania.courier.base.Presenter

interface SplashPresenter : Presenter<SplashView>
