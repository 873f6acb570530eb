/*
 * Picks a playback speed with a seek bar and returns it as the dialog result, starting from the
 * speed passed in.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TextSeekBar;

public class SetSpeedDialog extends BaseDialog<Float> {
    private float speed;

    public SetSpeedDialog(Activity activity, float speed) {
        super(activity);
        this.speed = speed;
    }

    @Override
    CharSequence getTitle() {
        return null;
    }

    @Override
    CharSequence getMessage() {
        return null;
    }

    @Override
    View getContentView() {
        int padding = Util.dp2px(12);
        TextSeekBar textSeekBar = new TextSeekBar(mActivity);
        textSeekBar.setPadding(padding, 2 * padding, padding, padding);
        // Eleven positions, 0 to 10, map to 0.5x through 3.0x in 0.25 steps.
        textSeekBar.setMax(10);
        textSeekBar.setOnTextSeekBarChangeListener((seekBar, progress, fromUser) -> {
            // For example, progress 2 gives 0.5 + 0.5 = 1.0, labelled "x1.0"; the field is updated
            // on every change, so getResult returns the last position.
            speed = 0.5f + progress * 0.25f;
            return "x" + speed;
        });
        // Inverse of the mapping above: speed 1.5 gives 6 - 2 = 4, and 0.5 + 4 * 0.25 = 1.5. A
        // speed off the 0.25 grid is truncated down.
        textSeekBar.setProgress((int) (speed / 0.25f) - 2);
        return textSeekBar;
    }

    @Override
    public Float getResult() {
        return speed;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {
    }
}
