package com.mibezo.ratelib.utils.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mibezo.ratelib.utils.AppUtil;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ROM Info
 *
 */
public abstract class Rom {

    private String mName;
    private String mVersionName;
    int mVersionCode;

    String mRomVersionName;
    int mRomMajorVersionCode;
    int mRomMinorVersionCode;

    /**
     * ro.build.version.base_os
     */
    static final String KEY_BASE_OS_VERSION = "ro.build.version.base_os";
    /**
     * ro.build.display.id
     */
    static final String KEY_DISPLAY_ID = "ro.build.display.id";
    /**
     * ro.com.google.clientidbase
     */
    static final String KEY_CLIENT_ID_BASE = "ro.com.google.clientidbase";

    Rom() {
        // Prefer the vendor manufacturer and model
        String manufacturer = getProp("ro.product.vendor.manufacturer");
        // Both values must come from the same source. If either vendor property is missing, both
        // fall back to Build.
        String model = getProp("ro.product.vendor.model");

        if (TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(model)) {
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
        }

        // startsWith is case-sensitive. Manufacturer "samsung" with model "samsung X1" gives
        // "samsung X1", while model "X1" gives "samsung X1" by joining the two.
        if (model != null && model.trim().length() != 0
                && manufacturer != null && manufacturer.trim().length() != 0
                && model.startsWith(manufacturer)) {
            this.mName = model;
        } else {
            this.mName = manufacturer + " " + model;
        }
        mVersionName = Build.VERSION.RELEASE;
        // mVersionCode holds the platform SDK level, not the ROM version.
        mVersionCode = Build.VERSION.SDK_INT;
    }

    /**
     * Loaded on the first call to with(), containsKey or getProp. If getprop cannot be read the
     * properties stay empty, so every key reads as absent.
     */
    private static class Holder {
        /**
         * PROP is declared and loaded before ROM because subclass constructors read properties
         * through getProp while Holder is still initialising.
         */
        private static final Properties PROP = new Properties();
        private static final Rom ROM;

        static {
            try {
                Process process = Runtime.getRuntime().exec("getprop");
                // Each getprop line looks like "[key]: [value]", so Properties splits it at the
                // colon and keeps the brackets on both key and value.
                PROP.load(process.getInputStream());
                process.destroy();
            } catch (IOException e) {
                // no getprop on this host: the properties stay empty
            }
            ROM = RomSelector.select();
        }
    }

    public static Rom with() {
        return Holder.ROM;
    }


    public static boolean containsKey(String key) {
        // Keys are looked up with brackets added. For example, ro.build.display.id is found under
        // "[ro.build.display.id]".
        return Holder.PROP != null && Holder.PROP.containsKey("[" + key + "]");
    }

    public static String getProp(String key) {
        if (Holder.PROP != null) {
            String value = Holder.PROP.getProperty("[" + key + "]");
            // An empty value is treated like a missing key and returns null. Every bracket
            // character is removed from a value that is returned.
            if (!TextUtils.isEmpty(value)) {
                return value.replace("[", "").replace("]", "");
            }
        }
        return null;
    }

    protected void parseVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            // The raw string is kept even when no number can be parsed from it.
            mRomVersionName = version;

            // leading run of digits and '.' is the version number
            String versionRegex = "([\\d.]+)[^\\d]*";

            try {
                // find() takes the first run of digits and dots. For "V5.1.2_beta", group 1 is
                // "5.1.2", so major is 5 and minor is 1. A run that starts with a dot makes
                // parseInt throw; the exception is swallowed and the codes stay unchanged.
                Matcher m = Pattern.compile(versionRegex).matcher(version);
                if (m.find()) {
                    String s = m.group(1);
                    if (s != null) {
                        String[] v = s.split("\\.");
                        mRomMajorVersionCode = Integer.parseInt(v[0]);
                        if (v.length > 1) {
                            mRomMinorVersionCode = Integer.parseInt(v[1]);
                        }
                    }
                }
            } catch (Exception ignore) {

            }
        }
    }


    /**
     * how to open permissions manage page.
     *
     * @return intent for the permissions manage page
     */
    public abstract Intent getPermissionsManagementPageIntent(Context context);


    public abstract boolean startPermissionsManagementPage(Activity activity, int requestCode);

    final boolean isAvailableIntent(Context context, Intent intent) {
        // Resolution is left to AppUtil.
        return AppUtil.isAvailableIntent(context, intent);

    }

    /**
     * Returns true only when the intent resolves and the start does not throw. Any failure is
     * logged and reported as false.
     */
    protected final boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (isAvailableIntent(activity, intent)) {
            try {
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                Log.e("ROM", "start activity failed: " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 打开应用市场的应用详情
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param marketPackageName 市场包名，自定义市场使用，空默认找能找到的市场
     * @return 是否成功
     */
    public boolean startMarketDetailPage(Context context, String packageName, String marketPackageName) {
        // FLAG_ACTIVITY_NEW_TASK is needed because callers may pass an application context, as
        // RateDialogActivity does.
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));


            // A null or blank market means the ROM's built-in market is used if it is installed.
            // If it is not, no package is set and any market app may answer.
            if (marketPackageName == null || marketPackageName.trim().isEmpty()) {
                // fall back to the ROM's built-in market if installed
                String defaultMarketPackage = getBuiltinMarketPackageName();
                if (AppUtil.installed(context, defaultMarketPackage)) {
                    intent.setPackage(defaultMarketPackage);
                }
            } else {
                intent.setPackage(marketPackageName);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // If the first start throws, the same URI is retried with the package restriction
            // cleared. The method returns false only when this retry also throws.
            try {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(null);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(intent);
            } catch (Exception e2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package of the ROM's own app store, used when the caller names no market.
     */
    protected abstract String getBuiltinMarketPackageName();

    @Override
    public String toString() {
        return "Rom{" +
                "name=" + mName +
                ", romVersionName=" + mRomVersionName +
                ", romVersionCode=" + mRomMajorVersionCode +
                ", versionName=" + mVersionName +
                ", versionCode=" + mVersionCode +
                '}';
    }
}
