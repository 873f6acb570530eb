/*
 * Static helpers that open the recording app's popups and dialogs. Each one builds a popup menu, a
 * DialogFragment or a custom dialog and shows it at once. Choices made in them go to shared
 * singletons (MyAudioHelper, AppConfigHelper), to Util helpers, or to a callback the caller passes
 * in. Several cast the given Context to AppCompatActivity, so they must be called from such an
 * activity.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.OptionDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.SimpleOption;

public class DialogUtils {


    /**
     * Opens the overflow menu for a playing file. The detail entry casts the anchor's context to
     * AppCompatActivity, so the anchor must live in one.
     */
    public static void showPlayMorePopup(View anchor, MyAudio myAudio) {
        String path = myAudio.getPath();
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(R.menu.file_play_more);
        // Returning true marks every click as handled, including ids not matched by the switch.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
            case R.id.action_detail:
                DialogUtils.showFileDetail((AppCompatActivity) anchor.getContext(), myAudio);
                break;
            case R.id.action_share:
                // Util.shareAudio takes a list, so the single path is wrapped in one.
                ArrayList<String> shareList = new ArrayList<>();
                shareList.add(path);
                Util.shareAudio(shareList);
                break;
            }
            return true;
        });

        popupMenu.show();
    }

    /**
     * The FragmentManager tag is empty. setMyAudio runs before show so the dialog's menu is built
     * before its view is created.
     */
    public static void showFileMoreDialog(Context context, MyAudio myAudio) {
        AppCompatActivity activity = (AppCompatActivity) context;
        FileMoreDialog moreDialog = new FileMoreDialog();
        moreDialog.setMyAudio(myAudio);
        moreDialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Opens the list toolbar menu, which has two entries: import a file and sort.
     */
    public static void showActionMorePopup(Activity context, View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(R.menu.file_action_more);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
            case R.id.action_file_in:
                // Import goes on only when checkGuestAndShow returns false. It then needs the
                // read-audio permission (request code 11) before the system picker opens for any
                // audio MIME type.
                if (!AppConfigHelper.getInstance().checkGuestAndShow(context)) {
                    if (new PermissionsUtil(context).checkAndRequestPermission(PermissionsUtil.getReadAudioPermissions(),
                            11)) {
                        MyAudioHelper.getInstance();
                        Util.getFile4System(context, false, MainActivity.REQUEST_TYPE_IMPORTFILES, "audio/*");
                    } else {
                        PermissionsUtil.showFloatPermissionTip(context, "存储权限说明",context.getString(R.string.tip_write_audio_permission));
                    }
                }
                break;
            case R.id.action_sort:
                // The current sort index is preselected. Its position must match the order of the
                // sort_basis array.
                SimpleOption simpleOption = new SimpleOption(context.getString(R.string.sort),
                        context.getResources().getStringArray(R.array.sort_basis), MyAudioHelper.getInstance().getSortByIndex());
                new OptionDialog(context, simpleOption).setOnPositiveClickListener(option -> {
                    // The chosen index is passed straight to MyAudioHelper, which applies the new
                    // order.
                    MyAudioHelper.getInstance().sortBy(option.getCheckItem());
                    return true;
                }).show();
                break;
            }
            return true;
        });

        popupMenu.show();
    }

    /**
     * next runs only when the give-up button is pressed. Cancel has a null listener, so it just
     * closes the dialog.
     */
    public static void showGiveUpRecordingDialog(Activity activity, final Runnable next) {
        new AlertDialog.Builder(activity).setMessage(R.string.stop_recorder_desc)
                .setPositiveButton(R.string.give_up, (dialog, which) -> next.run())
                .setNegativeButton(R.string.dialog_cancel, null).show();
    }

    public static void showFileDetail(AppCompatActivity activity, MyAudio myAudio) {
        new FileDetailDialog(myAudio).show(activity.getSupportFragmentManager(), "FileDetailDialog");
    }

    /**
     * speed is the initial value shown; the chosen value comes back through listener.
     */
    public static void showPlaySpeedDialog(AppCompatActivity activity, float speed, OnActionListener<Float> listener) {
        SetSpeedDialog dialog = new SetSpeedDialog(activity, speed);
        dialog.setOnActionListener(listener);
        dialog.show();
    }
}
