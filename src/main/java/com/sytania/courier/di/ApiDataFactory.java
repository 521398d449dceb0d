/*
 * Supplies an ApiService by taking a Retrofit from its provider and passing it to
 * AppModule.provideApiService, throwing NullPointerException if the module returns null. Each get
 * repeats the call; single-instance caching comes from the DoubleCheck wrapper that
 * AppComponentImpl puts around this factory.
 */
package com.sytania.courier.di;

import com.sytania.courier.data.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiDataFactory implements Provider<ApiService> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiDataFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiDataFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiDataFactory(module, retrofitProvider);
    }

    public static ApiService provideApiDataSource(AppModule module, Retrofit retrofit) {
        ApiService result = module.provideApiService(retrofit);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public ApiService get() {
        // In AppComponentImpl the Retrofit fed here is the one built without the token interceptor
        // and the Authenticator.
        return provideApiDataSource(module, retrofitProvider.get());
    }
}
