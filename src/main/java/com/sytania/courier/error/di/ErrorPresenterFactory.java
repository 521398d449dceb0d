/*
 * Builds a splash presenter on demand by pulling one value from each of seven providers and
 * passing them, with the module, to the module's createFeature. create is a static shorthand for
 * the constructor. get is the only place the providers are read, so every get call reads all seven
 * afresh. The static provideErrorPresenter holds the actual call and the null check, so it can
 * also be used without providers.
 */
package com.sytania.courier.error.di;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.error.SplashPresenter;

import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class ErrorPresenterFactory implements Provider<SplashPresenter> {
  private final FeatureFactory errorModule;

  private final Provider<CourierRepository> orderRepositoryProvider;

  private final Provider<AuthTokenHolder> locationRepositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<LocationAccess> sessionStoreProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> computationSchedulerProvider;

  /**
   * Constructor order takes the io, computation and main-thread schedulers in turn, the order the
   * presenter takes them in, so callers must match this order.
   */
  public ErrorPresenterFactory(FeatureFactory errorModule,
      Provider<CourierRepository> orderRepositoryProvider,
      Provider<AuthTokenHolder> locationRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<LocationAccess> sessionStoreProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    // Fields are matched by name, so storing main before computation does not mix them up; only
    // the parameter order matters.
    this.errorModule = errorModule;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  public static ErrorPresenterFactory create(FeatureFactory errorModule,
      Provider<CourierRepository> orderRepositoryProvider,
      Provider<AuthTokenHolder> locationRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<LocationAccess> sessionStoreProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    // Passes its arguments through unchanged and in the same order, so create and the constructor
    // share one contract.
    return new ErrorPresenterFactory(errorModule, orderRepositoryProvider, locationRepositoryProvider, errorHandlerProvider, sessionStoreProvider, ioSchedulerProvider, computationSchedulerProvider, mainSchedulerProvider);
  }

  /**
   * Scheduler arguments are passed positionally to createFeature; swapping them swaps which thread
   * the presenter uses, with no compile error since all are Schedulers.
   */
  public static SplashPresenter provideErrorPresenter(FeatureFactory instance,
      CourierRepository orderRepository, AuthTokenHolder locationRepository,
      ErrorHandler errorHandler, LocationAccess sessionStore, Scheduler ioScheduler,
      Scheduler computationScheduler, Scheduler mainScheduler) {
    SplashPresenter presenter = instance.createFeature(orderRepository, locationRepository, errorHandler, sessionStore, ioScheduler, computationScheduler, mainScheduler);
    // A null from createFeature becomes a NullPointerException here, instead of a null presenter
    // reaching the screen.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SplashPresenter get() {
    // Providers are read left to right in argument order. If one throws, the later ones are never
    // read and no presenter is built.
    return provideErrorPresenter(errorModule, orderRepositoryProvider.get(), locationRepositoryProvider.get(), errorHandlerProvider.get(), sessionStoreProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get(), mainSchedulerProvider.get());
  }
}
