/*
 * Produces OrderListPresenter instances by reading one value from each of six providers and
 * passing them, with the stored OrderListModule, to the module's providePresenter. The constructor
 * and create only keep references, so nothing is fetched until get runs. Every get reads all six
 * providers again and calls the module again, which leaves reuse to the DoubleCheck wrapper in
 * DaggerDetailComponent. A null presenter from the module becomes a NullPointerException.
 */
package com.sytania.courier.order.detail.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.order.detail.OrderListPresenter;
import com.sytania.courier.orderhistory.items.OrderItemMapper;

import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class DetailPresenterFactory implements Provider {

  /**
   * The same module instance builds the presenter on every get.
   */
  private final OrderListModule module;

  private final Provider<CourierRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<OrderItemMapper> viewProvider;

  /**
   * Holds the first Scheduler provider. DaggerDetailComponent passes the IO scheduler here, and
   * get forwards it as the dispatcher argument.
   */
  private final Provider<Scheduler> settingsProvider;

  private final Provider<Scheduler> executorProvider;

  private final Provider<Scheduler> schedulerProvider;

  public DetailPresenterFactory(
      OrderListModule module,
      Provider<CourierRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<OrderItemMapper> viewProvider,
      Provider<Scheduler> settingsProvider,
      Provider<Scheduler> executorProvider,
      Provider<Scheduler> schedulerProvider) {

    this.module = module;

    this.repositoryProvider = repositoryProvider;

    this.errorHandlerProvider = errorHandlerProvider;

    this.viewProvider = viewProvider;

    this.settingsProvider = settingsProvider;

    this.executorProvider = executorProvider;

    this.schedulerProvider = schedulerProvider;
  }

  public static DetailPresenterFactory create(
      OrderListModule module,
      Provider<CourierRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<OrderItemMapper> viewProvider,
      Provider<Scheduler> settingsProvider,
      Provider<Scheduler> executorProvider,
      Provider<Scheduler> schedulerProvider) {

    return new DetailPresenterFactory(
        module,
        repositoryProvider,
        errorHandlerProvider,
        viewProvider,
        settingsProvider,
        executorProvider,
        schedulerProvider);
  }

  /**
   * Argument order must match the module method; the three Scheduler parameters have the same type, so a
   * swap is not caught by the compiler.
   */
  public static OrderListPresenter providePresenter(
      OrderListModule instance,
      CourierRepository repository,
      ErrorHandler errorHandler,
      OrderItemMapper view,
      Scheduler dispatcher,
      Scheduler executor,
      Scheduler scheduler) {

    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.providePresenter(repository, errorHandler, view, dispatcher, executor, scheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Providers are read in parameter order on each call, so settingsProvider, executorProvider and
   * schedulerProvider become dispatcher, executor and scheduler respectively.
   */
  @Override
  public OrderListPresenter get() {
    return providePresenter(
        module,
        repositoryProvider.get(),
        errorHandlerProvider.get(),
        viewProvider.get(),
        settingsProvider.get(),
        executorProvider.get(),
        schedulerProvider.get());
  }
}
