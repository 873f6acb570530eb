package com.mibezo.ratelib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * True when some activity can take the intent.
     */
    public static boolean isAvailableIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean installed(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
