/*
 * Supplies the RxJava 2 call adapter factory from the module with no other inputs, throwing
 * NullPointerException on null. AppComponentImpl caches it and hands the same instance to both
 * Retrofit builders.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RxCallAdapterFactory implements Provider<RxJava2CallAdapterFactory> {
    private final AppModule module;

    public RxCallAdapterFactory(AppModule module) {
        this.module = module;
    }

    public static RxCallAdapterFactory create(AppModule module) {
        return new RxCallAdapterFactory(module);
    }

    public static RxJava2CallAdapterFactory provideCallAdapter(AppModule module) {
        RxJava2CallAdapterFactory result = module.provideRxCallAdapterFactory();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public RxJava2CallAdapterFactory get() {
        return provideCallAdapter(module);
    }
}
