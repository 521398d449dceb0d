/*
 * Has no dependency besides the module, so get() just calls provideGpsStateHolder and throws
 * NullPointerException on null. Through DoubleCheck in AppComponentImpl, AppService and
 * getGpsStateHolder receive one shared GpsStateHolder.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.GpsStateHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides GpsStateHolder through AppModule.provideGpsStateHolder.
 */
public final class GpsStateHolderFactory implements Provider<GpsStateHolder> {
    private final AppModule module;

    public GpsStateHolderFactory(AppModule module) {
        this.module = module;
    }

    public static GpsStateHolderFactory create(AppModule module) {
        return new GpsStateHolderFactory(module);
    }

    public static GpsStateHolder provideGpsStateHolder(AppModule module) {
        GpsStateHolder result = module.provideGpsStateHolder();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public GpsStateHolder get() {
        return provideGpsStateHolder(module);
    }
}
