// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: firebase-crashlytics is served, but
// it reports to Google's servers through a configured Firebase app, which no machine here has.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Prints logged messages and recorded exceptions to System.err and keeps the exceptions (readable by tests). */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (!collectionEnabled) return;
        System.err.println("Crashlytics log: " + message);
    }

    public void recordException(Throwable throwable) {
        if (!collectionEnabled) return;
        exceptions.add(throwable);
        System.err.print("Crashlytics exception: ");
        throwable.printStackTrace(System.err);
    }

    /**
     * getRecordedExceptions and clear exist only in this stub; Crashlytics gives no way to read
     * recorded exceptions back.
     */
    public List<Throwable> getRecordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public void clear() {
        exceptions.clear();
    }
}
