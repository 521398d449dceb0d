/*
 * Writes the given presenter into the screen's presenter field, replacing any earlier one.
 */
package com.sytania.courier.error;

public final class ErrorSetters {

    /**
     * Sets the screen's presenter.
     */
    public static void injectPresenter(SplashController screen, SplashPresenter presenter) {
        screen.presenter = presenter;
    }

}
