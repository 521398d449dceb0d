/*
 * Builds the object graph that gives an OrderListController its OrderListPresenter. A Builder
 * takes an optional OrderListModule, which defaults to a new instance, and a required
 * AppComponent. initialize wires providers that fetch the repository, error handler and three
 * schedulers from the AppComponent, and a mapper from the module. These feed
 * DetailPresenterFactory. The mapper and presenter providers are wrapped in DoubleCheck, so each
 * component instance builds each of them at most once. inject then hands that single presenter to
 * the controller through DetailInjector.
 */
package com.sytania.courier.order.detail.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.order.detail.DetailInjector;
import com.sytania.courier.order.detail.OrderListController;
import com.sytania.courier.order.detail.OrderListPresenter;
import com.sytania.courier.orderhistory.items.OrderItemMapper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class DaggerDetailComponent implements OrderListInjector {
  private Provider<CourierRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<OrderItemMapper> screenProvider;

  private Provider<Scheduler> dispatcherProvider;

  private Provider<Scheduler> executorProvider;

  private Provider<Scheduler> schedulerProvider;

  /**
   * Cached by DoubleCheck, so every inject on the same component receives the same presenter
   * instance.
   */
  private Provider<OrderListPresenter> presenterProvider;

  private DaggerDetailComponent(OrderListModule detailModule, AppComponent appComponent) {
    initialize(detailModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OrderListModule detailModule, final AppComponent appComponent) {
    // These providers are unscoped: each get calls the AppComponent again, and only the mapper and
    // presenter providers cache their results.
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // DoubleCheck keeps the first OrderItemMapper from the module, so repeated gets return one
    // shared mapper per component.
    this.screenProvider =
        DoubleCheck.provider(DetailViewFactory.create(detailModule));
    // The three scheduler providers share the type Scheduler and differ only in which AppComponent
    // method they call; swapping them would compile but run work on the wrong thread.
    this.dispatcherProvider = new DispatcherProvider(appComponent);
    this.executorProvider = new ExecutorProvider(appComponent);
    this.schedulerProvider = new SchedulerProvider(appComponent);
    // Providers are passed in the order DetailPresenterFactory.create expects. Because the result
    // is cached, the six dependencies are fetched only when the presenter is first built.
    this.presenterProvider =
        DoubleCheck.provider(
            DetailPresenterFactory.create(
                detailModule,
                repositoryProvider,
                errorHandlerProvider,
                screenProvider,
                dispatcherProvider,
                executorProvider,
                schedulerProvider));
  }

  /**
   * Returns the same instance it received after setting its presenter. The first call triggers
   * creation of the mapper and presenter.
   */
  private OrderListController injectView(OrderListController instance) {
    DetailInjector.setPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Any null returned by an AppComponent getter or a module method surfaces here as a
   * NullPointerException on the first injection.
   */
  @Override
  public void inject(OrderListController view) {
    injectView(view);
  }

  /**
   * Either setter may be called repeatedly and the last value wins. A null argument is rejected at
   * once rather than at build time.
   */
  public static final class Builder {
    private OrderListModule detailModule;

    private AppComponent appComponent;

    private Builder() {}

    public OrderListInjector build() {
      // The module is optional: if detailModule was never called, a default OrderListModule is
      // created here.
      if (detailModule == null) {
        this.detailModule = new OrderListModule();
      }
      // appComponent is mandatory, and build throws an exception naming AppComponent if it was
      // never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerDetailComponent(detailModule, appComponent);
    }

    public Builder detailModule(OrderListModule detailModule) {
      this.detailModule = Preconditions.checkNotNull(detailModule);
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

  /**
   * Supplies the IO scheduler, which DetailPresenterFactory forwards as the dispatcher argument.
   */
  private static class DispatcherProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    DispatcherProvider(AppComponent appComponent) {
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
   * Supplies the computation scheduler, forwarded as the executor argument.
   */
  private static class ExecutorProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getComputationScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the main thread scheduler, forwarded as the last scheduler argument.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
