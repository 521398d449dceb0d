package com.sytania.courier.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Despite the name, this provides an Interceptor, from AppModule.provideAppTokenInterceptor.
 */
public final class HttpClientFactory implements Provider<Interceptor> {
    private final AppModule module;

    public HttpClientFactory(AppModule module) {
        this.module = module;
    }

    public static HttpClientFactory create(AppModule module) {
        return new HttpClientFactory(module);
    }

    /**
     * A null result from the module throws here instead of propagating.
     */
    public static Interceptor provideHttpClient(AppModule module) {
        Interceptor result = module.provideAppTokenInterceptor();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public Interceptor get() {
        return provideHttpClient(module);
    }
}
