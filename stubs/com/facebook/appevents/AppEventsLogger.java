// Stand-in for Facebook's app events: every event is written to Logcat.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Each call only writes to Logcat, while Facebook's logger sends events to Facebook.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "logger for " + context.getPackageName());
        return new AppEventsLogger();
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }

    public void logEvent(String name, double value) {
        Log.i(TAG, name + " " + value);
    }

    public void logPushNotificationOpen(Bundle payload, String action) {
        Log.i(TAG, "push opened " + action + " " + payload);
    }
}
