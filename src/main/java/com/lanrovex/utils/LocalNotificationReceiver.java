/*
 * Posts the daily reminder when AlarmManager delivers the alarm set by scheduleLocalNotification.
 * It checks CommonUtils.isInForeground first, then makes sure the "daily" channel exists. It then
 * posts one notification that opens MenuActivity when tapped and clears itself.
 */
package com.lanrovex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.banglasmartapps.zakat_calculator.R;
import com.lanrovex.MenuActivity;

// The daily alarm that scheduleLocalNotification sets: a notification that opens the menu, unless
// the app is already in front.
public class LocalNotificationReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if(CommonUtils.isInForeground()) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every alarm keeps a single channel.
        manager.createNotificationChannel(new NotificationChannel("daily", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MenuActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, "daily").setSmallIcon(R.drawable.icon_top).setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.notification_text)).setContentIntent(open).setAutoCancel(true).build();
        // The fixed id 1 makes each day's notification replace the previous one instead of
        // stacking.
        manager.notify(1, notification);
    }
}
