/*
 * Recognises Samsung ROMs by the Google client-id property or by manufacturer name. It points the
 * default market lookup at the Samsung app store.
 */
package com.mibezo.ratelib.utils.rom;

import android.os.Build;

/**
 * Samsung
 *
 */
public class Samsung extends Google {

    /**
     * lower-case manufacturer name, normally 'samsung'
     */
    private static final String MANUFACTURER_LC = "samsung".toLowerCase();


    /** values of ro.com.google.clientidbase on Samsung devices */
    private static final String VALUE_CLIENT_ID_BASE1 = "android-samsung".toLowerCase();

    private static final String VALUE_CLIENT_ID_BASE2 = "android-samsung-ss";

    public static boolean is() {
        // Either client-id value must match exactly and case-sensitively. Otherwise any
        // manufacturer string containing "samsung", in any case, is enough.
        return (containsKey(KEY_CLIENT_ID_BASE) && (VALUE_CLIENT_ID_BASE1.equals(getProp(KEY_CLIENT_ID_BASE))
                || VALUE_CLIENT_ID_BASE2.equals(getProp(KEY_CLIENT_ID_BASE)))
                || Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_LC));
    }

    @Override
    protected String getBuiltinMarketPackageName() {
        return "com.sec.android.app.samsungapps";
    }

}
