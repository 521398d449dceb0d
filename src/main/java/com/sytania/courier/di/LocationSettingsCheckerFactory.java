/*
 * Returns the LocationSettingsChecker from the module's provideLocationSettingsChecker, reached
 * through the static providePreferences. get() passes the stored module and keeps no checker of
 * its own, so each call asks the module again.
 */
package com.sytania.courier.di;

import com.sytania.courier.util.location.LocationSettingsChecker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the location settings checker from the module.
 */
public final class LocationSettingsCheckerFactory implements Provider {
    private final AppModule module;

    public LocationSettingsCheckerFactory(AppModule module) {
        this.module = module;
    }

    public static LocationSettingsCheckerFactory create(AppModule module) {
        return new LocationSettingsCheckerFactory(module);
    }

    public static LocationSettingsChecker providePreferences(AppModule module) {
        LocationSettingsChecker checker = module.provideLocationSettingsChecker();
        // A null checker throws a NullPointerException here with the message below.
        return Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationSettingsChecker get() {
        return providePreferences(this.module);
    }
}
