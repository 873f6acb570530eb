/*
 * Builds the recording-quality picker on top of OptionDialog. Each row shows a sample rate and bit
 * rate from the recorder config, and the first row is marked WAV and carries a pro icon. Row
 * positions are the stored quality index plus one, so row 0 stores -1 and row 3 stores 2. Row 3
 * opens MoreSettingDialog for custom rates, row 0 without a purchase launches the purchase flow,
 * and any other row is saved straight to SPUtil. Both listeners are read inside the click handler,
 * so they must be set before the user confirms.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.welnedor.billing.Purchasing;

import java.util.HashMap;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.UnreadTipHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.RecorderConfigHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.OnPositiveClickListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.OptionDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.SimpleOption;

public class RecorderQualityDialog {
    private final UnreadTipHelper unreadTipHelper = UnreadTipHelper.getInstance();
    private final RecorderConfigHandler recorderConfigHandler;
    private OnPositiveClickListener onPositiveClickListener;
    private MoreSettingDialog.OnSettingChangedListener onSettingChangedListener;

    protected String getPageName() {
        return "RecorderQuality";
    }

    public RecorderQualityDialog() {
        recorderConfigHandler = AudioRecordHelper.getInstance().getRecorderConfigHandler();
    }

    public RecorderQualityDialog setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public RecorderQualityDialog setOnSettingChangedListener(MoreSettingDialog.OnSettingChangedListener onSettingChangedListener) {
        this.onSettingChangedListener = onSettingChangedListener;
        return this;
    }

    public AlertDialog getDialog(Activity activity) {
        // The stored index is shifted by one to get the row; for example, a saved index of 1
        // checks row 2.
        SimpleOption qualityOption = new SimpleOption(
                activity.getString(R.string.recorder_quality),
                activity.getResources().getStringArray(R.array.quality_values),
                SPUtil.getInstance().getRecorderQualityIndex() + 1);
        int[][] recordParams = recorderConfigHandler.getAllRecorderParams();
        CharSequence[] descriptions = new CharSequence[recordParams.length];
        int params_length = recordParams.length;
        for (int i = 0; i < params_length; i++) {
            int[] params = recordParams[i];
            // free users are shown 44.1 kHz instead of high sample rates
            if (i == 3 && params[0] >= 96000 && isFreeUser()) {
                params[0] = 44100;
            }
            descriptions[i] = params[0] + " Hz | " + params[1] + " Kbps";
        }
        descriptions[0] = descriptions[0] + " | WAV";
        qualityOption.setDescriptions(descriptions);

        HashMap<Integer, Integer> icons = new HashMap<>();
        icons.put(0, R.drawable.ic_pro_b);
        // The unread dot on the custom row stays until that row is chosen, which marks "rq_item"
        // read.
        if (unreadTipHelper.isUnread("rq_item")) {
            icons.put(3, R.drawable.shape_unread);
        }
        OptionDialog qualityOptionDialog = new OptionDialog(activity, qualityOption, icons);
        AlertDialog dialog = qualityOptionDialog.getDialog();
        qualityOptionDialog.setOnPositiveClickListener(ioption -> {
            // The outside listener hears every confirm, including the choices turned away below.
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onPositiveClicked(ioption);
            }
            int checkItem = ioption.getCheckItem();
            if (checkItem == 3) {
                // custom
                unreadTipHelper.markRead("rq_item");
                // Until the custom dialog reports new rates, the visible check goes back to the
                // saved selection.
                ioption.setCheckItem(SPUtil.getInstance().getRecorderQualityIndex() + 1);
                int[] params = SPUtil.getInstance().getRecorderParams();
                MoreSettingDialog moreSettingDialog = new MoreSettingDialog(activity, params[0], params[1]);
                moreSettingDialog.setOnSettingChangedListener((sampleRate, bitRate) -> {
                    SPUtil.getInstance().setRecorderParams(sampleRate, bitRate);
                    ioption.setCheckItem(3);
                    // Row 3 minus one stores index 2.
                    SPUtil.getInstance().setRecorderQualityIndex(ioption.getCheckItem() - 1);
                    // Sample rates above 48000 also set the output format index to 4.
                    if (sampleRate > 48000) {
                        SPUtil.getInstance().setOutFormatIndex(4);
                    }
                    if (onSettingChangedListener != null) {
                        onSettingChangedListener.onSettingChanged(sampleRate, bitRate);
                    }
                });
                AlertDialog customSettingDialog = moreSettingDialog.getDialog();
                // Closing the custom dialog, whether or not it saved, also closes the quality
                // dialog.
                customSettingDialog.setOnDismissListener(dialog1 -> dialog.dismiss());
                customSettingDialog.show();
                // Returns false here and in the purchase branch; only a direct choice returns
                // true, after saving.
                return false;
            }
            if (checkItem == 0 && isFreeUser()) {
                Purchasing.launch(activity);
                // The row goes back to the saved selection and no index is stored.
                qualityOption.setCheckItem(SPUtil.getInstance().getRecorderQualityIndex() + 1);
                return false;
            }
            SPUtil.getInstance().setRecorderQualityIndex(ioption.getCheckItem() - 1);
            return true;
        });
        return dialog;
    }

    private boolean isFreeUser() {
        return !Purchasing.isPurchased();
    }
}
