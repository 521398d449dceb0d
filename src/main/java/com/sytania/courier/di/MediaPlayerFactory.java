/*
 * Gets an Android MediaPlayer for a Context from the module's provideAlarmPlayer. get() reads the
 * Context from contextProvider and then calls the static provideMediaPlayer, which throws on a
 * null player.
 */
package com.sytania.courier.di;

import android.content.Context;
import android.media.MediaPlayer;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MediaPlayerFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public MediaPlayerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static MediaPlayerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new MediaPlayerFactory(module, contextProvider);
    }

    public static MediaPlayer provideMediaPlayer(AppModule module, Context context) {
        MediaPlayer player = module.provideAlarmPlayer(context);
        return Preconditions.checkNotNull(player, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MediaPlayer get() {
        // No player is stored here, so every get() asks the module again, and whether callers
        // share one MediaPlayer depends on the module.
        return provideMediaPlayer(this.module, this.contextProvider.get());
    }
}
