/*
 * Lets the user edit a recording's name and pick a tag, and returns both as a two-element array of
 * name, then tag. The content view has its own save, cancel and optional give-up buttons, so every
 * base-class button id is -1; each custom button calls the matching base handler and then
 * dismisses. Picking the tag opens a nested AudioTagDialog, whose positive result replaces
 * audioTag and refreshes the label. The keyboard is shown once the edit field attaches and is
 * hidden on dismiss.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class ReNameAndTagDialog extends BaseDialog<String[]> {

    /**
     * Posting to the main looper defers the keyboard request until after the attach callback has
     * returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String audioName;
    private String audioTag;
    private DialogInterface.OnClickListener mNeutralButtonListener;
    private int mNeutralButtonTextId = -1;
    private EditText editView;
    private TextView tagView;

    public ReNameAndTagDialog(Activity activity, String audioTag, String audioName) {
        super(activity);
        this.audioName = audioName;
        this.audioTag = audioTag;
    }

    @Override
    String getTitle() {
        return Util.getString(R.string.dialog_rename_title);
    }

    @Override
    public String[] getResult() {
        // Reads the field when called, so getResult needs getContentView to have run. The tag is
        // whatever the nested dialog last returned, or else the constructor value.
        audioName = editView.getText().toString();
        return new String[]{audioName, audioTag};
    }

    private void resetTagViewText(){
        if(tagView == null){
            return;
        }
        // A null or empty tag shows the no-tag string; otherwise the tag key is turned into its
        // display value by AudioTagHelper.
        if(TextUtils.isEmpty(audioTag)){
            tagView.setText(R.string.no_tag);
        }else{
            tagView.setText(AudioTagHelper.getInstance().getTagValue(audioTag));
        }
    }

    @Override
    View getContentView() {
        View contentView = inflate(R.layout.dialog_name_tag);
        editView = contentView.findViewById(R.id.et_title);
        editView.setText(audioName);
        // Selecting all lets typing replace the old name outright.
        editView.selectAll();
        editView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mHandler.post(() -> Util.showSoftKeyboard(editView));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        tagView = contentView.findViewById(R.id.tv_tag);
        resetTagViewText();
        contentView.findViewById(R.id.tag_click_view).setOnClickListener(v -> {
            // The nested dialog is seeded with the current tag, so reopening it starts from the
            // last choice.
            AudioTagDialog audioTagDialog = new AudioTagDialog(mActivity, audioTag, true);
            audioTagDialog.setOnActionListener(new OnActionListener<String>() {
                @Override
                public void onPositiveAction(String result) {
                    audioTag = result;
                    resetTagViewText();
                }

                @Override
                public void onNegativeAction() {
                    // Cancel leaves audioTag unchanged but still refreshes the label.
                    resetTagViewText();
                }
            });
            audioTagDialog.show();
        });
        TextView giveUpView = contentView.findViewById(R.id.tv_give_up);
        // -1 means setNeutralButton was not called, so the give-up option is hidden.
        if (mNeutralButtonTextId == -1) {
            giveUpView.setVisibility(View.GONE);
        } else {
            giveUpView.setText(mNeutralButtonTextId);
            giveUpView.setOnClickListener(v -> {
                // Passes null and 0 because the click comes from a plain view, not from a dialog
                // button.
                onNeutralButtonClicked(null, 0);
                dismiss();
            });
        }
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // negative is cancel
            onNegativeButtonClicked();
            dismiss();
        });
        contentView.findViewById(R.id.tv_save).setOnClickListener(v -> {
            onPositiveButtonClicked();
            dismiss();
        });
        return contentView;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {
        Util.hideSoftKeyboard(editView);
    }

    @Override
    String getMessage() {
        return null;
    }

    @Override
    int getPositiveButtonTextId() {
        return -1;
    }

    @Override
    int getNegativeButtonTextId() {
        return -1;
    }

    @Override
    int getNeutralButtonTextId() {
        return -1;
    }

    @Override
    DialogInterface.OnClickListener getNeutralButtonListener() {
        return mNeutralButtonListener;
    }

    /**
     * Call this before the content view is built, since getContentView reads mNeutralButtonTextId
     * only then; returns this for chaining.
     */
    public ReNameAndTagDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        this.mNeutralButtonTextId = textId;
        this.mNeutralButtonListener = listener;
        return this;
    }
}
