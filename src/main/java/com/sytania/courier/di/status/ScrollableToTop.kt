/*
 * Lets a screen be told to scroll its content back to the top.
 */
package com.sytania.courier.di.status

interface ScrollableToTop {
    fun scrollToTop()
}
