/*
 * Assembles the Retrofit instance by handing an OkHttpClient, an RxJava2 call adapter factory and
 * a Moshi converter factory to the module's provideRetrofit. get() resolves the three providers
 * left to right and calls the static provideRetrofit, which throws if the module returns null.
 * Nothing is cached, so each get() resolves all three inputs and calls the module again.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RetrofitFactory implements Provider {
    private final AppModule module;
    /**
     * Supplies the OkHttpClient. Its get() runs first, so any failure while building the client
     * surfaces before the adapter or converter is requested.
     */
    private final Provider<okhttp3.OkHttpClient> clientProvider;
    private final Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider;
    private final Provider<retrofit2.converter.moshi.MoshiConverterFactory> converterProvider;

    public RetrofitFactory(AppModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider, Provider<retrofit2.converter.moshi.MoshiConverterFactory> converterProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.adapterProvider = adapterProvider;
        this.converterProvider = converterProvider;
    }

    public static RetrofitFactory create(AppModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider, Provider<retrofit2.converter.moshi.MoshiConverterFactory> converterProvider) {
        return new RetrofitFactory(module, clientProvider, adapterProvider, converterProvider);
    }

    public static retrofit2.Retrofit provideRetrofit(AppModule module, okhttp3.OkHttpClient client, retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory adapterFactory, retrofit2.converter.moshi.MoshiConverterFactory converterFactory) {
        retrofit2.Retrofit retrofit = module.provideRetrofit(client, adapterFactory, converterFactory);
        return Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public retrofit2.Retrofit get() {
        return provideRetrofit(this.module, this.clientProvider.get(), this.adapterProvider.get(), this.converterProvider.get());
    }
}
