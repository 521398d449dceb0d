/*
 * Supplies the HttpLoggingInterceptor from the module's provideHttpLoggingInterceptor and needs no
 * input other than the module. Each get() asks the module again and throws a NullPointerException
 * if it gets null back.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CallFactoryProvider implements Provider {
    private final AppModule module;

    public CallFactoryProvider(AppModule module) {
        this.module = module;
    }

    public static CallFactoryProvider create(AppModule module) {
        return new CallFactoryProvider(module);
    }

    public static okhttp3.logging.HttpLoggingInterceptor provideCallFactory(AppModule module) {
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = module.provideHttpLoggingInterceptor();
        // Fails fast here so a null interceptor never reaches the client that is built from it.
        return Preconditions.checkNotNull(loggingInterceptor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public okhttp3.logging.HttpLoggingInterceptor get() {
        return provideCallFactory(this.module);
    }
}
