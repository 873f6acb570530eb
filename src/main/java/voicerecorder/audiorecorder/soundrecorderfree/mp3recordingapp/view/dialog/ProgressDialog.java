/*
 * Shows a non-cancelable dialog with a fixed processing message and an inflated layout whose
 * progress line callers update while work runs. The negative button label can be overridden before
 * the dialog builds its view. getContentView stores the progress TextView, so setProgressText has
 * an effect only after that has run.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class ProgressDialog extends BaseDialog<Void> {
    /**
     * -1 means no override, so the base class label is used; 0 also adds extra bottom padding in
     * getContentView.
     */
    private int negativeButtonTextId = -1;
    private TextView mTextProgress;

    public ProgressDialog(Activity activity) {
        super(activity);
    }

    public void setProgressText(String text){
        // Before getContentView runs, the field is null and the text is dropped, not kept for
        // later.
        if(mTextProgress != null){
            mTextProgress.setText(text);
        }
    }

    public void setNegativeButtonTextId(int negativeButtonTextId) {
        this.negativeButtonTextId = negativeButtonTextId;
    }

    @Override
    String getTitle() {
        return null;
    }

    @Override
    String getMessage() {
        return Util.getString(R.string.processing);
    }

    @Override
    boolean cancelable() {
        return false;
    }

    @Override
    int getNegativeButtonTextId() {
        // Any value other than -1, including 0, is passed through as the label id.
        return negativeButtonTextId == -1 ? super.getNegativeButtonTextId() : negativeButtonTextId;
    }

    @Override
    int getPositiveButtonTextId() {
        return -1;
    }

    @Override
    View getContentView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_progress, null);
        mTextProgress = contentView.findViewById(R.id.tv_progress);
        // A zero label id adds 56dp of bottom padding to the content.
        if (negativeButtonTextId == 0) {
            contentView.setPadding(0, 0, 0, Util.dp2px(56));
        }
        return contentView;
    }

    @Override
    public Void getResult() {
        return null;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {

    }
}
