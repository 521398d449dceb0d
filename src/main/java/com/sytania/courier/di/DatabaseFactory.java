package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;
import com.sytania.courier.data.OrderCacheProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the order cache provider from the api service; no database is opened here.
 */
public final class DatabaseFactory implements Provider {
    private final AppModule module;
    private final Provider<ApiService> localStoreProvider;

    public DatabaseFactory(AppModule module, Provider<ApiService> localStoreProvider) {
        this.module = module;
        this.localStoreProvider = localStoreProvider;
    }

    public static DatabaseFactory create(AppModule module, Provider<ApiService> localStoreProvider) {
        return new DatabaseFactory(module, localStoreProvider);
    }

    public static OrderCacheProvider provideDatabase(AppModule module, ApiService apiService) {
        OrderCacheProvider cacheProvider = module.provideCacheProvider(apiService);
        // Rejecting null here keeps a failed module call from surfacing later as an unrelated
        // crash.
        return Preconditions.checkNotNull(cacheProvider, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderCacheProvider get() {
        return provideDatabase(this.module, this.localStoreProvider.get());
    }
}
