/*
 * Builds a splash-screen presenter from services taken from the app component and hands it to each
 * screen passed to onFeatureEvent. Building goes through Builder, which requires an AppComponent
 * and falls back to a new FeatureFactory. The constructor then runs initialize, which wraps each
 * app-component getter in a small Provider and feeds them to ErrorPresenterFactory. That factory
 * is wrapped in DoubleCheck, so the presenter is created on the first injection and the same
 * instance goes to every later screen this component injects. Each nested provider checks its
 * getter's result and throws NullPointerException rather than pass null on.
 */
package com.sytania.courier.error.di;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.error.ErrorSetters;
import com.sytania.courier.error.SplashController;
import com.sytania.courier.error.SplashPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class ErrorComponentImpl implements FeatureListener {
  private Provider<CourierRepository> orderRepositoryProvider;

  /**
   * Supplies the AuthTokenHolder read through getTokenHolder.
   */
  private Provider<AuthTokenHolder> locationRepositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Supplies the LocationAccess read through getLocationAccess.
   */
  private Provider<LocationAccess> sessionStoreProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  /**
   * Wrapped in DoubleCheck, so it builds one presenter lazily and returns that same instance on
   * every get.
   */
  private Provider<SplashPresenter> errorPresenterProvider;

  /**
   * Runs once from the constructor and only builds providers, so no app-component getter runs
   * until the first injection asks for the presenter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FeatureFactory errorModuleParam,
      final AppComponent appComponentParam) {
    this.orderRepositoryProvider = new OrderRepositoryProvider(appComponentParam);
    this.locationRepositoryProvider = new LocationRepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.sessionStoreProvider = new SessionStoreProvider(appComponentParam);
    this.mainSchedulerProvider = new MainSchedulerProvider(appComponentParam);
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.computationSchedulerProvider = new ComputationSchedulerProvider(appComponentParam);
    // Argument order matters: the presenter takes its io, computation and ui schedulers in turn.
    this.errorPresenterProvider = DoubleCheck.provider(ErrorPresenterFactory.create(errorModuleParam, orderRepositoryProvider, locationRepositoryProvider, errorHandlerProvider, sessionStoreProvider, ioSchedulerProvider, computationSchedulerProvider, mainSchedulerProvider));
  }

  /**
   * On the first call only, fetching the presenter runs all seven app-component getters and the
   * module's createFeature. A null from any of them throws before the screen is touched.
   */
  private SplashController injectErrorScreen(SplashController instance) {
    ErrorSetters.injectPresenter(instance, errorPresenterProvider.get());
    // The screen is returned so callers can chain, but onFeatureEvent ignores it.
    return instance;
  }

  /**
   * Entry point for screens. Each call writes the component's single cached presenter into the
   * screen, so repeat calls on one screen set the same value again.
   */
  @Override
  public void onFeatureEvent(SplashController errorScreen) {
    injectErrorScreen(errorScreen);
  }

  /**
   * Private so that instances come only from Builder.build, which has already checked that the app
   * component is set.
   */
  private ErrorComponentImpl(FeatureFactory errorModuleParam, AppComponent appComponentParam) {
    initialize(errorModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FeatureFactory errorModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with NullPointerException. Leaving the module unset instead gets a
     * default in build.
     */
    public Builder errorModule(FeatureFactory errorModuleParam) {
      this.errorModule = Preconditions.checkNotNull(errorModuleParam);
      return this;
    }

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public FeatureListener build() {
      // An unset module is replaced by a new FeatureFactory, so callers need only supply the app
      // component.
      if (errorModule == null) {
         this.errorModule = new FeatureFactory();
      }
      // Throws IllegalStateException if appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ErrorComponentImpl(errorModule, appComponent);
    }
  }

  /**
   * Each nested provider reads its value from the app component on every get and caches nothing
   * itself. Only the DoubleCheck around the presenter limits these reads to the first injection.
   */
  private static class OrderRepositoryProvider implements Provider<CourierRepository> {
    private final AppComponent appComponent;

    OrderRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CourierRepository get() {
      CourierRepository provider = appComponent.getApiRepository();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationRepositoryProvider implements Provider<AuthTokenHolder> {
    private final AppComponent appComponent;

    LocationRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthTokenHolder get() {
      AuthTokenHolder provider = appComponent.getTokenHolder();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      ErrorHandler provider = appComponent.getErrorHandler();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionStoreProvider implements Provider<LocationAccess> {
    private final AppComponent appComponent;

    SessionStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationAccess get() {
      LocationAccess provider = appComponent.getLocationAccess();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the main-thread scheduler.
   */
  private static class MainSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provider = appComponent.getMainThreadScheduler();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the I/O scheduler.
   */
  private static class IoSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provider = appComponent.getIoScheduler();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the computation scheduler.
   */
  private static class ComputationSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ComputationSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provider = appComponent.getComputationScheduler();
      return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable component method");
    }
  }
}
