package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (a crash-reporting service that needs a Google project and the
 * network, and that no registry here serves). It keeps the collection switch and sends nothing.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
