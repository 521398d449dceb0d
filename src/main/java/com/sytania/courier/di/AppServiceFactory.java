package com.sytania.courier.di;

import android.content.res.AssetManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Assembles the authenticated HTTP client from two interceptors, the logging interceptor, the
 * authenticator and the asset manager.
 */
public final class AppServiceFactory implements Provider {
    private final AppModule module;
    /**
     * Both interceptor providers share the type k.u, so their order in the constructor is what
     * tells them apart.
     */
    private final Provider<k.u> clientProvider;
    private final Provider<k.u> mediaClientProvider;
    private final Provider<k.i0.a> callFactoryProvider;
    private final Provider<k.b> repositoryProvider;
    private final Provider<AssetManager> assetManagerProvider;

    public AppServiceFactory(AppModule module, Provider<k.u> clientProvider, Provider<k.u> mediaClientProvider, Provider<k.i0.a> callFactoryProvider, Provider<k.b> repositoryProvider, Provider<AssetManager> assetManagerProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.mediaClientProvider = mediaClientProvider;
        this.callFactoryProvider = callFactoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.assetManagerProvider = assetManagerProvider;
    }

    public static AppServiceFactory create(AppModule module, Provider<k.u> clientProvider, Provider<k.u> mediaClientProvider, Provider<k.i0.a> callFactoryProvider, Provider<k.b> repositoryProvider, Provider<AssetManager> assetManagerProvider) {
        return new AppServiceFactory(module, clientProvider, mediaClientProvider, callFactoryProvider, repositoryProvider, assetManagerProvider);
    }

    public static k.x provideAppService(AppModule module, k.u client, k.u mediaClient, k.i0.a callFactory, k.b repository, AssetManager assetManager) {
        // Argument order must match the module signature, since the two k.u values can be swapped
        // without a compile error.
        k.x httpClient = module.provideAuthenticatedHttpClient(client, mediaClient, callFactory, repository, assetManager);
        return Preconditions.checkNotNull(httpClient, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public k.x get() {
        // Every dependency is fetched again on each call, so scoping is decided by the providers
        // passed in.
        return provideAppService(this.module, this.clientProvider.get(), this.mediaClientProvider.get(), this.callFactoryProvider.get(), this.repositoryProvider.get(), this.assetManagerProvider.get());
    }
}
