/*
 * Calls the same module method as ApiDataFactory, provideApiService, so which ApiService results
 * depends only on the Retrofit injected. In AppComponentImpl that is the authenticated Retrofit,
 * whose ApiService the order cache and repository use. Each get fetches the Retrofit first and
 * throws NullPointerException if the module returns null.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds ApiService from whichever Retrofit is wired in, via AppModule.provideApiService.
 */
public final class RetrofitDataFactory implements Provider<ApiService> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public RetrofitDataFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static RetrofitDataFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new RetrofitDataFactory(module, retrofitProvider);
    }

    public static ApiService provideApiData(AppModule module, Retrofit retrofit) {
        ApiService result = module.provideApiService(retrofit);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public ApiService get() {
        return provideApiData(module, retrofitProvider.get());
    }
}
