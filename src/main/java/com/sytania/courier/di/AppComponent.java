package com.sytania.courier.di;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.courier.SytaniaApp;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.fcm.SoundService;
import com.sytania.courier.fcm.SytaniaFirebaseMessagingService;
import com.sytania.courier.service.AppService;
import com.sytania.courier.util.config.ConfigStore;

import io.reactivex.Scheduler;

/**
 * The app-wide bindings the feature components read and the injections the app's services ask for.
 */
public interface AppComponent {
  /**
   * Field injection for objects the framework creates, which can't take constructor arguments.
   */
  void inject(SytaniaFirebaseMessagingService service);

  void inject(SoundService service);

  void inject(AppService service);

  void injectApp(SytaniaApp app);

  /**
   * These getters expose the bindings to dependent feature components.
   */
  AuthTokenHolder getTokenHolder();

  CourierRepository getApiRepository();

  ErrorHandler getErrorHandler();

  FirebaseInstanceId getFirebaseInstanceId();

  ConfigStore getConfigStore();

  LocationAccess getLocationAccess();

  GpsStateHolder getGpsStateHolder();

  /** The IO scheduler: every feature component hands this to its presenter's request (io) slot. */
  Scheduler getIoScheduler();

  /** The main-thread scheduler: every feature component hands this to its presenter's view (ui) slot. */
  Scheduler getMainThreadScheduler();

  /**
   * The computation scheduler, for CPU-bound work rather than blocking IO.
   */
  Scheduler getComputationScheduler();
}
