/*
 * Routes debug and error logging to android.util.Log. The one-argument d uses the default tag, and
 * String.valueOf passes a null message on as the text null.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.util.Log;

/**
 * Debug log over android.util.Log, tag "SRR" by default.
 */
public class KLog {
    private static final String TAG = "SRR";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
