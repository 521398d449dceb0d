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

import i.a.o;

/**
 * Builds MainController dependencies from an AppComponent. Only the presenter goes through the
 * wrapped factory.
 */
public final class DaggerStatusComponent implements ShiftComponent {
  private j.a.a<AuthTokenHolder> serviceClientProvider;

  private j.a.a<LocationAccess> configRepositoryProvider;

  private j.a.a<CourierRepository> repositoryProvider;

  private j.a.a<GpsStateHolder> connectionStateProvider;

  private j.a.a<ErrorHandler> errorHandlerProvider;

  private j.a.a<o> executorProvider;

  private j.a.a<o> schedulerProvider;

  private j.a.a<MainPresenter> presenterProvider;

  /**
   * Only reachable through the builder. The AppComponent is not kept as a field, because every
   * provider holds its own reference.
   */
  private DaggerStatusComponent(
      ShiftPresenterFactory statusModuleParam, final AppComponent appComponent) {
    initialize(statusModuleParam, appComponent);
  }

  public static DaggerStatusComponentBuilder builder() {
    return new DaggerStatusComponentBuilder();
  }

  /**
   * Providers are created before the factory, which captures their references. Their order must
   * match the parameter order of StatusPresenterFactory.create.
   */
  private void initialize(final ShiftPresenterFactory statusModuleParam, final AppComponent appComponent) {
    this.serviceClientProvider = new ServiceClientProvider(appComponent);
    this.configRepositoryProvider = new ConfigRepositoryProvider(appComponent);
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.connectionStateProvider = new ConnectionStateProvider(appComponent);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // Here the names match the wiring: executorProvider gives the main-thread scheduler and
    // schedulerProvider gives the IO scheduler.
    this.executorProvider = new ExecutorProvider(appComponent);
    this.schedulerProvider = new SchedulerProvider(appComponent);
    // The factory is wrapped by g.a.a.a, and the result is used for each injection.
    this.presenterProvider =
        g.a.a.a(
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

  @Override
  public void inject(MainController view) {
    injectStatusView(view);
  }

  /**
   * Sets only the presenter. No other MainController field is filled by this component.
   */
  private MainController injectStatusView(MainController instance) {
    StatusInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The AppComponent is required. The ShiftPresenterFactory module falls back to a new instance
   * when none is supplied.
   */
  public static final class DaggerStatusComponentBuilder {
    private ShiftPresenterFactory statusModule;

    private AppComponent appComponent;

    private DaggerStatusComponentBuilder() {}

    public ShiftComponent build() {
      // The module type here is named ShiftPresenterFactory and is the object that provides the
      // presenter.
      if (statusModule == null) {
        this.statusModule = new ShiftPresenterFactory();
      }
      // Checks that appComponent was set before the component is constructed.
      g.a.b.a(appComponent, AppComponent.class);
      return new DaggerStatusComponent(statusModule, appComponent);
    }

    public DaggerStatusComponentBuilder statusModule(ShiftPresenterFactory statusModule) {
      // A null module passed here goes through the check and is not stored silently.
      g.a.b.b(statusModule);
      this.statusModule = statusModule;
      return this;
    }

    public DaggerStatusComponentBuilder appComponent(AppComponent appComponent) {
      g.a.b.b(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  private static class ServiceClientProvider implements j.a.a<AuthTokenHolder> {
    private final AppComponent appComponent;

    ServiceClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthTokenHolder get() {
      AuthTokenHolder provided = appComponent.getTokenHolder();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the LocationAccess from getPermissionManager, despite the class name.
   */
  private static class ConfigRepositoryProvider implements j.a.a<LocationAccess> {
    private final AppComponent appComponent;

    ConfigRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationAccess get() {
      LocationAccess provided = appComponent.getPermissionManager();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class RepositoryProvider implements j.a.a<CourierRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CourierRepository get() {
      CourierRepository provided = appComponent.getApiRepository();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the GpsStateHolder from getDeviceInfoProvider, despite the class name.
   */
  private static class ConnectionStateProvider implements j.a.a<GpsStateHolder> {
    private final AppComponent appComponent;

    ConnectionStateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GpsStateHolder get() {
      GpsStateHolder provided = appComponent.getDeviceInfoProvider();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class ErrorHandlerProvider implements j.a.a<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      ErrorHandler provided = appComponent.getErrorHandler();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Returns the main-thread scheduler, which is passed as the executor argument.
   */
  private static class ExecutorProvider implements j.a.a<o> {
    private final AppComponent appComponent;

    ExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public o get() {
      o provided = appComponent.getMainThreadScheduler();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Returns the IO scheduler, which is passed as the scheduler argument.
   */
  private static class SchedulerProvider implements j.a.a<o> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public o get() {
      o provided = appComponent.getIoScheduler();
      g.a.b.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }
}
