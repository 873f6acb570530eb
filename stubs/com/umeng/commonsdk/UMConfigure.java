// Stands in for the Umeng analytics SDK (com.umeng.commonsdk.UMConfigure), a closed analytics
// service that no registry serves: the calls the app makes are accepted and do nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
