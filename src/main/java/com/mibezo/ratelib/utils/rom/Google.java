package com.mibezo.ratelib.utils.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stock Android, and the base of the other ROMs: the app details page is the permission page.
 */
public class Google extends Rom {

    Google() {
    }

    @Override
    public Intent getPermissionsManagementPageIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    @Override
    public boolean startPermissionsManagementPage(Activity activity, int requestCode) {
        return startActivityForResult(activity, getPermissionsManagementPageIntent(activity), requestCode);
    }

    @Override
    protected String getBuiltinMarketPackageName() {
        return "com.android.vending";
    }
}
