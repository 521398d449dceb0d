/*
 * Supplies the Android Context from the module's provideContext and checks on every get() that it
 * is not null. The error handler, media player and notification handler factories take a
 * Provider<Context> as their input.
 */
package com.sytania.courier.di;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule module) {
        Context context = module.provideContext();
        return Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }
}
