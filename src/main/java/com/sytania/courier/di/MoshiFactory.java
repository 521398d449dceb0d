/*
 * Supplies the Moshi instance from the module's provideMoshi. The converter factory and order info
 * stream factories in this package take Moshi as an input. Each get() calls the module again and
 * throws on null.
 */
package com.sytania.courier.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MoshiFactory implements Provider {
    private final AppModule module;

    public MoshiFactory(AppModule module) {
        this.module = module;
    }

    public static MoshiFactory create(AppModule module) {
        return new MoshiFactory(module);
    }

    public static com.squareup.moshi.Moshi provideMoshi(AppModule module) {
        com.squareup.moshi.Moshi moshi = module.provideMoshi();
        return Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.squareup.moshi.Moshi get() {
        return provideMoshi(this.module);
    }
}
