/*
 * Produces the okhttp3 Authenticator by passing an ApiService and an AuthTokenHolder to the
 * module's provideAuthenticator. get() resolves both inputs from their providers and defers to the
 * static provideAuthenticator, which throws if the module returns null. Nothing is cached between
 * calls.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;
import com.sytania.courier.data.AuthTokenHolder;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the authenticator built from the api service and token holder.
 */
public final class AuthenticatorFactory implements Provider {
    private final AppModule module;
    /**
     * Supplies the ApiService given first to the module.
     */
    private final Provider<ApiService> localStoreProvider;
    /**
     * Supplies the AuthTokenHolder given second. The module call takes ApiService then
     * AuthTokenHolder, so their differing types keep the two from being swapped.
     */
    private final Provider<AuthTokenHolder> apiServiceProvider;

    public AuthenticatorFactory(AppModule module, Provider<ApiService> localStoreProvider, Provider<AuthTokenHolder> apiServiceProvider) {
        this.module = module;
        this.localStoreProvider = localStoreProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static AuthenticatorFactory create(AppModule module, Provider<ApiService> localStoreProvider, Provider<AuthTokenHolder> apiServiceProvider) {
        return new AuthenticatorFactory(module, localStoreProvider, apiServiceProvider);
    }

    public static okhttp3.Authenticator provideAuthenticator(AppModule module, ApiService apiService, AuthTokenHolder tokenHolder) {
        okhttp3.Authenticator authenticator = module.provideAuthenticator(apiService, tokenHolder);
        return Preconditions.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public okhttp3.Authenticator get() {
        return provideAuthenticator(this.module, this.localStoreProvider.get(), this.apiServiceProvider.get());
    }
}
