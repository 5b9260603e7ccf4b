package com.lanrovex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

class TestSupport {
    static ActivityController<MenuActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(MenuActivity.class).setup();
    }

    // Runs the main looper until the background work has brought the condition about.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
