package com.mibezo.ratelib.utils.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * MIUI
 *
 */
public class Miui extends Google {

    private static final String KEY_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_CODE = "ro.miui.ui.version.code";

    public static boolean is() {
        return containsKey(KEY_VERSION_NAME) || containsKey(KEY_VERSION_CODE) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    Miui() {
        parseVersion(getProp(KEY_VERSION_NAME));
    }

    /**
     * MIUI's own permission editor when it is there, else the app details page.
     */
    @Override
    public Intent getPermissionsManagementPageIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (isAvailableIntent(context, intent)) {
            return intent;
        }
        return super.getPermissionsManagementPageIntent(context);
    }

    @Override
    protected String getBuiltinMarketPackageName() {
        return "com.xiaomi.market";
    }
}
