// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: firebase-messaging is served, but it
// needs Google's servers and the Play services app, which no machine here has.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A plain Service whose message and token callbacks the app overrides; tests call them directly. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
