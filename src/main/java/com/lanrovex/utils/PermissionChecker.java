/*
 * Tells whether the app holds one runtime permission by comparing the context's check result with
 * PERMISSION_GRANTED.
 */
package com.lanrovex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
