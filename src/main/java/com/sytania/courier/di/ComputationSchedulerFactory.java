/*
 * Supplies an RxJava Scheduler from the module's provideComputationScheduler. Every call goes
 * through the module, and a null result becomes a NullPointerException.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComputationSchedulerFactory implements Provider {
    private final AppModule module;

    public ComputationSchedulerFactory(AppModule module) {
        this.module = module;
    }

    public static ComputationSchedulerFactory create(AppModule module) {
        return new ComputationSchedulerFactory(module);
    }

    /**
     * The IO and subscribe factories return this same Scheduler type, so callers cannot tell these
     * schedulers apart by type alone.
     */
    public static io.reactivex.Scheduler provideScheduler(AppModule module) {
        io.reactivex.Scheduler scheduler = module.provideComputationScheduler();
        return Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public io.reactivex.Scheduler get() {
        return provideScheduler(this.module);
    }
}
