/*
 * Simple confirmation dialog built on BaseDialog. It shows a message, optional custom button
 * texts, an optional "don't remind again" checkbox and a cancelable flag. The fluent setters must
 * be called before the dialog is shown, because the overrides read the fields when BaseDialog
 * builds it. The Boolean result is the checkbox state.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class NormalDialog extends BaseDialog<Boolean> {
    private boolean withNoLongerShowBox;
    private CharSequence msg;
    private AppCompatCheckBox noLongerShowBox;
    /**
     * -1 means no override, so the button text from BaseDialog is used.
     */
    private int negativeButtonTextId = -1, positiveButtonTextId = -1;
    private boolean cancelAble = true;

    public NormalDialog(Activity activity, int msgId) {
        super(activity);
        msg = Util.getString(msgId);
    }

    public NormalDialog(Activity activity, CharSequence msg) {
        super(activity);
        this.msg = msg;
    }

    @Override
    CharSequence getTitle() {
        return null;
    }

    @Override
    CharSequence getMessage() {
        return msg;
    }

    @Override
    View getContentView() {
        // Without the checkbox, null is returned and the dialog shows only the message.
        if (withNoLongerShowBox) {
            View view = inflate(R.layout.layout_no_longer_checbox);
            noLongerShowBox = view.findViewById(R.id.checkbox);
            noLongerShowBox.setText(Util.getString(R.string.not_remind_again));
            return view;
        }
        return null;
    }

    @Override
    public Boolean getResult() {
        // False when the checkbox was never created, so callers without the box always get false.
        return noLongerShowBox != null && noLongerShowBox.isChecked();
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {

    }

    @Override
    int getNegativeButtonTextId() {
        return negativeButtonTextId == -1 ? super.getNegativeButtonTextId() : negativeButtonTextId;
    }

    @Override
    int getPositiveButtonTextId() {
        return positiveButtonTextId == -1 ? super.getPositiveButtonTextId() : positiveButtonTextId;
    }

    @Override
    boolean cancelable() {
        return cancelAble;
    }

    public NormalDialog setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
        return this;
    }

    public NormalDialog setNegativeButtonTextId(int negativeButtonTextId) {
        this.negativeButtonTextId = negativeButtonTextId;
        return this;
    }

    public NormalDialog setPositiveButtonTextId(int positiveButtonTextId) {
        this.positiveButtonTextId = positiveButtonTextId;
        return this;
    }

    /**
     * 是否显示不在提示的选项
     */
    public NormalDialog withNoLongerShowBox(boolean noLongerShowBox) {
        this.withNoLongerShowBox = noLongerShowBox;
        return this;
    }
}
