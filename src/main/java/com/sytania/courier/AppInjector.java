package com.sytania.courier;

import com.sytania.courier.fcm.NotificationHandler;

public final class AppInjector {
    /**
     * Assigns the field directly, so it does not depend on any setter on SytaniaApp.
     */
    public static void setNotificationHandler(SytaniaApp field, NotificationHandler instance) {
        field.notificationHandler = instance;
    }
}
