/*
 * Supplies a per-install device identifier and the device model and brand from Build. getDeviceId
 * keeps the ID in a static field after the first call, which reads it from private preferences or
 * creates and stores a random UUID when it is absent or empty.
 */
package com.welnedor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class DevUtil {

    private static String devId;

    private static String createUniqueId() {
        return UUID.randomUUID().toString();
    }

    private static String getAppDevId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dev_id", Context.MODE_PRIVATE);
        String id = sp.getString("app_dev_id", null);
        if (id == null || id.length() == 0) {
            id = createUniqueId();
            // apply writes in the background; the new ID is returned and cached right away.
            sp.edit().putString("app_dev_id", id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        if (devId == null) {
            devId = getAppDevId(context);
        }
        return devId;
    }

    /**
     * 机型
     *
     * @return 机型
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 品牌
     *
     * @return 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }
}
