package com.google.firebase.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last heartbeat per SDK tag and globally, so each is sent once a day.
 */
class HeartBeatStorage {
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
  private static final String GLOBAL = "fire-global";
  /**
   * 86,400,000 ms; the trailing L makes the last multiplication long.
   */
  private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private static HeartBeatStorage instance;
  private final SharedPreferences preferences;

  HeartBeatStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /**
   * Created once per process; later callers get the same instance whatever context they pass.
   */
  static synchronized HeartBeatStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatStorage(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }
    return instance;
  }

  /**
   * Both entry points lock the instance so the read and the write in shouldSend don't interleave;
   * otherwise two callers could both see "due" and both send.
   */
  synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    return shouldSend(heartBeatTag, millis);
  }

  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return shouldSend(GLOBAL, millis);
  }

  /** True, and the time stored, when the key has no time yet or its time is a day or more ago. */
  private boolean shouldSend(String key, long millis) {
    // A gap of exactly one day counts as due. Stored 1000 and millis 86,401,000 gives a gap of
    // 86,400,000, which is not below the limit, so it sends. A clock set back gives a negative
    // gap, so nothing is sent.
    if (preferences.contains(key) && millis - preferences.getLong(key, -1) < ONE_DAY_MILLIS) {
      return false;
    }
    // apply() writes to disk later but updates the in-memory value at once, so the next check
    // already sees the new time.
    preferences.edit().putLong(key, millis).apply();
    return true;
  }
}
