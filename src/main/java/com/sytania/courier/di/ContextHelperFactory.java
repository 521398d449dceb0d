package com.sytania.courier.di;

import android.content.Context;

import com.sytania.courier.util.config.ConfigHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ConfigHelper through AppModule.provideConfigHelper.
 */
public final class ContextHelperFactory implements Provider<ConfigHelper> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ContextHelperFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextHelperFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ContextHelperFactory(module, contextProvider);
    }

    /**
     * A null from the module fails fast with a NullPointerException rather than being handed to
     * dependents.
     */
    public static ConfigHelper provideContextHelper(AppModule module, Context context) {
        ConfigHelper result = module.provideConfigHelper(context);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public ConfigHelper get() {
        // Context is fetched on every get(). Any caching is up to the wrapping provider.
        return provideContextHelper(module, contextProvider.get());
    }
}
