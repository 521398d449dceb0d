/*
 * Builds the plain OkHttpClient. get() collects an Interceptor, an HttpLoggingInterceptor and an
 * AssetManager from three providers and hands them to AppModule.provideHttpClient, whose result
 * must be non-null. No caching happens here; AppComponentImpl wraps this factory in DoubleCheck.
 */
package com.sytania.courier.di;

import android.content.res.AssetManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientFactory implements Provider<OkHttpClient> {
    private final AppModule module;
    /**
     * httpClientProvider supplies the app Interceptor, which becomes provideHttpClient's first
     * argument; interceptorProvider supplies the logging interceptor.
     */
    private final Provider<Interceptor> httpClientProvider;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;
    private final Provider<AssetManager> assetManagerProvider;

    public ClientFactory(AppModule module, Provider<Interceptor> httpClientProvider,
            Provider<HttpLoggingInterceptor> interceptorProvider, Provider<AssetManager> assetManagerProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.interceptorProvider = interceptorProvider;
        this.assetManagerProvider = assetManagerProvider;
    }

    public static ClientFactory create(AppModule module,
            Provider<Interceptor> httpClientProvider, Provider<HttpLoggingInterceptor> interceptorProvider,
            Provider<AssetManager> assetManagerProvider) {
        return new ClientFactory(module, httpClientProvider, interceptorProvider, assetManagerProvider);
    }

    public static OkHttpClient provideClient(AppModule module,
            Interceptor appInterceptor, HttpLoggingInterceptor loggingInterceptor, AssetManager assetManager) {
        OkHttpClient result = module.provideHttpClient(appInterceptor, loggingInterceptor, assetManager);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public OkHttpClient get() {
        // Providers are queried left to right, so both interceptors are obtained before the
        // AssetManager. The AssetManager's first request also triggers the Context lookup.
        return provideClient(module, httpClientProvider.get(), interceptorProvider.get(), assetManagerProvider.get());
    }
}
