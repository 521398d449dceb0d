/*
 * Builds the OkHttpClient by handing two interceptors, a logging interceptor, an authenticator and
 * an asset manager to the module's provideAuthenticatedHttpClient. The constructor or create
 * stores one Provider per input. get() pulls a value from each provider and passes them to the
 * static provideAppService, which rejects a null client. No client is kept, so every get() calls
 * the module again.
 */
package com.sytania.courier.di;

import android.content.res.AssetManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServiceFactory implements Provider {
    private final AppModule module;
    /**
     * Both interceptor providers share the type Interceptor, so their order in the constructor is what
     * tells them apart.
     */
    private final Provider<okhttp3.Interceptor> clientProvider;
    private final Provider<okhttp3.Interceptor> mediaClientProvider;
    /**
     * Supplies the HttpLoggingInterceptor passed third to the module.
     */
    private final Provider<okhttp3.logging.HttpLoggingInterceptor> callFactoryProvider;
    /**
     * Supplies the Authenticator passed fourth to the module.
     */
    private final Provider<okhttp3.Authenticator> repositoryProvider;
    private final Provider<AssetManager> assetManagerProvider;

    public AppServiceFactory(AppModule module, Provider<okhttp3.Interceptor> clientProvider, Provider<okhttp3.Interceptor> mediaClientProvider, Provider<okhttp3.logging.HttpLoggingInterceptor> callFactoryProvider, Provider<okhttp3.Authenticator> repositoryProvider, Provider<AssetManager> assetManagerProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.mediaClientProvider = mediaClientProvider;
        this.callFactoryProvider = callFactoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.assetManagerProvider = assetManagerProvider;
    }

    public static AppServiceFactory create(AppModule module, Provider<okhttp3.Interceptor> clientProvider, Provider<okhttp3.Interceptor> mediaClientProvider, Provider<okhttp3.logging.HttpLoggingInterceptor> callFactoryProvider, Provider<okhttp3.Authenticator> repositoryProvider, Provider<AssetManager> assetManagerProvider) {
        return new AppServiceFactory(module, clientProvider, mediaClientProvider, callFactoryProvider, repositoryProvider, assetManagerProvider);
    }

    public static okhttp3.OkHttpClient provideAppService(AppModule module, okhttp3.Interceptor client, okhttp3.Interceptor mediaClient, okhttp3.logging.HttpLoggingInterceptor callFactory, okhttp3.Authenticator repository, AssetManager assetManager) {
        // Argument order must match the module signature, since the two Interceptor values can be swapped
        // without a compile error.
        okhttp3.OkHttpClient httpClient = module.provideAuthenticatedHttpClient(client, mediaClient, callFactory, repository, assetManager);
        // checkNotNull throws a NullPointerException carrying this message if the module returned
        // null, so a null fails here rather than at whichever consumer later uses the client.
        return Preconditions.checkNotNull(httpClient, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Each dependency provider's get() runs once per call, left to right, before the module is
        // invoked.
        return provideAppService(this.module, this.clientProvider.get(), this.mediaClientProvider.get(), this.callFactoryProvider.get(), this.repositoryProvider.get(), this.assetManagerProvider.get());
    }
}
