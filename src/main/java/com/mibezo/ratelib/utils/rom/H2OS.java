/*
 * Recognises OnePlus ROMs by either version property or by manufacturer name. It sends
 * Rom.startMarketDetailPage to this built-in market when no market package is given.
 */
package com.mibezo.ratelib.utils.rom;

import android.os.Build;

/**
 * OxygenOS/H2OS/HydrogenOS
 *
 */
public class H2OS extends Google {

    /**
     * lower-case manufacturer name, normally 'oneplus'
     */
    private static final String MANUFACTURER_LC = "oneplus".toLowerCase();

    private static final String KEY_VERSION = "ro.rom.version";
    private static final String KEY_SOFT_VERSION = "ro.build.soft.version";

    public static boolean is() {
        return containsKey(KEY_VERSION) || containsKey(KEY_SOFT_VERSION) || MANUFACTURER_LC.equalsIgnoreCase(Build.MANUFACTURER);
    }

    H2OS() {
        // Only ro.rom.version is parsed. A device matched by the soft-version key or by
        // manufacturer keeps ROM version codes of 0.
        if (containsKey(KEY_VERSION)) {
            parseVersion(getProp(KEY_VERSION));
        }
    }

    @Override
    protected String getBuiltinMarketPackageName() {
        return "com.oppo.market";
    }
}
