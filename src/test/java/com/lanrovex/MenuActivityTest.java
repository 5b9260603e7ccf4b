/*
 * Robolectric tests of the menu screen and the utility classes it drives. They cover the
 * permission request and its answers, and the lifecycle tracking that decides whether the daily
 * notification shows. They also cover session and user bookkeeping across two launches, and how
 * loadRemoteConfig reads the ad split by status. State in AppConfig and PreferenceStore carries
 * over between the activities of one test.
 */
package com.lanrovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;

import com.banglasmartapps.zakat_calculator.R;
import com.lanrovex.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Test
    public void permissionRequestAndItsThreeAnswers() {
        MenuActivity denied = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu asks for two permissions at once, with request code 111.
        assertEquals(111, shadowOf(denied).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(denied).getLastRequestedPermission().requestedPermissions.length);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; a single denial finishes the screen
        // without a toast.
        denied.onRequestPermissionsResult(111, new String[2], new int[]{0, -1});
        assertTrue(denied.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        MenuActivity empty = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Empty result arrays also finish the screen, but with the toast.
        empty.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertTrue(empty.isFinishing());
        assertEquals("Required permissions are not granted", ShadowToast.getTextOfLatestToast());

        MenuActivity granted = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The start button gets its listener only once both permissions are granted.
        assertFalse(granted.findViewById(R.id.startBtn).hasOnClickListeners());
        granted.onRequestPermissionsResult(111, new String[2], new int[]{0, 0});
        assertFalse(granted.isFinishing());
        assertTrue(granted.findViewById(R.id.startBtn).hasOnClickListeners());
    }

    @Test
    public void launchLifecycleAndTheNotificationWhileInBack() {
        ActivityController<MenuActivity> controller = TestSupport.launch();
        MenuActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        View likeView = activity.findViewById(R.id.like_view);
        assertEquals(View.VISIBLE, likeView.getVisibility());
        likeView.performClick();
        assertEquals("https://www.facebook.com/menu.app.page", shadowOf(activity).getNextStartedActivity().getDataString());
        // Launching schedules the daily alarm and records the activity as current.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertSame(activity, AppConfig.currentActivity);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // While the menu is in front, the receiver posts nothing.
        new LocalNotificationReceiver().onReceive(activity, new Intent());
        assertEquals(0, shadowOf(notifications).size());
        controller.pause().stop();
        assertNull(AppConfig.currentActivity);
        // After pause and stop the app is no longer in front, so the same call posts one
        // notification.
        new LocalNotificationReceiver().onReceive(activity, new Intent());
        assertEquals(1, shadowOf(notifications).size());
        controller.destroy();
    }

    private long dialogsOf(Activity activity) {
        // Counts shown dialogs whose context wraps this activity, leaving out dialogs from other
        // activities in the same test run.
        return ShadowDialog.getShownDialogs().stream().filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == activity).count();
    }

    @Test
    public void mainFlowKeepsTheUserAndCountsSessions() {
        ActivityController<MenuActivity> first = TestSupport.launch();
        PreferenceStore store = PreferenceStore.getInstance(first.get());
        String user = store.getString("USER_UNIQUE_ID");
        assertEquals(3, AppConfig.fullscreenAdFrequency);
        assertEquals(5, AppConfig.globalEventCount);
        // The launch created a hidden folder named with the URL-safe encoding of the package name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "." + CommonUtils.Encoder.encode("com.banglasmartapps.zakat_calculator")).isDirectory());
        // Status 0, the value sync broadcasts when it starts.
        Intent started = new Intent("com.banglasmartapps.zakat_calculator.BROADCAST").addCategory(Intent.CATEGORY_DEFAULT).putExtra("com.banglasmartapps.zakat_calculator.STATUS", 0);
        first.pause().stop();
        // Sent while the activity is stopped, the status still opens a dialog on it.
        LocalBroadcastManager.getInstance(first.get()).sendBroadcastSync(started);
        long dialogs = this.dialogsOf(first.get());
        assertTrue(dialogs > 0);
        first.destroy();
        // Destroying the activity dismissed its dialog, and the broadcast after that opens no new
        // one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LocalBroadcastManager.getInstance(first.get()).sendBroadcastSync(started);
        assertEquals(dialogs, this.dialogsOf(first.get()));

        // A second launch in the same test keeps the stored user id and raises NEW_SESSION to 2.
        TestSupport.launch();
        assertFalse(user.isEmpty());
        assertEquals(user, store.getString("USER_UNIQUE_ID"));
        assertEquals(2, store.getInt("NEW_SESSION"));
    }

    @Test
    public void loadRemoteConfigReadsTheSplitOnlyForStatus200Or300() {
        MenuActivity activity = TestSupport.launch().get();
        PreferenceStore store = PreferenceStore.getInstance(activity);
        for(int status : new int[]{100, 200, 300}) {
            // -1 marks the split as not read, since a read sets it to 6.
            AppConfig.pubBannerGet = -1;
            store.putInt("KEY_PUB_STATUS", status);
            store.putInt("KEY_PUB_NATIVE_GET", status / 100);
            activity.loadRemoteConfig();
            // Status 100 leaves the split untouched; 200 and 300 set the banner split to 6 and 4.
            assertEquals((status == 100) ? -1 : 6, AppConfig.pubBannerGet);
            if(status > 100) {
                assertEquals(4, AppConfig.devBannerGet);
                // The native split is KEY_PUB_NATIVE_GET and the rest of 6: 3 and 3 for status
                // 300, 2 and 4 for status 200.
                assertEquals(status / 100, AppConfig.currentPubNativeGet);
                assertEquals(6 - status / 100, AppConfig.currentDevNativeGet);
            }
        }
    }
}
