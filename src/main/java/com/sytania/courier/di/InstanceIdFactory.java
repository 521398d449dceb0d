/*
 * Supplies the FirebaseInstanceId returned by the module's provideFirebaseInstanceId and needs no
 * input besides the module. Every get() repeats the module call and turns a null into a
 * NullPointerException rather than handing it on.
 */
package com.sytania.courier.di;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InstanceIdFactory implements Provider {
    private final AppModule module;

    public InstanceIdFactory(AppModule module) {
        this.module = module;
    }

    public static InstanceIdFactory create(AppModule module) {
        return new InstanceIdFactory(module);
    }

    public static FirebaseInstanceId provideInstanceId(AppModule module) {
        FirebaseInstanceId instanceId = module.provideFirebaseInstanceId();
        return Preconditions.checkNotNull(instanceId, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseInstanceId get() {
        return provideInstanceId(this.module);
    }
}
