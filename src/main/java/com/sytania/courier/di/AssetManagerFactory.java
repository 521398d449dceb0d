/*
 * Supplies an AssetManager by taking a Context from its provider and passing it to
 * AppModule.provideAssetManager. It throws NullPointerException when the module returns null.
 */
package com.sytania.courier.di;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AssetManagerFactory implements Provider<AssetManager> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AssetManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AssetManagerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AssetManagerFactory(module, contextProvider);
    }

    public static AssetManager provideAssetManager(AppModule module, Context context) {
        AssetManager result = module.provideAssetManager(context);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public AssetManager get() {
        // The Context is fetched on each get. AppComponentImpl caches the result, so both HTTP
        // clients receive one AssetManager.
        return provideAssetManager(module, contextProvider.get());
    }
}
