/*
 * Shows a non-cancelable tip dialog whose action icon pulses, scaling between full and 80% size in
 * an endless back-and-forth animation. The animator is created and started while the content view
 * is built, and it is cancelled on dismiss.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class RecordScreenTipDialog extends BaseDialog<Void> {

    public RecordScreenTipDialog(Activity activity) {
        super(activity);
    }

    private ValueAnimator valueAnimator;

    @Override
    View getContentView() {
        View contentView = inflate(R.layout.dialog_record_screen_tip);
        View scaleView = contentView.findViewById(R.id.ic_action);
        // The animator is created once per dialog instance; its update listener keeps the icon
        // found on that first build.
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            // Each 500ms run goes from 1.0 to 0.8 and REVERSE brings it back, so one full pulse
            // takes 1s.
            valueAnimator.setFloatValues(1f, 0.8f);
            valueAnimator.setDuration(500);
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float)animation.getAnimatedValue();
                scaleView.setScaleX(value);
                scaleView.setScaleY(value);
            });
            valueAnimator.start();
        }
        return contentView;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {
        // isStarted skips cancelling an animator that was never started or has already ended.
        if (valueAnimator != null && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
    }

    @Override
    CharSequence getTitle() {
        return null;
    }

    @Override
    boolean cancelable() {
        return false;
    }

    @Override
    CharSequence getMessage() {
        return null;
    }

    @Override
    int getNegativeButtonTextId() {
        return -1;
    }

    @Override
    public Void getResult() {
        return null;
    }
}
