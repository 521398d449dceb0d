/*
 * Takes a ConfigHelper from its provider on each get and hands it to the module, returning the
 * LocationAccess or throwing NullPointerException if it is null. The first use through
 * AppComponentImpl therefore builds the ConfigHelper, which first requests the application
 * Context.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.util.config.ConfigHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides LocationAccess from a ConfigHelper through AppModule.provideLocationAccess.
 */
public final class LocationAccessFactory implements Provider<LocationAccess> {
    private final AppModule module;
    private final Provider<ConfigHelper> helperProvider;

    public LocationAccessFactory(AppModule module, Provider<ConfigHelper> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    public static LocationAccessFactory create(AppModule module, Provider<ConfigHelper> helperProvider) {
        return new LocationAccessFactory(module, helperProvider);
    }

    public static LocationAccess provideLocationAccess(AppModule module, ConfigHelper helper) {
        LocationAccess result = module.provideLocationAccess(helper);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public LocationAccess get() {
        // The helper provider is called before the module method, so a failure building
        // ConfigHelper surfaces here before provideLocationAccess runs.
        return provideLocationAccess(module, helperProvider.get());
    }
}
