/*
 * Tells whether an app is installed by asking the package manager for its package info.
 */
package com.dorlenor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other apps on the device.
 */
public class PackageUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A name the package manager does not know means not installed.
            return false;
        }
    }
}
