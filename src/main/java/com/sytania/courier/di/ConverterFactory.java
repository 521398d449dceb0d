/*
 * Wraps a Moshi instance into a Retrofit MoshiConverterFactory through the module's
 * provideMoshiConverterFactory. get() first resolves Moshi from its provider. It then calls the
 * static provideConverterFactory, which throws if the module returns null.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConverterFactory implements Provider {
    private final AppModule module;
    /**
     * Resolved anew on every get(), so whether the Moshi is shared depends on what this provider
     * returns.
     */
    private final Provider<com.squareup.moshi.Moshi> moshiProvider;

    public ConverterFactory(AppModule module, Provider<com.squareup.moshi.Moshi> moshiProvider) {
        this.module = module;
        this.moshiProvider = moshiProvider;
    }

    public static ConverterFactory create(AppModule module, Provider<com.squareup.moshi.Moshi> moshiProvider) {
        return new ConverterFactory(module, moshiProvider);
    }

    public static retrofit2.converter.moshi.MoshiConverterFactory provideConverterFactory(AppModule module, com.squareup.moshi.Moshi moshi) {
        retrofit2.converter.moshi.MoshiConverterFactory converterFactory = module.provideMoshiConverterFactory(moshi);
        return Preconditions.checkNotNull(converterFactory, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public retrofit2.converter.moshi.MoshiConverterFactory get() {
        return provideConverterFactory(this.module, this.moshiProvider.get());
    }
}
