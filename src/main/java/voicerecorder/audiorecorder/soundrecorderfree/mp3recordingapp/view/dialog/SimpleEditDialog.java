/*
 * Asks for one line of text under a title given by the caller, prefilled and fully selected, and
 * returns what the user typed. The keyboard is requested once the field attaches to a window and
 * is hidden when the dialog is dismissed.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class SimpleEditDialog extends BaseDialog<String> {

    /**
     * Posting to the main looper defers the keyboard request until after the attach callback
     * returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String text;
    private String dialogTitle;
    private EditText editView;

    public SimpleEditDialog(Activity activity, String title, String text) {
        super(activity);
        this.text = text;
        this.dialogTitle = title;
    }

    @Override
    public String getResult() {
        // Reads the field live, so getResult needs getContentView to have created editView; it
        // also overwrites the stored text.
        text = editView.getText().toString();
        return text;
    }

    @Override
    View getContentView() {
        View contentView = inflate(R.layout.dialog_simple_edittext);
        editView = contentView.findViewById(R.id.et_title);
        editView.setText(text);
        // Selecting everything lets the first keystroke replace the prefilled text.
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
    String getTitle() {
        return dialogTitle;
    }
}
