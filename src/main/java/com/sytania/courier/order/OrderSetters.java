package com.sytania.courier.order;

import com.sytania.courier.util.config.ConfigStore;

/**
 * Static setters that let the component fill the screen's fields without the screen building its
 * own dependencies.
 */
public final class OrderSetters {

    /**
     * Sets the screen's presenter.
     */
    public static void injectPresenter(OrderInfoController screen, OrderDetailPresenter presenter) {
        screen.presenter = presenter;
    }

    /**
     * Sets the screen's config store.
     */
    public static void injectScheduler(OrderInfoController screen, ConfigStore scheduler) {
        // Despite the name, this stores a ConfigStore in permissionHandler.
        screen.permissionHandler = scheduler;
    }
}
