/*
 * Builds a MainPresenter from eight inputs by delegating to
 * ShiftPresenterFactory.provideShiftPresenter. create and the constructor just store the module
 * and seven providers. get draws one value from each provider and passes them to the static
 * provideStatusPresenter, which throws a NullPointerException if the module returns null.
 */
package com.sytania.courier.di.status.module;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.di.status.MainPresenter;

import io.reactivex.Scheduler;

/**
 * Raw Provider type; get narrows the return to MainPresenter.
 */
public final class StatusPresenterFactory implements javax.inject.Provider {
  /**
   * Despite its type name, this is the module whose provideShiftPresenter method builds the
   * presenter; this class only gathers its arguments.
   */
  private final ShiftPresenterFactory statusModule;

  private final javax.inject.Provider<AuthTokenHolder> serviceClientProvider;

  private final javax.inject.Provider<LocationAccess> configRepositoryProvider;

  private final javax.inject.Provider<CourierRepository> repositoryProvider;

  private final javax.inject.Provider<GpsStateHolder> connectionStateProvider;

  private final javax.inject.Provider<ErrorHandler> errorHandlerProvider;

  private final javax.inject.Provider<Scheduler> executorProvider;

  private final javax.inject.Provider<Scheduler> schedulerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get.
   */
  public StatusPresenterFactory(
      ShiftPresenterFactory statusModule,
      javax.inject.Provider<AuthTokenHolder> serviceClientProvider,
      javax.inject.Provider<LocationAccess> configRepositoryProvider,
      javax.inject.Provider<CourierRepository> repositoryProvider,
      javax.inject.Provider<GpsStateHolder> connectionStateProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider,
      javax.inject.Provider<Scheduler> executorProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    this.statusModule = statusModule;
    this.serviceClientProvider = serviceClientProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.connectionStateProvider = connectionStateProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call fetches fresh values from all seven providers and calls provideShiftPresenter again.
   * In DaggerStatusComponent it is reached only through DoubleCheck, which limits that to one
   * call.
   */
  @Override
  public MainPresenter get() {
    return provideStatusPresenter(
        statusModule,
        serviceClientProvider.get(),
        configRepositoryProvider.get(),
        repositoryProvider.get(),
        connectionStateProvider.get(),
        errorHandlerProvider.get(),
        executorProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Equivalent to the public constructor and performs no checks, so a null provider passed here
   * fails only when get runs.
   */
  public static StatusPresenterFactory create(
      ShiftPresenterFactory statusModule,
      javax.inject.Provider<AuthTokenHolder> serviceClientProvider,
      javax.inject.Provider<LocationAccess> configRepositoryProvider,
      javax.inject.Provider<CourierRepository> repositoryProvider,
      javax.inject.Provider<GpsStateHolder> connectionStateProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider,
      javax.inject.Provider<Scheduler> executorProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new StatusPresenterFactory(
        statusModule,
        serviceClientProvider,
        configRepositoryProvider,
        repositoryProvider,
        connectionStateProvider,
        errorHandlerProvider,
        executorProvider,
        schedulerProvider);
  }

  /**
   * Passes the arguments to provideShiftPresenter in the same order. Swapping the two schedulers,
   * which share type Scheduler, would still compile but would exchange their roles.
   */
  public static MainPresenter provideStatusPresenter(
      ShiftPresenterFactory instance,
      AuthTokenHolder holder,
      LocationAccess configRepository,
      CourierRepository repository,
      GpsStateHolder connectionState,
      ErrorHandler errorHandler,
      Scheduler executor,
      Scheduler scheduler) {
    MainPresenter result = instance.provideShiftPresenter(holder, configRepository, repository, connectionState, errorHandler, executor, scheduler);
    // Turns a null from provideShiftPresenter into a NullPointerException with this message,
    // rather than returning null to the component.
    dagger.internal.Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
