/*
 * Creates summary OrderListPresenter instances by reading one value from each of six providers and
 * passing them, with the stored module, to the module's createPresenter. The constructor and
 * create only keep references, so nothing is fetched until get runs. Every get reads all providers
 * again and calls createPresenter again, which leaves reuse to the DoubleCheck wrapper in
 * DaggerSummaryComponent. A null presenter from the module becomes a NullPointerException.
 */
package com.sytania.courier.order.summary.di;

import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.ui.orders.summary.OrderListPresenter;

import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SummaryPresenterFactory implements Provider {
  /**
   * Module object whose createPresenter does the actual construction. The same instance is used on
   * every get.
   */
  private final OrderListPresenterFactory summaryModule;

  private final Provider<CourierRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<GpsStateHolder> settingsProvider;

  private final Provider<LocationAccess> cacheProvider;

  /**
   * DaggerSummaryComponent supplies the IO scheduler here and the main thread scheduler through
   * threadProvider.
   */
  private final Provider<Scheduler> clockProvider;

  private final Provider<Scheduler> threadProvider;

  public SummaryPresenterFactory(
      OrderListPresenterFactory summaryModule,
      Provider<CourierRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<GpsStateHolder> settingsProvider,
      Provider<LocationAccess> cacheProvider,
      Provider<Scheduler> clockProvider,
      Provider<Scheduler> threadProvider) {

    this.summaryModule = summaryModule;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
    this.clockProvider = clockProvider;
    this.threadProvider = threadProvider;
  }

  public static SummaryPresenterFactory create(
      OrderListPresenterFactory summaryModule,
      Provider<CourierRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<GpsStateHolder> settingsProvider,
      Provider<LocationAccess> cacheProvider,
      Provider<Scheduler> clockProvider,
      Provider<Scheduler> threadProvider) {
    return new SummaryPresenterFactory(
        summaryModule,
        repositoryProvider,
        errorHandlerProvider,
        settingsProvider,
        cacheProvider,
        clockProvider,
        threadProvider);
  }

  /**
   * Order matters: clock and thread share type Scheduler and are passed to createPresenter in this
   * position, so a swap would not be caught at compile time.
   */
  public static OrderListPresenter providePresenter(
      OrderListPresenterFactory instance,
      CourierRepository repository,
      ErrorHandler errorHandler,
      GpsStateHolder settings,
      LocationAccess cache,
      Scheduler clock,
      Scheduler thread) {
    // Throws NullPointerException with this message when createPresenter returns null.
    return Preconditions.checkNotNull(
        instance.createPresenter(repository, errorHandler, settings, cache, clock, thread),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Providers are read in parameter order on each call, and the resulting presenter is not reused
   * within this factory.
   */
  @Override
  public OrderListPresenter get() {
    return providePresenter(
        summaryModule,
        repositoryProvider.get(),
        errorHandlerProvider.get(),
        settingsProvider.get(),
        cacheProvider.get(),
        clockProvider.get(),
        threadProvider.get());
  }
}
