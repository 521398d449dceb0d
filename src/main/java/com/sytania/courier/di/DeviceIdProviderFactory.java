/*
 * Obtains the DeviceIdProvider from the module's provideDeviceIdHolder method, with no inputs, and
 * throws NullPointerException on a null result. AppComponentImpl caches it and passes it only to
 * the repository factory. The module method's name differs from the type it returns, so search for
 * provideDeviceIdHolder when tracing it.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.DeviceIdProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceIdProviderFactory implements Provider<DeviceIdProvider> {
    private final AppModule module;

    public DeviceIdProviderFactory(AppModule module) {
        this.module = module;
    }

    public static DeviceIdProviderFactory create(AppModule module) {
        return new DeviceIdProviderFactory(module);
    }

    public static DeviceIdProvider provideDeviceIdProvider(AppModule module) {
        DeviceIdProvider result = module.provideDeviceIdHolder();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public DeviceIdProvider get() {
        return provideDeviceIdProvider(module);
    }
}
