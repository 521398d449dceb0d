/*
 * Creates the OrderInfoStream from an AuthTokenHolder and a Moshi instance through the module's
 * provideOrderInfoStream. get() resolves the token holder first and Moshi second. It then calls
 * the static provideOrderInfoStream, which throws a NullPointerException if the module returns
 * null.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.OrderInfoStream;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OrderInfoStreamFactory implements Provider {
    private final AppModule module;
    /**
     * Supplies the AuthTokenHolder, which is passed first to the module.
     */
    private final Provider<AuthTokenHolder> apiServiceProvider;
    /**
     * Supplies the Moshi passed second. The two inputs differ in type, so the module call cannot
     * take them in the wrong order.
     */
    private final Provider<com.squareup.moshi.Moshi> moshiProvider;

    public OrderInfoStreamFactory(AppModule module, Provider<AuthTokenHolder> apiServiceProvider, Provider<com.squareup.moshi.Moshi> moshiProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
        this.moshiProvider = moshiProvider;
    }

    public static OrderInfoStreamFactory create(AppModule module, Provider<AuthTokenHolder> apiServiceProvider, Provider<com.squareup.moshi.Moshi> moshiProvider) {
        return new OrderInfoStreamFactory(module, apiServiceProvider, moshiProvider);
    }

    public static OrderInfoStream provideOrderInfoStream(AppModule module, AuthTokenHolder tokenHolder, com.squareup.moshi.Moshi moshi) {
        OrderInfoStream stream = module.provideOrderInfoStream(tokenHolder, moshi);
        return Preconditions.checkNotNull(stream, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderInfoStream get() {
        return provideOrderInfoStream(this.module, this.apiServiceProvider.get(), this.moshiProvider.get());
    }
}
