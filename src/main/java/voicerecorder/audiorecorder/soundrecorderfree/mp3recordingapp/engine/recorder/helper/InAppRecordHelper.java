/*
 * Asks the user for screen-capture permission through MediaProjectionManager for in-app recording
 * and reports the outcome through a Callback. startRecord may first show a one-time record-screen
 * tip; confirming it calls startRecord again, which then launches the system consent screen with
 * REQUEST_CODE. The host activity must pass its result to onActivityResult, which keeps a granted
 * Intent for getData. Before success is reported, a one-time in-app-record tip may appear, and its
 * settings button opens MicSourceActivity instead of completing.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.MicSourceActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.RecordScreenTipDialog;

public class InAppRecordHelper {

    public static final int REQUEST_CODE = 512;

    private MediaProjectionManager mediaProjectionManager;

    private boolean toSetting;
    private Intent data;

    public InAppRecordHelper() {
    }

    private Callback callback;

    public void startRecord(Activity activity, Callback callback) {
        this.callback = callback;
        // The tip is marked shown right after it is displayed, so the re-entry from its positive
        // button takes the capture branch.
        if (SPUtil.getInstance().recordScreenTipShowAble("recorder")) {
            RecordScreenTipDialog tipDialog = new RecordScreenTipDialog(activity);
            tipDialog.setOnActionListener(new OnActionListener<Void>() {
                @Override
                public void onPositiveAction(Void entity) {
                    startRecord(activity, callback);
                }

                @Override
                public void onNegativeAction() {
                }
            }).getDialog().show();
            SPUtil.getInstance().recordScreenTipShown("recorder");
        } else {
            mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager != null) {
                // Above Android R the consent screen is requested every time; on R and lower a
                // kept grant Intent is reused without asking again.
                if (data == null || Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
                } else {
                    // When the tip dialog is shown this returns false, and the dialog's dismiss
                    // listener reports the result instead.
                    if (notShowInAppRecordTip(activity))
                        notifyComplete(true);
                }
            } else {
                notifyComplete(false);
            }
        }
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // The manager is set only by startRecord, so null here means no usable request was
            // started by this helper.
            if (mediaProjectionManager == null) {
                notifyComplete(false);
                return;
            }
            // A cancelled request or a missing Intent reports false.
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.data = data;
                if (notShowInAppRecordTip(activity))
                    notifyComplete(true);
                return;
            }
            notifyComplete(false);
        }
    }

    private boolean notShowInAppRecordTip(Activity activity) {
        if (SPUtil.getInstance().unreadItemShowAble("iar")) {
            // Reset on each display so a settings choice from an earlier dialog does not carry
            // over.
            toSetting = false;
            NormalDialog alertDialog = new NormalDialog(activity, Util.getString(R.string.in_app_record_tip));
            // On dismiss, the settings button opens MicSourceActivity without calling the
            // callback; any other dismissal reports success.
            alertDialog.addOnDismissListeners(dialog -> {
                if (toSetting) {
                    MicSourceActivity.toThere(activity);
                } else {
                    notifyComplete(true);
                }
            });
            alertDialog.withNoLongerShowBox(true).setNegativeButtonTextId(R.string.setting)
                    .setOnActionListener(new OnActionListener<Boolean>() {
                        @Override
                        public void onPositiveAction(Boolean entity) {
                            // A true value, given with the no-longer-show box enabled, marks the
                            // "iar" tip shown so it is skipped next time.
                            if (entity)
                                SPUtil.getInstance().unreadItemShown("iar");
                        }

                        @Override
                        public void onNegativeAction() {
                            // Only sets the flag; the dismiss listener acts on it.
                            toSetting = true;
                        }
                    }).show();
            return false;
        }
        return true;
    }

    private void notifyComplete(boolean isOk) {
        // Read into a local once, so the null check and the call use the same callback.
        Callback callback = this.callback;
        if (callback != null)
            callback.onCompleted(isOk);
    }

    /**
     * Null until a capture request returns RESULT_OK with an Intent.
     */
    public Intent getData() {
        return data;
    }

    public interface Callback {
        void onCompleted(boolean isOk);
    }

}
