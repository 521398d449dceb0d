/*
 * Builds the OrderCacheProvider by passing an ApiService to the module's provideCacheProvider.
 * get() takes the ApiService from localStoreProvider and delegates to the static
 * provideOrderCacheProvider, which throws if the module gives back null.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;
import com.sytania.courier.data.OrderCacheProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the order cache provider from the api service.
 */
public final class OrderCacheProviderFactory implements Provider {
    private final AppModule module;
    /**
     * Supplies the ApiService, which is the module's only input for the cache provider. It is
     * resolved again on each get().
     */
    private final Provider<ApiService> localStoreProvider;

    public OrderCacheProviderFactory(AppModule module, Provider<ApiService> localStoreProvider) {
        this.module = module;
        this.localStoreProvider = localStoreProvider;
    }

    public static OrderCacheProviderFactory create(AppModule module, Provider<ApiService> localStoreProvider) {
        return new OrderCacheProviderFactory(module, localStoreProvider);
    }

    public static OrderCacheProvider provideOrderCacheProvider(AppModule module, ApiService apiService) {
        OrderCacheProvider cacheProvider = module.provideCacheProvider(apiService);
        return Preconditions.checkNotNull(cacheProvider, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderCacheProvider get() {
        return provideOrderCacheProvider(this.module, this.localStoreProvider.get());
    }
}
