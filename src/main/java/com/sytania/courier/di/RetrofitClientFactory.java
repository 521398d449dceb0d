/*
 * On each get, takes an OkHttpClient, a call adapter factory and a converter factory from their
 * providers and passes them to the module's provideRetrofit. It throws NullPointerException if
 * that returns null. AppComponentImpl wires this factory to the authenticated client, while the
 * plain Retrofit comes from RetrofitFactory. Both receive the same cached adapter and converter
 * factories.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds a Retrofit from an OkHttpClient, an Rx call adapter factory and a Moshi converter via
 * AppModule.provideRetrofit.
 */
public final class RetrofitClientFactory implements Provider<Retrofit> {
    private final AppModule module;
    private final Provider<OkHttpClient> okHttpProvider;
    private final Provider<RxJava2CallAdapterFactory> adapterProvider;
    private final Provider<MoshiConverterFactory> converterProvider;

    public RetrofitClientFactory(AppModule module, Provider<OkHttpClient> okHttpProvider,
            Provider<RxJava2CallAdapterFactory> adapterProvider,
            Provider<MoshiConverterFactory> converterProvider) {
        this.module = module;
        this.okHttpProvider = okHttpProvider;
        this.adapterProvider = adapterProvider;
        this.converterProvider = converterProvider;
    }

    public static RetrofitClientFactory create(AppModule module,
            Provider<OkHttpClient> okHttpProvider, Provider<RxJava2CallAdapterFactory> adapterProvider,
            Provider<MoshiConverterFactory> converterProvider) {
        return new RetrofitClientFactory(module, okHttpProvider, adapterProvider, converterProvider);
    }

    /**
     * The adapter factory lets Retrofit service methods return RxJava 2 types, and the converter
     * factory maps bodies with Moshi.
     */
    public static Retrofit provideRetrofit(AppModule module,
            OkHttpClient okHttpClient, RxJava2CallAdapterFactory adapterFactory, MoshiConverterFactory converterFactory) {
        Retrofit result = module.provideRetrofit(okHttpClient, adapterFactory, converterFactory);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public Retrofit get() {
        // The three providers are queried left to right, each once per get call, before the module
        // method runs.
        return provideRetrofit(module, okHttpProvider.get(), adapterProvider.get(), converterProvider.get());
    }
}
