/*
 * Wraps the system vibrator and checks once, at construction, whether it can be used. Every method
 * does nothing when no vibrator is present. On API 26 and above it builds VibrationEffect objects;
 * on older versions it calls the plain duration and pattern overloads.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorUtil {

    Vibrator vibrator;
    /**
     * Set only in the constructor. It is false when the service is missing or the device has no
     * vibrator hardware.
     */
    boolean useAble;

    public VibratorUtil(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        useAble = vibrator != null && vibrator.hasVibrator();
    }

    public void vibrate() {
        if (useAble) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Vibrates for 200 ms at amplitude 128, roughly the middle of the 1–255 amplitude
                // range.
                VibrationEffect effect = VibrationEffect.createOneShot(200, 128);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * In timings, off and on durations alternate, starting with off. repeat is the index to loop
     * back to, or -1 to play once.
     */
    public void vibrate(long[] timings, int repeat) {
        if (useAble) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createWaveform(timings, repeat);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(timings, repeat);
            }
        }
    }

    public void cancel() {
        if (useAble) vibrator.cancel();
    }
}
