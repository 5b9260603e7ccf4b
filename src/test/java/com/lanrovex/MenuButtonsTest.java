/*
 * Drives the menu screen under Robolectric and checks where its buttons, its ad area and its
 * back-key dialogs lead. Each test stores a promoted-app list and builds a fresh MenuActivity
 * through launch. Later checks read what was started through opened, which takes the next started
 * intent off Robolectric's queue, so each intent is seen only once. Some tests launch more than
 * once, and once TestSupport.goOffline has been called, nothing in this class turns the network
 * back on for the rest of that test.
 */
package com.lanrovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.*;
import android.os.Looper;
import android.widget.*;

import com.banglasmartapps.zakat_calculator.R;
import com.google.android.gms.ads.AdView;
import com.lanrovex.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MenuButtonsTest {
    private MenuActivity activity;

    /**
     * Stores the list before the activity is built, so it is already in place at the first
     * lifecycle call; replacing activity makes every helper act on the newest launch.
     */
    private void launch(String apps) {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("PROMOTED_APPS", apps);
        this.activity = TestSupport.launch().get();
    }

    /**
     * Gives the data URI of the next started activity, or null when nothing has been started since
     * the last read.
     */
    private String opened() {
        Intent next = shadowOf(this.activity).getNextStartedActivity();
        return (next == null) ? null : next.getDataString();
    }

    private String click(int id) {
        this.activity.findViewById(id).performClick();
        return this.opened();
    }

    /**
     * Presses back and returns the latest alert dialog; if back shows no dialog, this still
     * returns the dialog shown before.
     */
    private AlertDialog back() {
        this.activity.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper runs the work the click posted, so isFinishing and opened see its
     * effect.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuButtons() {
        this.launch("[]");
        this.activity.findViewById(R.id.sharebtn).performClick();
        // The share button starts a chooser, so the share text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.banglasmartapps.zakat_calculator"));
        assertEquals(this.activity.getString(R.string.more_apps_url), this.click(R.id.moreAppsBtn));
        assertEquals("market://details?id=com.banglasmartapps.zakat_calculator", this.click(R.id.rateusbtn));
        assertTrue(PreferenceStore.getInstance(this.activity).getBoolean("USER_RATE_GIVEN"));
        this.click(R.id.likeusbtn);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // No activity resolves the send intent for that package yet, so nothing starts and a toast
        // is expected.
        assertNull(this.click(R.id.gplusbtn));
        assertEquals("Google+ is not installed", ShadowToast.getTextOfLatestToast());
        ResolveInfo plus = new ResolveInfo();
        plus.activityInfo = new ActivityInfo();
        plus.activityInfo.packageName = "com.google.android.apps.plus";
        // Registering a match for the same send intent lets the next click start an activity.
        shadowOf(this.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(plus.activityInfo.packageName), plus);
        this.activity.findViewById(R.id.gplusbtn).performClick();
        assertNotNull(shadowOf(this.activity).getNextStartedActivity());
    }

    @Test
    public void adAreaFollowsTheSpaceBelowTheMenu() {
        String[] heights = {"h900dp", "h600dp", "h470dp"};
        int[] sizes = {250, 100, -2};
        // Six launches walk the three heights twice, online while i is below 3 and offline after.
        // For example, i = 0 (h900dp) expects height 250, an AdView first and two children; i = 2
        // (h470dp) expects -2 (wrap content) and one child; i = 4 (h600dp, offline) expects 100
        // and an ImageView as the only child.
        for(int i = 0; i < 6; ++i) {
            if(i == 3) {
                TestSupport.goOffline();
            }

            // The qualifiers are set before launch, so the new activity is created under that
            // screen height.
            RuntimeEnvironment.setQualifiers(heights[i % 3]);
            this.launch("[{name: A, url: 'http://a'}]");
            LinearLayout ad = this.activity.findViewById(R.id.adHolder);
            assertEquals(sizes[i % 3], ad.getLayoutParams().height);
            assertTrue(((i < 3) ? AdView.class : ImageView.class).isInstance(ad.getChildAt(0)));
            assertEquals((i < 2) ? 2 : 1, ad.getChildCount());
        }
    }

    @Test
    public void bannerIdsFollowThePubDevSplit() {
        this.launch("[]");
        // With pubBannerGet 2 and devBannerGet 1, the expected ids run menu-banner, menu-banner,
        // dev, menu-banner. At i = 4 both counts are zero, and the menu-banner id is still
        // expected.
        AppConfig.pubBannerGet = 2;
        AppConfig.devBannerGet = 1;
        AppConfig.currentPubBannerGet = AppConfig.currentDevBannerGet = 0;
        AppConfig.devAdmobBannerId = "dev";
        AdManager ads = new AdManager(this.activity);
        LinearLayout holder = this.activity.findViewById(R.id.adHolder);
        String ids = "";
        for(int i = 0; i < 5; ++i) {
            if(i == 4) {
                AppConfig.pubBannerGet = AppConfig.devBannerGet = 0;
            }

            ads.loadBanner(this.activity.findViewById(R.id.menuScreen));
            // Each loadBanner is expected to append a new AdView, so the last child is the banner
            // just loaded.
            ids += ((AdView) holder.getChildAt(holder.getChildCount() - 1)).getAdUnitId() + " ";
        }

        assertEquals("menu-banner menu-banner dev menu-banner menu-banner ", ids);
    }

    @Test
    public void promotedAppsShowFourAtMostAfterEachSync() {
        // Five apps go in but only four rows are expected, and calling loadRemoteConfig again must
        // not add more.
        this.launch("[{name: A, url: 'http://a'}, {name: B}, {name: C}, {name: D}, {name: E}]");
        this.activity.loadRemoteConfig();
        LinearLayout apps = this.activity.findViewById(R.id.moreappsholderholder);
        assertEquals(4, apps.getChildCount());
        assertEquals("A", ((TextView) apps.getChildAt(0)).getText().toString());
        apps.getChildAt(0).performClick();
        assertEquals("http://a", this.opened());
    }

    @Test
    public void exitDialogs() {
        this.launch("[{name: A, url: 'http://a'}, {name: B, url: 'http://b'}]");
        // With two apps, back shows a list, and item 1 opens the second app's url.
        shadowOf(this.back()).clickOnItem(1);
        assertEquals("http://b", this.opened());
        this.press(this.back(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(this.activity.isFinishing());

        this.launch("[{name: A, url: 'http://a'}]");
        // With one app, the dialog shows the app's name as its message, neutral opens its url, and
        // negative keeps the activity open.
        AlertDialog one = this.back();
        assertEquals("A", shadowOf(one).getMessage().toString());
        this.press(one, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("http://a", this.opened());
        this.press(this.back(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(this.activity.isFinishing());

        // Offline, the neutral button opens this package's market page instead of a promoted app.
        TestSupport.goOffline();
        this.press(this.back(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.banglasmartapps.zakat_calculator", this.opened());
        this.press(this.back(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(this.activity.isFinishing());
    }
}
