/*
 * Bottom menu of actions for one recording: delete, rename, share, trim, volume, ringtone, lock or
 * unlock, and optionally voice change. setMyAudio must be called before the fragment creates its
 * view, because the item list is built then. Tapping an item closes the dialog. For a locked
 * recording, LockHelper must verify access first; the item is kept in pendingAction and run from
 * onVerified. Pro items launch the purchase flow when nothing has been bought.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnedor.billing.Purchasing;
import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.DialogFileMoreBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SetVolumeActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.MenuAdapter;

public class FileMoreDialog extends DialogFragment implements LockHelper.OnVerifiedListener {
    /**
     * Action ids carried by MenuItem. Only those added in initData appear in this menu.
     */
    public static final int ACTION_ITEM_CLICK = 0;
    public static final int ACTION_RENAME = 1;
    public static final int ACTION_VOLUME = 2;
    public static final int ACTION_TRIM = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_DELETE = 5;
    public static final int ACTION_LONG_CLICK = 6;
    public static final int ACTION_VOICE_CHANGE = 7;
    public static final int ACTION_LOCK = 8;
    public static final int ACTION_UNLOCK = 9;
    public static final int ACTION_STT = 10;
    public static final int ACTION_SET_RING = 11;


    private AppCompatActivity context;
    private MyAudio myAudio;
    private ArrayList<MenuItem> menuItems;
    private MyAudioHelper myAudioHelper;

    /**
     * Builds the menu right away, so the lock entry reflects the audio's lock state at the time of
     * this call.
     */
    public void setMyAudio(MyAudio myAudio) {
        this.myAudio = myAudio;
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
    }

    /**
     * The lock entry switches between lock and unlock by the current state. Example: for a locked
     * audio it carries ACTION_UNLOCK with the unlock_audio text.
     */
    private void initData() {
        myAudioHelper = MyAudioHelper.getInstance();
        int lockAction;
        int lockStringId;
        if (myAudio.isLocked()) {
            lockAction = ACTION_UNLOCK;
            lockStringId = R.string.unlock_audio;
        } else {
            lockAction = ACTION_LOCK;
            lockStringId = R.string.lock_audio;
        }
        // List order is display order. The lock entry and the optional voice-change entry are pro
        // items.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(ACTION_DELETE, R.drawable.ic_file_delete, R.string.delete, false));
        menuItems.add(new MenuItem(ACTION_RENAME, R.drawable.ic_rename, R.string.rename_title, false));
        menuItems.add(new MenuItem(ACTION_SHARE, R.drawable.ic_file_share, R.string.share, false));
        menuItems.add(new MenuItem(ACTION_TRIM, R.drawable.ic_trim, R.string.clip, false));
        menuItems.add(new MenuItem(ACTION_VOLUME, R.drawable.ic_volume, R.string.set_volume, false));
        menuItems.add(new MenuItem(ACTION_SET_RING, R.drawable.ic_set_ring, R.string.set_ring, false));
        menuItems.add(new MenuItem(lockAction, R.drawable.ic_lock, lockStringId, true));
        if (AppConfigHelper.getInstance().isVoiceChangeShowAble()) {
            menuItems.add(new MenuItem(ACTION_VOICE_CHANGE, R.drawable.ic_sound_change, R.string.voice_change, true));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the system recreates the fragment, neither field is set, so the dialog closes
        // itself after 100 ms.
        if (myAudio == null || menuItems == null) {
            AsynchronousHandler.handlerMainThread().postDelayed(this::dismiss, 100);
            return null;
        }
        context = ((AppCompatActivity) getActivity());
        DialogFileMoreBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_file_more, container, false);
        binding.setData(myAudio);
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setHasFixedSize(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MenuAdapter adapter =new MenuAdapter(menuItems, v -> {
                    // The dialog is dismissed before the action runs, so any follow-up dialog or
                    // activity opens on its own.
                    dismissAllowingStateLoss();
                    MenuItem item = (MenuItem) v.getTag();
                    if (item != null) {
                        // Saved before verification so onVerified can run the same item. It is
                        // also set on the unlocked path, where onVerified is not expected.
                        pendingAction = item;
                        if (myAudio.isLocked()) {
                            LockHelper lockHelper = LockHelper.getInstance();
                            lockHelper.setOnVerifiedListener(FileMoreDialog.this);
                            lockHelper.viewLockAudio(context, myAudio);
                        } else {
                            continuAction(item);
                        }
                    }

                }
        );

        binding.rv.setAdapter(adapter);
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    private MenuItem pendingAction = null;

    /**
     * Runs one menu action. Pro items are blocked unless a purchase exists, which includes locking
     * or unlocking, as that item is marked pro.
     */
    private void continuAction(MenuItem item) {
        if (item.isProItem && !Purchasing.isPurchased()) {
            Purchasing.launch(context);
            return;
        }
        int action = item.action;
        switch (action) {
        case ACTION_RENAME:
            rename();
            break;
        case ACTION_TRIM:
            AudioCutActivity.start(context, myAudio.getPath());
            break;
        case ACTION_VOLUME:
            // The volume screen gets the audio's position in MyAudioHelper, not its path.
            SetVolumeActivity.start(context, MyAudioHelper.getInstance().indexOf(myAudio));
            break;
        case ACTION_SHARE:
            ArrayList<String> shareList = new ArrayList<>();
            shareList.add(myAudio.getPath());
            Util.shareAudio(shareList);
            break;
        case ACTION_DELETE:
            deleteFile();
            break;
        case ACTION_VOICE_CHANGE:
            AudioSoundChangeActivity.start(context, myAudio.getPath());
            break;
        case ACTION_LOCK:
            LockHelper.getInstance().lockAudio(context, myAudio);
            break;
        case ACTION_UNLOCK:
            LockHelper.getInstance().unlockAudio(myAudio);
            break;
        case ACTION_SET_RING:
            new SetRingDialog().getDialog(context, myAudio.getPath()).show();
        }
    }


    private void rename() {
        // The dialog is prefilled with the current tag and name.
        ReNameAndTagDialog dialog = new ReNameAndTagDialog(context, myAudio.getTag(), myAudio.getName());
        dialog.setOnActionListener(new OnActionListener<String[]>() {
            @Override
            public void onPositiveAction(String[] result) {
                // An empty first field only shows a toast; nothing is renamed.
                if (TextUtils.isEmpty(result[0])) {
                    Util.toast(R.string.dialog_rename_edit_null);
                    return;
                }
                // The item's list index and both fields are passed to renameAndTag. Its boolean
                // result picks the success or failure toast.
                if (myAudioHelper.renameAndTag(myAudioHelper.indexOf(myAudio), result[0], result[1])) {
                    Util.toast(R.string.dialog_rename_success);
                } else {
                    Util.toast(R.string.dialog_rename_fail);
                }
            }

            @Override
            public void onNegativeAction() {

            }
        });
        dialog.show();
    }


    /**
     * Does nothing when the file is gone from disk. Otherwise it asks for confirmation, with the
     * count formatted as 1.
     */
    private void deleteFile() {
        File file = new File(myAudio.getPath());
        if (file.exists()) {
            String s = String.format(Util.getString(R.string.brcycler_note), 1);
            NormalDialog normalDialog = new NormalDialog(context, s);
            normalDialog.setOnActionListener(new OnActionListener<Boolean>() {
                @Override
                public void onPositiveAction(Boolean result) {
                    // Confirming moves the recording to the recycler bin through MyAudioHelper; it
                    // does not delete the file directly.
                    myAudioHelper.remove2RecyclerBin(myAudio);
                }

                @Override
                public void onNegativeAction() {

                }
            }).show();
        }
    }


    @Override
    public void onVerified(MyAudio myAudio) {
        if (pendingAction != null) {
            continuAction(pendingAction);
            pendingAction = null;
        }
    }

    /**
     * One menu row: action id, icon and title resource ids, and whether it needs a purchase.
     */
    public static class MenuItem {
        public int action;
        public int title;
        public int icon;
        public boolean isProItem;
        public boolean needProStatus;

        public MenuItem(int action, int icon, int title, boolean isProItem) {
            this.action = action;
            this.icon = icon;
            this.title = title;
            this.isProItem = isProItem;
            // needProStatus starts equal to isProItem. setNeedProStatus can override it
            // afterwards.
            this.needProStatus = isProItem;
        }

        MenuItem setNeedProStatus(boolean needProStatus) {
            this.needProStatus = needProStatus;
            return this;
        }
    }
}
