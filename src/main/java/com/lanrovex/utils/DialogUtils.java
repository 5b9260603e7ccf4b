/*
 * Builds the app's share sheets and dialogs. The three exit dialogs share one builder that answers
 * through the callback with "yes" or "no", and the rate version can also answer "rate". The app
 * and app-list versions open a promoted app's url from their extra button or list rows without
 * calling back.
 */
package com.lanrovex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.banglasmartapps.zakat_calculator.R;
import com.facebook.CallbackManager;
import com.facebook.share.widget.LikeView;

import org.json.JSONObject;

import java.util.List;

public class DialogUtils {
    public static void share(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's heading to the system.
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static void showLikeDialog(Activity activity, CallbackManager callbackManager) {
        LikeView likeView = new LikeView(activity);
        likeView.setText(R.string.like);
        // The Like target is the page link string with the page id appended directly to it.
        likeView.setObjectIdAndType(activity.getString(R.string.fbweb_pagelink) + activity.getString(R.string.fb_pageid), LikeView.ObjectType.PAGE);
        new AlertDialog.Builder(activity).setView(likeView).setNegativeButton(R.string.no, null).show();
    }

    // Each exit dialog answers "yes" to exit and "no" to stay.
    private static AlertDialog.Builder exitDialog(Activity activity, ResultCallback<String> callback) {
        return new AlertDialog.Builder(activity).setTitle(R.string.exit_title)
                .setPositiveButton(R.string.yes, (dialog, which) -> callback.onResult("yes"))
                .setNegativeButton(R.string.no, (dialog, which) -> callback.onResult("no"));
    }

    public static void showRateExitDialog(Activity activity, ResultCallback<String> callback) {
        exitDialog(activity, callback).setNeutralButton(R.string.rate, (dialog, which) -> callback.onResult("rate")).show();
    }

    public static void showAppExitDialog(Activity activity, JSONObject app, ResultCallback<String> callback) {
        exitDialog(activity, callback).setMessage(app.optString("name"))
                .setNeutralButton(R.string.open, (dialog, which) -> CommonUtils.openUrl(activity, app.optString("url"))).show();
    }

    public static void showAppListExitDialog(Activity activity, ResultCallback<String> callback) {
        // Needs CommonUtils.loadExitApps to have run, since exitApps is set only there. The list
        // is captured here, so a later reload does not change which app a row opens.
        List<JSONObject> apps = AppConfig.exitApps;
        String[] names = new String[apps.size()];
        for(int i = 0; i < names.length; ++i) {
            names[i] = apps.get(i).optString("name");
        }

        // which is the tapped row's index, which matches the names array because both come from
        // the same list.
        exitDialog(activity, callback).setItems(names, (dialog, which) -> CommonUtils.openUrl(activity, apps.get(which).optString("url"))).show();
    }
}
