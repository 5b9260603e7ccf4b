// Stand-in for Facebook's in-app notifications: a card is only an extra of the intent, and none
// is shown.
package com.facebook.notifications;

import android.app.Activity;
import android.content.Intent;

public class NotificationsManager {
    private static final String CARD = "fb_push_card";

    public static boolean presentCardFromNotification(Activity activity) {
        return activity.getIntent().hasExtra(CARD);
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return (data != null) && data.hasExtra(CARD);
    }
}
