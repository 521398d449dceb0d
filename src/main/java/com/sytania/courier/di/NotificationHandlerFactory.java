/*
 * Supplies the NotificationHandler that the module's provideNotificationHandler builds from a
 * Context. get() resolves the Context from contextProvider and calls the static
 * provideNotificationHandler, which turns a null handler into a NullPointerException.
 */
package com.sytania.courier.di;

import android.content.Context;

import com.sytania.courier.fcm.NotificationHandler;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationHandlerFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public NotificationHandlerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationHandlerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new NotificationHandlerFactory(module, contextProvider);
    }

    /**
     * Static so a caller that already holds the module and a Context can build the handler without
     * a factory. The result is never null.
     */
    public static NotificationHandler provideNotificationHandler(AppModule module, Context context) {
        NotificationHandler handler = module.provideNotificationHandler(context);
        return Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NotificationHandler get() {
        return provideNotificationHandler(this.module, this.contextProvider.get());
    }
}
