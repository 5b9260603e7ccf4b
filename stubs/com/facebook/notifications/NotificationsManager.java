package com.facebook.notifications;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

// Stand-in for Facebook's in-app notifications: a card is only an extra of the intent, noted in
// Logcat.
public class NotificationsManager {
    private static final String CARD = "fb_push_card";

    public static boolean presentCardFromNotification(Activity activity) {
        boolean hasCard = activity.getIntent().hasExtra(CARD);
        if(hasCard) {
            Log.i("NotificationsManager", "card " + activity.getIntent().getBundleExtra(CARD));
        }

        return hasCard;
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return (data != null) && data.hasExtra(CARD);
    }
}
