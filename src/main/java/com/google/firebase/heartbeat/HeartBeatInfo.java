package com.google.firebase.heartbeat;

/**
 * Tells which heartbeats are due for an SDK tag.
 */
public interface HeartBeatInfo {
  /**
   * Returns one of the four codes for the given SDK tag.
   */
  HeartBeatCode getHeartBeatCode(String heartBeatTag);
}
