package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the HTTP logging interceptor.
 */
public final class LoggingInterceptorFactory implements Provider {
    private final AppModule module;

    public LoggingInterceptorFactory(AppModule module) {
        this.module = module;
    }

    public static LoggingInterceptorFactory create(AppModule module) {
        return new LoggingInterceptorFactory(module);
    }

    public static okhttp3.logging.HttpLoggingInterceptor provideCallFactory(AppModule module) {
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = module.provideHttpLoggingInterceptor();
        // Rejects a null interceptor here, before it is added to any client.
        return Preconditions.checkNotNull(loggingInterceptor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public okhttp3.logging.HttpLoggingInterceptor get() {
        return provideCallFactory(this.module);
    }
}
