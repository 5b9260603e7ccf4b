/*
 * Static helpers shared by the screens. They track the lifecycle to decide whether the app is in
 * front, set the daily alarm, and make the server calls for content, settings and promoted apps.
 * Every server call runs fetch on the one background thread and stores its result in
 * PreferenceStore or DatabaseHelper; the content sync also reports its progress as local
 * broadcasts. initialize must run first, since it sets the application context that dpToPx needs.
 */
package com.lanrovex.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.banglasmartapps.zakat_calculator.R;
import com.lanrovex.db.DatabaseHelper;
import com.lanrovex.db.model.ConfigEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final Random random = new Random();
    // One thread, so the server calls run in the order they were made.
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static Context appContext;
    private static Activity startedActivity, resumedActivity;
    private static boolean inForeground;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        PreferenceStore store = PreferenceStore.getInstance(context);
        // A random UUID is stored only on the first run, so the same user id is kept across
        // launches.
        if(store.getString("USER_UNIQUE_ID").length() == 0) {
            store.putString("USER_UNIQUE_ID", UUID.randomUUID().toString());
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int randomInt(int min, int max) {
        // Both ends are included, so randomInt(2, 5) returns 2, 3, 4 or 5. If max is below min,
        // the bound is zero or negative and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static int dpToPx(int dp) {
        // Scales by screen density: at density 2.0, 10 dp gives 20 px, and Math.round rounds
        // halves up.
        return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, counts as offline.
        return (network != null) && network.isConnected();
    }

    public static void runAfterLayout(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first makes the runnable run once, on the first layout
                // pass after this call, rather than on every later pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    public static void setStorageFolder(String name) {
        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        new File(Environment.getExternalStorageDirectory(), name).mkdirs();
    }

    public static void scheduleLocalNotification(Context context, int hour, int minute) {
        // Only hour, minute and second are changed, so the first alarm falls on today's date,
        // possibly before now; after that it repeats every day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // The same request code and receiver give the same PendingIntent each time, so scheduling
        // again replaces the earlier alarm instead of adding a second one.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, LocalNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }

    public static void onActivityStarted(Activity activity) {
        startedActivity = activity;
    }

    public static void onActivityStopped(Activity activity) {
        // Only the activity that was last started can clear this. When a new screen starts before
        // the old one stops, the old one's stop leaves the new one in place.
        if(startedActivity == activity) {
            startedActivity = null;
            inForeground = false;
        }
    }

    public static void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public static void onActivityPaused(Activity activity) {
        // Same guard as onActivityStopped: a late pause of an older screen does not clear the
        // newer one.
        if(resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        // A destroyed activity is neither resumed nor started any more.
        onActivityPaused(activity);
        onActivityStopped(activity);
    }

    public static void setInForeground(Context context, boolean foreground) {
        inForeground = foreground;
    }

    public static boolean isInForeground() {
        // Needs both the flag and a tracked activity. Because stopping the started activity clears
        // the flag, setInForeground must set it to true again before the app counts as in front.
        return inForeground && ((resumedActivity != null) || (startedActivity != null));
    }

    // Content sync: status 0 when it starts, 4 when new entries were stored, 5 otherwise.
    public static void startSync(Context context) {
        // Always replaces the stored entries, whatever the stored version is.
        sync(context.getApplicationContext(), false);
    }

    public static void checkForNewContent(Context context) {
        // Replaces only when the server's version is above the stored CONTENT_VERSION, which is 0
        // if never stored. Stored 3 and server 3 gives status 5 and no change; server 4 gives
        // status 4.
        sync(context.getApplicationContext(), true);
    }

    private static void sync(Context context, boolean onlyNewer) {
        background.execute(() -> {
            // Sent before any network work, and exactly one more broadcast follows when the task
            // ends, whatever happened in between.
            broadcastStatus(context, 0);
            int status = 5;
            try {
                // Any failure from here on is caught below and leaves status 5: no network, a
                // timeout, invalid JSON or a missing key.
                JSONObject content = new JSONObject(fetch(context, "content.json"));
                int version = content.getInt("version");
                PreferenceStore store = PreferenceStore.getInstance(context);
                if(!onlyNewer || (version > store.getInt("CONTENT_VERSION"))) {
                    JSONArray items = content.getJSONArray("entries");
                    List<ConfigEntry> entries = new ArrayList<>();
                    for(int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.getJSONObject(i);
                        // The whole list is parsed before the database is touched, so one bad item
                        // leaves the stored entries and version as they were.
                        entries.add(new ConfigEntry(item.getLong("id"), item.getString("title"), item.getString("text")));
                    }

                    DatabaseHelper.getInstance(context).replaceEntries(entries);
                    // The version is saved only after the table replace has succeeded, so after a
                    // failed replace the next check tries again.
                    store.putInt("CONTENT_VERSION", version);
                    store.putBoolean("SYNC_DONEsms_appdb", true);
                    status = 4;
                }
            }
            catch(Exception e) {
                Log.w(TAG, "sync failed", e);
            }

            broadcastStatus(context, status);
        });
    }

    private static void broadcastStatus(Context context, int status) {
        // The action, category and extra key must match what the listeners filter on;
        // MenuActivityTest builds the same intent by hand.
        Intent intent = new Intent("com.banglasmartapps.zakat_calculator.BROADCAST");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.banglasmartapps.zakat_calculator.STATUS", status);
        // LocalBroadcastManager delivers only to receivers in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static String fetch(Context context, String file) throws Exception {
        // The file name is appended directly to the server_url resource, with nothing inserted
        // between them.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url) + file).openConnection();
        // Connecting and reading each get ten seconds; a timeout throws, and the caller's catch
        // handles it.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try(Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole body. A body with no text gives back no text, which the JSON parsers then
            // reject.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
        finally {
            // Runs after the scanner closes, on success or on failure.
            connection.disconnect();
        }
    }

    // Numbers are stored as ints and everything else as strings, where loadRemoteConfig reads them.
    public static void refreshServerSettings(Context context) {
        Context app = context.getApplicationContext();
        background.execute(() -> {
            try {
                JSONObject settings = new JSONObject(fetch(app, "settings.json"));
                PreferenceStore store = PreferenceStore.getInstance(app);
                // Each key is written as soon as it is read, so a failure partway through keeps
                // the keys already written.
                for(Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = settings.get(key);
                    // intValue truncates, so 2.9 becomes 2, and a long beyond int range wraps.
                    // Booleans, nested objects and JSON null are stored as their text, such as
                    // "true" or "null".
                    if(value instanceof Number) {
                        store.putInt(key, ((Number) value).intValue());
                    }
                    else {
                        store.putString(key, String.valueOf(value));
                    }
                }
            }
            catch(Exception e) {
                Log.w(TAG, "settings not refreshed", e);
            }
        });
    }

    public static void loadPromotedApps(Context context) {
        Context app = context.getApplicationContext();
        background.execute(() -> {
            try {
                // The reply is parsed as an array before it is stored, so a reply that is not an
                // array keeps the last good list.
                PreferenceStore.getInstance(app).putString("PROMOTED_APPS", new JSONArray(fetch(app, "apps.json")).toString());
            }
            catch(Exception e) {
                Log.w(TAG, "promoted apps not loaded", e);
            }
        });
    }

    // The stored promoted apps; none when nothing valid is stored.
    public static List<JSONObject> getPromotedApps(Context context) {
        List<JSONObject> apps = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(PreferenceStore.getInstance(context).getString("PROMOTED_APPS", "[]"));
            for(int i = 0; i < items.length(); ++i) {
                // getJSONObject throws on an item that is not an object, which ends the loop; the
                // apps read before that item are still returned.
                apps.add(items.getJSONObject(i));
            }
        }
        catch(Exception e) {
            Log.w(TAG, "bad promoted apps", e);
        }

        return apps;
    }

    public static void loadExitApps(Context context) {
        // A snapshot: apps loaded later reach the exit dialog only when this runs again.
        AppConfig.exitApps = getPromotedApps(context);
    }

    public static String getShareText(Context context) {
        // The app name, a space, then the Play Store details link built from this package's name.
        return context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getMoreAppsUrl(Context context) {
        return context.getString(R.string.more_apps_url);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareOnGooglePlus(Activity activity, File file) {
        // setPackage limits the share to that one app, so resolveActivity below finds nothing when
        // the app is not installed.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.google.android.apps.plus");
        share.putExtra(Intent.EXTRA_TEXT, getShareText(activity));
        if(file != null) {
            // With a file, the type becomes an image type and the text extra stays.
            share.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }

        if(share.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.gplus_missing, Toast.LENGTH_LONG).show();
        }
        else {
            activity.startActivity(share);
        }
    }

    public static class Encoder {
        // URL-safe Base64 without padding, so the result is a valid file name.
        public static String encode(String text) {
            return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
    }
}
