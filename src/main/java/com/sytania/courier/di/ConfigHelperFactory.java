/*
 * Turns the Context supplied by its provider into a ConfigHelper through the module, checking for
 * null on every get. In AppComponentImpl the cached ConfigHelper is what LocationAccessFactory
 * receives.
 */
package com.sytania.courier.di;

import android.content.Context;

import com.sytania.courier.util.config.ConfigHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ConfigHelper through AppModule.provideConfigHelper.
 */
public final class ConfigHelperFactory implements Provider<ConfigHelper> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ConfigHelperFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConfigHelperFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ConfigHelperFactory(module, contextProvider);
    }

    public static ConfigHelper provideConfigHelper(AppModule module, Context context) {
        ConfigHelper result = module.provideConfigHelper(context);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public ConfigHelper get() {
        return provideConfigHelper(module, contextProvider.get());
    }
}
