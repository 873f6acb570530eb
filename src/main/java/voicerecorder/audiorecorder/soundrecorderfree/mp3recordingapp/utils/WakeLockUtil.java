/*
 * Bundles static helpers for the battery-optimization exemption with a per-instance partial wake
 * lock. The partial lock keeps the CPU running while the screen may be off. acquire creates the
 * lock on first use and acquires it with no practical timeout. release lets go of a held lock and
 * drops the reference, so the next acquire builds a new one. Exceptions from the power service and
 * from starting the settings screen are caught and printed rather than passed on.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class WakeLockUtil {

    /**
     * isIgnoreBatteryRequest compares a result's request code against this value.
     */
    public static final int REQUEST_CODE = 176;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Returns true below API 23, where battery optimization does not exist, and also when the
     * PowerManager cannot be obtained.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Activity.POWER_SERVICE);
            if (powerManager != null) {
                return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return true;
    }

    /**
     * Does nothing below API 23. If the app is already exempt, it opens the general
     * battery-optimization settings list; otherwise it asks for an exemption for this package
     * through a "package:" URI. If no activity can handle the intent, the exception is caught and
     * printed.
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isIgnoreBatteryRequest(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    public void acquire(Context context) {
        try {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Activity.POWER_SERVICE);
                if (pm != null) {
                    // The lock tag is the activity's local class name, or the context's full class
                    // name for contexts that are not activities.
                    mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            context instanceof Activity ? ((Activity) context).getLocalClassName() : context.getClass().getName());
                }
            }
            if (mWakeLock != null) {
                // With a Long.MAX_VALUE timeout, the lock effectively stays held until release is
                // called.
                mWakeLock.acquire(Long.MAX_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (mWakeLock != null) {
                // A lock is released and cleared only while it is held. A lock object that is not
                // held stays in place and is reused by the next acquire.
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                    mWakeLock = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
