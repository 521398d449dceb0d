/*
 * Supplies an OrderItemMapper by calling the module's provideItemListManager and rejecting a null
 * result with NullPointerException. get delegates to the static provideView, so each call asks the
 * module again. DaggerDetailComponent wraps this factory in DoubleCheck so that only one mapper is
 * kept.
 */
package com.sytania.courier.order.detail.di;

import com.sytania.courier.orderhistory.items.OrderItemMapper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailViewFactory implements Provider {
  private final OrderListModule module;

  public DetailViewFactory(OrderListModule module) {
    this.module = module;
  }

  public static DetailViewFactory create(OrderListModule module) {
    return new DetailViewFactory(module);
  }

  public static OrderItemMapper provideView(OrderListModule instance) {
    return Preconditions.checkNotNull(
        instance.provideItemListManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderItemMapper get() {
    return provideView(module);
  }
}
