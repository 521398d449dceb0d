/*
 * Calls the module each time get() runs and turns a null result into a NullPointerException.
 * Through DoubleCheck in AppComponentImpl, one Interceptor instance feeds both the plain and the
 * authenticated HTTP client.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Provides the app Interceptor, from AppModule.provideAppTokenInterceptor.
 */
public final class AppInterceptorFactory implements Provider<Interceptor> {
    private final AppModule module;

    public AppInterceptorFactory(AppModule module) {
        this.module = module;
    }

    public static AppInterceptorFactory create(AppModule module) {
        return new AppInterceptorFactory(module);
    }

    public static Interceptor provideAppInterceptor(AppModule module) {
        Interceptor result = module.provideAppTokenInterceptor();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public Interceptor get() {
        return provideAppInterceptor(module);
    }
}
