// Stand-in for com.google.firebase.iid.FirebaseInstanceId: firebase-iid is served, but it needs Google's
// servers and the Play services app, which no machine here has; this one gives one random id
// and token per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

/** Hands out this process's instance id and push token as a completed gms Task. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final InstanceIdResult result =
            new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Already done; the real Task waits on servers.
        return Tasks.forResult(result);
    }
}
