/*
 * Offers a choice of ringtone, alarm or notification sound and sets the given audio file as that
 * sound. The option dialog is built once and reused, and each getDialog call only swaps in the new
 * path. Without write-settings permission, it registers itself with a BaseActivity and asks the
 * user to grant access; onActivityResult with request code 301 retries once access is granted. The
 * sound is set on a new thread, and success or failure is reported with a toast on the main
 * thread.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.RingtoneManager;

import androidx.appcompat.app.AlertDialog;

import com.welnedor.common.AsynchronousHandler;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.OptionDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.SimpleOption;

public class SetRingDialog {
    private AlertDialog mDialog;
    private int mRingIndex;
    private String mPath;

    public AlertDialog getDialog(Activity act, String path) {
        mPath = path;
        // Later calls reuse the built dialog and its listener, which keep the activity passed
        // first.
        if (mDialog == null) {
            String title = Util.getString(R.string.set_ring);
            String[] items = act.getResources().getStringArray(R.array.the_rings);
            // No row starts checked, so confirming without a choice yields -1 and does nothing.
            mRingIndex = -1;
            final SimpleOption option = new SimpleOption(title, items, -1);
            OptionDialog optionDialog = new OptionDialog(act, option);
            optionDialog.setOnPositiveClickListener(ioption -> {
                mRingIndex = ioption.getCheckItem();
                if (mRingIndex == -1) {
                    return true;
                }
                if (Util.canWriteSettings(act)) {
                    setRing(act);
                } else {
                    if (act != null && act instanceof BaseActivity) {
                        ((BaseActivity) act).setPendingRingDialog(this);
                    }
                    // 301 is the request code onActivityResult checks for.
                    new AlertDialog.Builder(act).setMessage(R.string.need_write_setting).setPositiveButton(R.string.dialog_confirm,
                            (dialog, which) -> Util.requestWriteSettings(act, 301))
                            .setNegativeButton(R.string.dialog_cancel, null).show();
                }
                return true;
            });
            mDialog = optionDialog.getDialog();
        }
        return mDialog;
    }

    /**
     * Returns true only for the write-settings request code when access is now granted and setRing
     * has started; any other code returns false for the caller to handle.
     */
    public boolean onActivityResult(Activity act, int requestCode) {
        if (requestCode == 301) {
            // 从设置界面返回
            if (Util.canWriteSettings(act)) {
                setRing(act);
                return true;
            }
        }
        return false;
    }

    private void setRing(final Activity act) {
        // The application context is used because the background thread may outlive the activity.
        final Context context = act.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                boolean result = false;
                // Row order gives the type: 0 ringtone, 1 alarm, 2 notification. An out-of-range
                // index leaves result false, so the failure toast shows.
                int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM,
                        RingtoneManager.TYPE_NOTIFICATION};
                if (mRingIndex >= 0 && mRingIndex < types.length) {
                    result = Util.setMyRingtone(context, mPath, types[mRingIndex]);
                }
                boolean finalResult = result;
                // Toasts must run on the main thread, so the result is posted there.
                AsynchronousHandler.handlerMainThread().post(() -> {
                    if (finalResult) {
                        Util.toast(R.string.set_ring_successfully);
                    } else {
                        Util.toast(R.string.set_ring_failed);
                    }
                });
            }
        }.start();
    }
}
