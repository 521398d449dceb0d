// Stand-in for com.google.firebase.iid.InstanceIdResult: firebase-iid is served, but it needs Google's
// servers and the Play services app, which no machine here has.
package com.google.firebase.iid;

/** The instance id and push token that FirebaseInstanceId hands out. */
public class InstanceIdResult {
    private final String id;
    private final String token;

    /**
     * Real one is an interface.
     */
    public InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
