/*
 * Announces a new version, with its notes as the message, "not now" and "upgrade" buttons, and a
 * title formatted with the version name. The caller decides whether the dialog can be cancelled.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class UpgradeDialog extends BaseDialog<Void> {

    private String versionName;
    private String upgradeMemo;
    private boolean cancelable;

    public UpgradeDialog(Activity activity, String versionName, String upgradeMemo, boolean cancelable) {
        super(activity);
        this.versionName = versionName;
        this.upgradeMemo = upgradeMemo;
        this.cancelable = cancelable;
    }

    @Override
    String getTitle() {
        // The version name is inserted into the upgrade_title format string.
        return Util.format(R.string.upgrade_title, versionName);
    }

    @Override
    boolean cancelable() {
        return cancelable;
    }

    @Override
    View getContentView() {
        // No custom view is supplied; getMessage provides the notes.
        return null;
    }

    @Override
    String getMessage() {
        return upgradeMemo;
    }

    @Override
    int getNegativeButtonTextId() {
        return R.string.not_now;
    }

    @Override
    int getPositiveButtonTextId() {
        return R.string.upgrade;
    }

    @Override
    public Void getResult() {
        return null;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {

    }
}
