// Stand-in for com.google.firebase.messaging.RemoteMessage: firebase-messaging is served, but it needs
// Google's servers and the Play services app, which no machine here has.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data entries. */
public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Real constructor takes a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
