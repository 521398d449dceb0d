/*
 * Dependency-injection component with a single target, MainController.
 */
package com.sytania.courier.di.status.module

import com.sytania.courier.di.status.MainController

interface ShiftComponent {
    fun inject(controller: MainController)
}
