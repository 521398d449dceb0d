/*
 * Static setters that each write one AppService field by direct assignment, with no check and no
 * required order. The fields must therefore be visible within the package.
 */
package com.sytania.courier.service;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.util.location.LocationSettingsChecker;

import io.reactivex.Scheduler;

/**
 * Static setters the app component uses to fill AppService's fields.
 */
public final class AppService_MembersInjector {

  public static void injectRepository(AppService instance, CourierRepository repository) {
    instance.repository = repository;
  }

  /**
   * Several targets carry other names than the types they hold: the location access goes into
   * preferencesRepository, the GPS state holder into serviceStateRepository, and the settings
   * checker into locationResolver.
   */
  public static void injectLocationAccess(AppService instance, LocationAccess locationAccess) {
    instance.preferencesRepository = locationAccess;
  }

  public static void injectGpsStateHolder(AppService instance, GpsStateHolder gpsStateHolder) {
    instance.serviceStateRepository = gpsStateHolder;
  }

  public static void injectLocationSettingsChecker(AppService instance, LocationSettingsChecker checker) {
    instance.locationResolver = checker;
  }

  public static void injectComputationScheduler(AppService instance, Scheduler scheduler) {
    instance.computationScheduler = scheduler;
  }

  /**
   * The main-thread scheduler goes into uiScheduler.
   */
  public static void injectMainScheduler(AppService instance, Scheduler scheduler) {
    instance.uiScheduler = scheduler;
  }

  public static void injectIoScheduler(AppService instance, Scheduler scheduler) {
    instance.ioScheduler = scheduler;
  }
}
