package com.sytania.courier.di;

import com.sytania.courier.data.GpsStateHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides GpsStateHolder through AppModule.provideGpsStateHolder.
 */
public final class PreferencesFactory implements Provider<GpsStateHolder> {
    private final AppModule module;

    public PreferencesFactory(AppModule module) {
        this.module = module;
    }

    public static PreferencesFactory create(AppModule module) {
        return new PreferencesFactory(module);
    }

    /**
     * A null result from the module throws here instead of propagating.
     */
    public static GpsStateHolder providePreferences(AppModule module) {
        GpsStateHolder result = module.provideGpsStateHolder();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public GpsStateHolder get() {
        return providePreferences(module);
    }
}
