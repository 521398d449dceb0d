package com.sytania.courier.fcm;

import com.sytania.courier.data.CourierRepository;

/**
 * Static setters the app component uses to fill the messaging service's fields.
 */
public final class SytaniaFirebaseMessagingService_MembersInjector {

  /**
   * Plain field writes with no checks, so the two setters can run in either order.
   */
  public static void injectNotificationHandler(SytaniaFirebaseMessagingService instance, NotificationHandler handler) {
    instance.notificationHandler = handler;
  }

  public static void injectRepository(SytaniaFirebaseMessagingService instance, CourierRepository repository) {
    instance.repository = repository;
  }
}
