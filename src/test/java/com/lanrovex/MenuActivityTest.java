package com.lanrovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.Window;

import com.banglasmartapps.zakat_calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Test
    public void permissionRequestAndItsThreeAnswers() {
        MenuActivity denied = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(111, shadowOf(denied).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), Arrays.asList(shadowOf(denied).getLastRequestedPermission().requestedPermissions));
        denied.onRequestPermissionsResult(111, new String[2], new int[]{0, -1});
        assertTrue(denied.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        MenuActivity empty = Robolectric.buildActivity(MenuActivity.class).setup().get();
        empty.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertTrue(empty.isFinishing());
        assertEquals("Required permissions are not granted", ShadowToast.getTextOfLatestToast());

        MenuActivity granted = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertFalse(granted.findViewById(R.id.startBtn).hasOnClickListeners());
        granted.onRequestPermissionsResult(111, new String[2], new int[]{0, 0});
        assertFalse(granted.isFinishing());
        assertTrue(granted.findViewById(R.id.startBtn).hasOnClickListeners());
    }

    @Test
    public void launchShowsTheMenu() {
        ActivityController<MenuActivity> controller = TestSupport.launch();
        MenuActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        View likeView = activity.findViewById(R.id.like_view);
        assertEquals(View.VISIBLE, likeView.getVisibility());
        likeView.performClick();
        assertEquals("https://www.facebook.com/menu.app.page", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
