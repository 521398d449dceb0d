/*
 * Builds the object graph that gives a summary OrderListController its presenter. A Builder takes
 * an optional OrderListPresenterFactory module, which defaults to a new instance, and a required
 * AppComponent. initialize wires six providers that read the repository, error handler,
 * GpsStateHolder, LocationAccess and two schedulers from the AppComponent. It feeds them to
 * SummaryPresenterFactory, wrapped in DoubleCheck, so one presenter exists per component.
 * onOrderChosen injects that presenter into the given controller through SummaryInjector.
 */
package com.sytania.courier.order.summary.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.ui.orders.summary.OrderListController;
import com.sytania.courier.ui.orders.summary.OrderListPresenter;
import com.sytania.courier.order.summary.SummaryInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class DaggerSummaryComponent implements OrderListNavigator {
  private Provider<CourierRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<GpsStateHolder> settingsProvider;

  private Provider<LocationAccess> cacheProvider;

  private Provider<Scheduler> clockProvider;

  private Provider<Scheduler> threadProvider;

  /**
   * Cached by DoubleCheck: the first injection builds the presenter, and later injections reuse
   * it.
   */
  private Provider<OrderListPresenter> presenterProvider;

  private DaggerSummaryComponent(OrderListPresenterFactory summaryModule, AppComponent appComponent) {
    initialize(summaryModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OrderListPresenterFactory summaryModule, final AppComponent appComponent) {
    // The repository and error handler providers query the AppComponent on every get, and only the
    // presenter provider caches.
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // Named settingsProvider but returns the app component's GpsStateHolder.
    this.settingsProvider = new SettingsProvider(appComponent);
    // Supplies the AppComponent's LocationAccess, which the presenter factory forwards as its
    // cache argument.
    this.cacheProvider = new CacheProvider(appComponent);
    // clockProvider yields the IO scheduler and threadProvider the main thread scheduler; both
    // have type Scheduler, so swapping them compiles but changes threading.
    this.clockProvider = new ClockProvider(appComponent);
    this.threadProvider = new ThreadProvider(appComponent);
    // Arguments follow the parameter order of SummaryPresenterFactory.create. Because the
    // presenter is cached, the six providers are read only when it is first built.
    this.presenterProvider =
        DoubleCheck.provider(
            SummaryPresenterFactory.create(
                summaryModule,
                repositoryProvider,
                errorHandlerProvider,
                settingsProvider,
                cacheProvider,
                clockProvider,
                threadProvider));
  }

  /**
   * A null from any AppComponent getter or from createPresenter surfaces here as a
   * NullPointerException on the first injection.
   */
  private OrderListController injectView(OrderListController instance) {
    SummaryInjector.setPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Performs injection only: the controller receives the component's single presenter and nothing
   * else happens.
   */
  @Override
  public void onOrderChosen(OrderListController fragment) {
    injectView(fragment);
  }

  public static final class Builder {
    private OrderListPresenterFactory summaryModule;

    private AppComponent appComponent;

    private Builder() {}

    public OrderListNavigator build() {
      // If summaryModule was never called, a default OrderListPresenterFactory is created here.
      if (summaryModule == null) {
        this.summaryModule = new OrderListPresenterFactory();
      }
      // appComponent is mandatory, and build throws if its setter was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSummaryComponent(summaryModule, appComponent);
    }

    /**
     * Rejects null immediately, so a null module cannot reach the default branch in build.
     */
    public Builder summaryModule(OrderListPresenterFactory summaryModule) {
      this.summaryModule = Preconditions.checkNotNull(summaryModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider below forwards to one AppComponent getter on every get and throws
   * NullPointerException if that getter returns null.
   */
  private static class RepositoryProvider implements Provider<CourierRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CourierRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getApiRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.getErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<GpsStateHolder> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GpsStateHolder get() {
      return Preconditions.checkNotNull(
          appComponent.getGpsStateHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheProvider implements Provider<LocationAccess> {
    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationAccess get() {
      return Preconditions.checkNotNull(
          appComponent.getLocationAccess(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the IO scheduler, which SummaryPresenterFactory forwards as the clock argument.
   */
  private static class ClockProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ClockProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getIoScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the main thread scheduler, which is forwarded as the thread argument.
   */
  private static class ThreadProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ThreadProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
