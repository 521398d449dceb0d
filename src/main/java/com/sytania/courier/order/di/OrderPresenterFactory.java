/*
 * Builds an order-detail presenter on demand. get reads the repository, error handler, io
 * scheduler and main scheduler providers in that order and hands the values to the module's
 * providePresenter. create mirrors the constructor. provideOrderPresenter holds the call and its
 * null check, so it can run without providers. Nothing is cached here, so each get calls
 * providePresenter again.
 */
package com.sytania.courier.order.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.order.OrderDetailPresenter;

import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Provider<OrderDetailPresenter> {
  private final OrderModule orderModule;

  private final Provider<CourierRepository> orderRepositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  public OrderPresenterFactory(OrderModule orderModule, Provider<CourierRepository> orderRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.orderModule = orderModule;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  public static OrderPresenterFactory create(OrderModule orderModule, Provider<CourierRepository> orderRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    return new OrderPresenterFactory(orderModule, orderRepositoryProvider, errorHandlerProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  /**
   * The io and main schedulers share a type, so only their position tells providePresenter which
   * is which. A null result throws NullPointerException.
   */
  public static OrderDetailPresenter provideOrderPresenter(OrderModule instance, CourierRepository orderRepository, ErrorHandler errorHandler, Scheduler ioScheduler, Scheduler mainScheduler) {
    OrderDetailPresenter presenter = instance.providePresenter(orderRepository, errorHandler, ioScheduler, mainScheduler);
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderDetailPresenter get() {
    // Providers are read left to right; if one throws, the rest are skipped.
    return provideOrderPresenter(orderModule, orderRepositoryProvider.get(), errorHandlerProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }
}
