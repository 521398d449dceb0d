/*
 * Builds the CourierRepository from four dependencies: an ApiService, an AuthTokenHolder, a
 * DeviceIdProvider and an OrderCacheProvider. Each get pulls them from providers and passes them
 * in that order to AppModule.provideApiRepository, and a null result becomes a
 * NullPointerException. Single-instance behaviour comes from the DoubleCheck wrapper in
 * AppComponentImpl, which also decides that the ApiService is the authenticated one.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.DeviceIdProvider;
import com.sytania.courier.data.OrderCacheProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposedRepositoryFactory implements Provider<CourierRepository> {
    private final AppModule module;
    private final Provider<com.sytania.courier.data.ApiService> apiDataProvider;
    /**
     * configStoreProvider yields the AuthTokenHolder, dataRepositoryProvider the DeviceIdProvider
     * and localDataProvider the OrderCacheProvider. Each Provider has a distinct type argument, so
     * passing them in the wrong order fails to compile.
     */
    private final Provider<com.sytania.courier.data.AuthTokenHolder> configStoreProvider;
    private final Provider<com.sytania.courier.data.DeviceIdProvider> dataRepositoryProvider;
    private final Provider<com.sytania.courier.data.OrderCacheProvider> localDataProvider;

    public ComposedRepositoryFactory(AppModule module,
            Provider<com.sytania.courier.data.ApiService> apiDataProvider,
            Provider<com.sytania.courier.data.AuthTokenHolder> configStoreProvider,
            Provider<com.sytania.courier.data.DeviceIdProvider> dataRepositoryProvider,
            Provider<com.sytania.courier.data.OrderCacheProvider> localDataProvider) {
        this.module = module;
        this.apiDataProvider = apiDataProvider;
        this.configStoreProvider = configStoreProvider;
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.localDataProvider = localDataProvider;
    }

    public static ComposedRepositoryFactory create(AppModule module,
            Provider<com.sytania.courier.data.ApiService> apiDataProvider,
            Provider<com.sytania.courier.data.AuthTokenHolder> configStoreProvider,
            Provider<com.sytania.courier.data.DeviceIdProvider> dataRepositoryProvider,
            Provider<com.sytania.courier.data.OrderCacheProvider> localDataProvider) {
        return new ComposedRepositoryFactory(module, apiDataProvider, configStoreProvider, dataRepositoryProvider, localDataProvider);
    }

    public static CourierRepository provideRepository(AppModule module,
            ApiService apiService, AuthTokenHolder authTokenHolder, DeviceIdProvider deviceIdProvider,
            OrderCacheProvider orderCacheProvider) {
        CourierRepository result = module.provideApiRepository(apiService, authTokenHolder, deviceIdProvider, orderCacheProvider);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public CourierRepository get() {
        // The ApiService is requested first, so on a cold graph it is built before the token
        // holder, device id and order cache are fetched. The order cache then reuses that cached
        // ApiService.
        return provideRepository(module, apiDataProvider.get(), configStoreProvider.get(), dataRepositoryProvider.get(), localDataProvider.get());
    }
}
