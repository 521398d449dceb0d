package com.sytania.courier.di;

import com.sytania.courier.util.location.LocationSettingsChecker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the location settings checker from the module's error logger method, not preferences.
 */
public final class PreferencesFactory2 implements Provider {
    private final AppModule module;

    public PreferencesFactory2(AppModule module) {
        this.module = module;
    }

    public static PreferencesFactory2 create(AppModule module) {
        return new PreferencesFactory2(module);
    }

    public static LocationSettingsChecker providePreferences(AppModule module) {
        LocationSettingsChecker checker = module.provideErrorLogger();
        // Null from the module throws here, so the checker handed out is never null.
        return Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationSettingsChecker get() {
        return providePreferences(this.module);
    }
}
