package com.google.firebase.heartbeat;

/**
 * Marker for components that want heartbeat information.
 */
public interface HeartBeatSubscriber {
}
