/*
 * On app start, initializes AppPreferences with the application context, so later reads of it
 * work, and turns on Crashlytics crash collection.
 */
package com.solmeria;

import android.app.Application;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SolmeRiaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
}
