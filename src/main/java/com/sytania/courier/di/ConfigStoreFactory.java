/*
 * Returns the module's ConfigStore on each get and throws NullPointerException if it is null.
 * AppComponentImpl caches it, so getConfigStore keeps yielding one object.
 */
package com.sytania.courier.di;

import com.sytania.courier.util.config.ConfigStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ConfigStore through AppModule.provideConfigStore, and needs no other
 * dependencies.
 */
public final class ConfigStoreFactory implements Provider<ConfigStore> {
    private final AppModule module;

    public ConfigStoreFactory(AppModule module) {
        this.module = module;
    }

    public static ConfigStoreFactory create(AppModule module) {
        return new ConfigStoreFactory(module);
    }

    public static ConfigStore provideConfigStore(AppModule module) {
        ConfigStore result = module.provideConfigStore();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public ConfigStore get() {
        // get() asks no other provider, so this factory pulls no other graph objects into being.
        return provideConfigStore(module);
    }
}
