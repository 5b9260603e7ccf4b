/*
 * Helpers shared by the Robolectric tests: build the menu activity with storage permissions
 * granted, take the network away, and wait for background work whose results reach the tests
 * through the main looper.
 */
package com.lanrovex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

class TestSupport {
    static ActivityController<MenuActivity> launch() {
        // The permissions are granted before the activity is built, so they are already held at
        // its first lifecycle calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(MenuActivity.class).setup();
    }

    static void goOffline() {
        // A null active network is how the shadow ConnectivityManager reports that there is no
        // connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // Runs the main looper until the background work has brought the condition about.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about five seconds plus idle time, before the test
        // fails.
        for(int i = 0; i < 200; ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            if(condition.getAsBoolean()) {
                return;
            }

            Thread.sleep(25);
        }

        fail("condition not reached");
    }
}
