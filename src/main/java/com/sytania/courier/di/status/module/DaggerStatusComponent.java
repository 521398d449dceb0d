/*
 * Wires a MainController with a MainPresenter built from AppComponent dependencies. The builder
 * requires an AppComponent and falls back to a new ShiftPresenterFactory as the module. build
 * hands both to the private constructor, whose initialize creates seven dependency providers, each
 * calling one AppComponent getter and rejecting null. StatusPresenterFactory combines them, and
 * DoubleCheck memoizes its output, so one component instance injects the same presenter every
 * time. Nothing but the presenter is injected, and the AppComponent is not kept as a field.
 */
package com.sytania.courier.di.status.module;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.di.status.MainController;
import com.sytania.courier.di.status.MainPresenter;
import com.sytania.courier.di.status.StatusInjector;

import io.reactivex.Scheduler;

/**
 * Exposes only inject; the component's whole state is the eight provider fields filled by
 * initialize.
 */
public final class DaggerStatusComponent implements ShiftComponent {
  private javax.inject.Provider<AuthTokenHolder> serviceClientProvider;

  private javax.inject.Provider<LocationAccess> configRepositoryProvider;

  private javax.inject.Provider<CourierRepository> repositoryProvider;

  private javax.inject.Provider<GpsStateHolder> connectionStateProvider;

  private javax.inject.Provider<ErrorHandler> errorHandlerProvider;

  private javax.inject.Provider<Scheduler> executorProvider;

  private javax.inject.Provider<Scheduler> schedulerProvider;

  /**
   * Wrapped in DoubleCheck: the first get runs StatusPresenterFactory.get, which queries all seven
   * dependency providers once. Later gets return the cached presenter.
   */
  private javax.inject.Provider<MainPresenter> presenterProvider;

  /**
   * The AppComponent is not stored; only the provider objects created in initialize keep a
   * reference to it.
   */
  private DaggerStatusComponent(
      ShiftPresenterFactory statusModuleParam, final AppComponent appComponent) {
    initialize(statusModuleParam, appComponent);
  }

  public static DaggerStatusComponentBuilder builder() {
    return new DaggerStatusComponentBuilder();
  }

  /**
   * Dependency providers are assigned before StatusPresenterFactory.create because it stores the
   * field values passed to it. Reordering would give the factory null providers and a
   * NullPointerException on the first inject.
   */
  private void initialize(final ShiftPresenterFactory statusModuleParam, final AppComponent appComponent) {
    this.serviceClientProvider = new ServiceClientProvider(appComponent);
    this.configRepositoryProvider = new ConfigRepositoryProvider(appComponent);
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.connectionStateProvider = new ConnectionStateProvider(appComponent);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // executorProvider gives the IO scheduler and schedulerProvider the main-thread scheduler,
    // the presenter's io and ui schedulers.
    this.executorProvider = new ExecutorProvider(appComponent);
    this.schedulerProvider = new SchedulerProvider(appComponent);
    // The factory is wrapped by DoubleCheck.provider, and the result is used for each injection.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            StatusPresenterFactory.create(
                statusModuleParam,
                serviceClientProvider,
                configRepositoryProvider,
                repositoryProvider,
                connectionStateProvider,
                errorHandlerProvider,
                executorProvider,
                schedulerProvider));
  }

  /**
   * Delegates to injectStatusView; the returned controller is discarded here.
   */
  @Override
  public void inject(MainController view) {
    injectStatusView(view);
  }

  private MainController injectStatusView(MainController instance) {
    // Calling inject twice sets the same presenter instance both times, since presenterProvider is
    // memoized.
    StatusInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerStatusComponentBuilder {
    private ShiftPresenterFactory statusModule;

    private AppComponent appComponent;

    private DaggerStatusComponentBuilder() {}

    /**
     * A missing module is replaced with a new ShiftPresenterFactory, while a missing AppComponent
     * makes checkBuilderRequirement throw IllegalStateException.
     */
    public ShiftComponent build() {
      if (statusModule == null) {
        this.statusModule = new ShiftPresenterFactory();
      }
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerStatusComponent(statusModule, appComponent);
    }

    /**
     * Null is rejected here with a NullPointerException, so passing null cannot trigger the
     * default module in build.
     */
    public DaggerStatusComponentBuilder statusModule(ShiftPresenterFactory statusModule) {
      dagger.internal.Preconditions.checkNotNull(statusModule);
      this.statusModule = statusModule;
      return this;
    }

    /**
     * Stores the AppComponent that every nested provider will call; a null argument throws a
     * NullPointerException at once.
     */
    public DaggerStatusComponentBuilder appComponent(AppComponent appComponent) {
      dagger.internal.Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  /**
   * Like the other nested providers, it defers the AppComponent call to get and throws a
   * NullPointerException with this message when the getter returns null. Since the presenter
   * provider is memoized, these lookups run only on the first inject.
   */
  private static class ServiceClientProvider implements javax.inject.Provider<AuthTokenHolder> {
    private final AppComponent appComponent;

    ServiceClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthTokenHolder get() {
      AuthTokenHolder provided = appComponent.getTokenHolder();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the LocationAccess from getLocationAccess, despite the class name.
   */
  private static class ConfigRepositoryProvider implements javax.inject.Provider<LocationAccess> {
    private final AppComponent appComponent;

    ConfigRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationAccess get() {
      LocationAccess provided = appComponent.getLocationAccess();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class RepositoryProvider implements javax.inject.Provider<CourierRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CourierRepository get() {
      CourierRepository provided = appComponent.getApiRepository();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the GpsStateHolder from getGpsStateHolder, despite the class name.
   */
  private static class ConnectionStateProvider implements javax.inject.Provider<GpsStateHolder> {
    private final AppComponent appComponent;

    ConnectionStateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GpsStateHolder get() {
      GpsStateHolder provided = appComponent.getGpsStateHolder();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Each of these providers holds only the AppComponent reference, so they are cheap to create and
   * carry no cached value of their own.
   */
  private static class ErrorHandlerProvider implements javax.inject.Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      ErrorHandler provided = appComponent.getErrorHandler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Returns the IO scheduler, passed as the executor argument.
   */
  private static class ExecutorProvider implements javax.inject.Provider<Scheduler> {
    private final AppComponent appComponent;

    ExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provided = appComponent.getIoScheduler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Returns the main-thread scheduler, passed as the scheduler argument.
   */
  private static class SchedulerProvider implements javax.inject.Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provided = appComponent.getMainThreadScheduler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }
}
