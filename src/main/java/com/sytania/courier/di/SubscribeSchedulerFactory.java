/*
 * Supplies the Scheduler from the module's provideMainThreadScheduler, exposed as
 * provideSubscribeScheduler. Each get() asks the module again and throws a NullPointerException
 * instead of returning null.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeSchedulerFactory implements Provider {
    private final AppModule module;

    public SubscribeSchedulerFactory(AppModule module) {
        this.module = module;
    }

    public static SubscribeSchedulerFactory create(AppModule module) {
        return new SubscribeSchedulerFactory(module);
    }

    public static io.reactivex.Scheduler provideSubscribeScheduler(AppModule module) {
        // The result is a plain Scheduler with nothing in its type marking it, so only the binding
        // that uses this factory decides which callers receive it.
        io.reactivex.Scheduler scheduler = module.provideMainThreadScheduler();
        return Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public io.reactivex.Scheduler get() {
        return provideSubscribeScheduler(this.module);
    }
}
