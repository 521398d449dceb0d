/*
 * Creates the AuthTokenHolder through the module from the Context its provider supplies, throwing
 * NullPointerException on a null result. In AppComponentImpl it is cached and shared by the token
 * interceptor, the Authenticator, the repository and the order info stream. getTokenHolder returns
 * that same instance.
 */
package com.sytania.courier.di;

import android.content.Context;

import com.sytania.courier.data.AuthTokenHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenHolderFactory implements Provider<AuthTokenHolder> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public TokenHolderFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static TokenHolderFactory create(AppModule module, Provider<Context> contextProvider) {
        return new TokenHolderFactory(module, contextProvider);
    }

    public static AuthTokenHolder provideTokenHolder(AppModule module, Context context) {
        AuthTokenHolder result = module.provideTokenHolder(context);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public AuthTokenHolder get() {
        return provideTokenHolder(module, contextProvider.get());
    }
}
