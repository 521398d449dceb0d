package com.sytania.courier.di;

import com.sytania.courier.data.DeviceIdProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides DeviceIdProvider through AppModule.provideDeviceIdHolder, and needs no other
 * dependencies.
 */
public final class DataRepositoryFactory implements Provider<DeviceIdProvider> {
    private final AppModule module;

    public DataRepositoryFactory(AppModule module) {
        this.module = module;
    }

    public static DataRepositoryFactory create(AppModule module) {
        return new DataRepositoryFactory(module);
    }

    /**
     * A null result from the module throws here instead of propagating.
     */
    public static DeviceIdProvider provideDataRepository(AppModule module) {
        DeviceIdProvider result = module.provideDeviceIdHolder();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public DeviceIdProvider get() {
        return provideDataRepository(module);
    }
}
