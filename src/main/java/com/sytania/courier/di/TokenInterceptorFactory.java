/*
 * Produces an okhttp3 Interceptor from the AuthTokenHolder through the module's
 * provideAuthTokenInterceptor. get() resolves the token holder from apiServiceProvider and
 * delegates to the static provideHttpClient, which throws a NullPointerException on a null
 * interceptor.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.AuthTokenHolder;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the interceptor built from the token holder.
 */
public final class TokenInterceptorFactory implements Provider {
    private final AppModule module;
    private final Provider<AuthTokenHolder> apiServiceProvider;

    public TokenInterceptorFactory(AppModule module, Provider<AuthTokenHolder> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static TokenInterceptorFactory create(AppModule module, Provider<AuthTokenHolder> apiServiceProvider) {
        return new TokenInterceptorFactory(module, apiServiceProvider);
    }

    public static okhttp3.Interceptor provideHttpClient(AppModule module, AuthTokenHolder tokenHolder) {
        okhttp3.Interceptor interceptor = module.provideAuthTokenInterceptor(tokenHolder);
        return Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public okhttp3.Interceptor get() {
        // The result has the Interceptor type that AppServiceFactory takes twice, so which of its
        // two interceptor slots receives this one depends on how that factory is constructed.
        return provideHttpClient(this.module, this.apiServiceProvider.get());
    }
}
