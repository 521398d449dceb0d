package com.google.firebase.heartbeat;

/**
 * Which heartbeats are due: none, the SDK's, the global one, or both.
 */
public enum HeartBeatCode {
  /**
   * Declaration order fixes ordinal(): NONE 0, SDK 1, GLOBAL 2, COMBINED 3.
   */
  NONE, SDK, GLOBAL, COMBINED
}
