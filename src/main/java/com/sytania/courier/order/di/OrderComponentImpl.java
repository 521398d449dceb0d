/*
 * Builds one order-detail presenter from the app component's repository, error handler and io and
 * main-thread schedulers. It injects that presenter, plus a config store, into each screen passed
 * to setPresenter. Builder requires an AppComponent and defaults the OrderModule. The constructor
 * keeps the app component and runs initialize, which wraps each getter in a Provider and feeds
 * them to OrderPresenterFactory inside DoubleCheck. The presenter is therefore created once, on
 * the first injection, and shared by every screen this component injects, while the config store
 * is fetched from the app component again on each injection.
 */
package com.sytania.courier.order.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.order.OrderDetailPresenter;
import com.sytania.courier.order.OrderInfoController;
import com.sytania.courier.order.OrderSetters;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class OrderComponentImpl implements OrderPresenterListener {
  private Provider<CourierRepository> orderRepositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<OrderDetailPresenter> orderPresenterProvider;

  /**
   * Kept because injection reads getConfigStore directly each time instead of through a provider.
   */
  private final AppComponent appComponent;

  private OrderComponentImpl(OrderModule orderModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(orderModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only builds providers; no app-component getter runs until the first injection asks for the
   * presenter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final OrderModule orderModuleParam, final AppComponent appComponentParam) {
    this.orderRepositoryProvider = new OrderRepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.mainSchedulerProvider = new MainSchedulerProvider(appComponentParam);
    // The scheduler providers are passed io then main, matching the parameter order of
    // OrderPresenterFactory.create. Both are Provider<Scheduler>, so the compiler would not catch
    // a swap.
    this.orderPresenterProvider = DoubleCheck.provider(OrderPresenterFactory.create(orderModuleParam, orderRepositoryProvider, errorHandlerProvider, ioSchedulerProvider, mainSchedulerProvider));
  }

  /**
   * The presenter is set before the config store; a null from getConfigStore throws
   * NullPointerException after the presenter is already assigned.
   */
  private OrderInfoController injectOrderScreen(OrderInfoController instance) {
    OrderSetters.injectPresenter(instance, orderPresenterProvider.get());
    // getConfigStore is called once per injection and is not cached here, unlike the presenter.
    OrderSetters.injectScheduler(instance, Preconditions.checkNotNull(appComponent.getConfigStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Entry point: delegates to injectOrderScreen and discards the returned screen.
   */
  @Override
  public void setPresenter(OrderInfoController orderScreen) {
    injectOrderScreen(orderScreen);
  }

  public static final class Builder {
    private OrderModule orderModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException at once. Not calling this lets build supply a new
     * OrderModule.
     */
    public Builder orderModule(OrderModule orderModuleParam) {
      this.orderModule = Preconditions.checkNotNull(orderModuleParam);
      return this;
    }

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    /**
     * A missing orderModule is filled with a default first. A missing appComponent then throws
     * IllegalStateException.
     */
    public OrderPresenterListener build() {
      if (orderModule == null) {
         this.orderModule = new OrderModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new OrderComponentImpl(orderModule, appComponent);
    }
  }

  /**
   * Reads getApiRepository on every get. Only the DoubleCheck around the presenter limits this to
   * the first injection.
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
      // This I/O scheduler is passed to the presenter in its io scheduler position.
      Scheduler provider = appComponent.getIoScheduler();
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
}
