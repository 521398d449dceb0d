// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, not served here).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps logged messages and recorded exceptions in memory (readable by tests) and prints them to System.err. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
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
        messages.add(message);
        System.err.println("Crashlytics log: " + message);
    }

    public void recordException(Throwable throwable) {
        if (!collectionEnabled) return;
        exceptions.add(throwable);
        System.err.print("Crashlytics exception: ");
        throwable.printStackTrace(System.err);
    }

    public List<String> getLoggedMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public List<Throwable> getRecordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public void clear() {
        messages.clear();
        exceptions.clear();
    }
}
