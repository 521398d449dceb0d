package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the main-thread scheduler.
 */
public final class MainSchedulerFactory implements Provider {
    private final AppModule module;

    public MainSchedulerFactory(AppModule module) {
        this.module = module;
    }

    public static MainSchedulerFactory create(AppModule module) {
        return new MainSchedulerFactory(module);
    }

    public static io.reactivex.Scheduler provideSubscribeScheduler(AppModule module) {
        io.reactivex.Scheduler scheduler = module.provideMainThreadScheduler();
        // Null from the module fails here rather than when a stream is subscribed.
        return Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public io.reactivex.Scheduler get() {
        return provideSubscribeScheduler(this.module);
    }
}
