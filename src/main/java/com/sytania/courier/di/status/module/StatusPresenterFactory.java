package com.sytania.courier.di.status.module;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.di.status.MainPresenter;

import i.a.o;

/**
 * Creates a MainPresenter through the module, reading all seven dependencies on each get().
 */
public final class StatusPresenterFactory implements j.a.a {
  private final ShiftPresenterFactory statusModule;

  private final j.a.a<AuthTokenHolder> serviceClientProvider;

  private final j.a.a<LocationAccess> configRepositoryProvider;

  private final j.a.a<CourierRepository> repositoryProvider;

  private final j.a.a<GpsStateHolder> connectionStateProvider;

  private final j.a.a<ErrorHandler> errorHandlerProvider;

  private final j.a.a<o> executorProvider;

  private final j.a.a<o> schedulerProvider;

  public StatusPresenterFactory(
      ShiftPresenterFactory statusModule,
      j.a.a<AuthTokenHolder> serviceClientProvider,
      j.a.a<LocationAccess> configRepositoryProvider,
      j.a.a<CourierRepository> repositoryProvider,
      j.a.a<GpsStateHolder> connectionStateProvider,
      j.a.a<ErrorHandler> errorHandlerProvider,
      j.a.a<o> executorProvider,
      j.a.a<o> schedulerProvider) {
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
   * Every call asks each provider again, so no dependency is reused between presenters built here.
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
   * Static entry point used by DaggerStatusComponent. It is equivalent to the constructor.
   */
  public static StatusPresenterFactory create(
      ShiftPresenterFactory statusModule,
      j.a.a<AuthTokenHolder> serviceClientProvider,
      j.a.a<LocationAccess> configRepositoryProvider,
      j.a.a<CourierRepository> repositoryProvider,
      j.a.a<GpsStateHolder> connectionStateProvider,
      j.a.a<ErrorHandler> errorHandlerProvider,
      j.a.a<o> executorProvider,
      j.a.a<o> schedulerProvider) {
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
   * which share type o, would still compile but would exchange their roles.
   */
  public static MainPresenter provideStatusPresenter(
      ShiftPresenterFactory instance,
      AuthTokenHolder holder,
      LocationAccess configRepository,
      CourierRepository repository,
      GpsStateHolder connectionState,
      ErrorHandler errorHandler,
      o executor,
      o scheduler) {
    MainPresenter result = instance.provideShiftPresenter(holder, configRepository, repository, connectionState, errorHandler, executor, scheduler);
    // A null presenter from the module is rejected here rather than injected into the view.
    g.a.b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
