/*
 * Builds the ErrorHandler from a Context by calling the module's provideErrorHandler. get()
 * fetches the Context from contextProvider and then delegates to the static provideErrorHandler,
 * which throws a NullPointerException on a null handler.
 */
package com.sytania.courier.di;

import android.content.Context;

import com.sytania.courier.data.ErrorHandler;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ErrorHandlerFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ErrorHandlerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ErrorHandlerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ErrorHandlerFactory(module, contextProvider);
    }

    public static ErrorHandler provideErrorHandler(AppModule module, Context context) {
        ErrorHandler handler = module.provideErrorHandler(context);
        return Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ErrorHandler get() {
        // The Context is read from its provider at each call rather than captured in the
        // constructor, so it is whatever the provider returns at that moment.
        return provideErrorHandler(this.module, this.contextProvider.get());
    }
}
