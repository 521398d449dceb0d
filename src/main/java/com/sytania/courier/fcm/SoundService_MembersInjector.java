package com.sytania.courier.fcm;

import android.media.MediaPlayer;

/**
 * Static setter the app component uses to fill SoundService's player.
 */
public final class SoundService_MembersInjector {

  /**
   * No null check: the passed player replaces the field as given.
   */
  public static void injectMediaPlayer(SoundService instance, MediaPlayer player) {
    instance.player = player;
  }
}
