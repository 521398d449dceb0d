/*
 * Callback contract for delivering a SplashController to a listener as an event.
 */
package com.sytania.courier.error.di

import com.sytania.courier.error.SplashController

interface FeatureListener {
    fun onFeatureEvent(event: SplashController)
}
