package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

// Stand-in for Facebook's app events: every event is written to Logcat.
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, this.packageName + " " + name + " " + params);
    }

    public void logEvent(String name, double value) {
        Log.i(TAG, this.packageName + " " + name + " " + value);
    }

    public void logPushNotificationOpen(Bundle payload, String action) {
        Log.i(TAG, this.packageName + " push opened " + action + " " + payload);
    }
}
