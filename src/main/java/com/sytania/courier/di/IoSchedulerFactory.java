/*
 * Hands out the Scheduler from the module's provideIoScheduler through the static
 * provideObserveScheduler, which get() calls with the stored module. A null from the module throws
 * instead of being returned.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the IO scheduler.
 */
public final class IoSchedulerFactory implements Provider {
    private final AppModule module;

    public IoSchedulerFactory(AppModule module) {
        this.module = module;
    }

    public static IoSchedulerFactory create(AppModule module) {
        return new IoSchedulerFactory(module);
    }

    /**
     * Static so a caller holding the module can get the scheduler without a factory instance.
     */
    public static io.reactivex.Scheduler provideObserveScheduler(AppModule module) {
        io.reactivex.Scheduler scheduler = module.provideIoScheduler();
        return Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public io.reactivex.Scheduler get() {
        return provideObserveScheduler(this.module);
    }
}
