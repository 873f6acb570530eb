/*
 * Multi-select screen over all stored recordings, used to share the chosen files or move them to
 * the recycler bin. The adapter holds the selection. A select-all checkbox drives it, and its
 * change listener enables the share and delete buttons only while something is selected. Deleting
 * asks for confirmation and skips locked recordings. It then reloads the list from the audio
 * helper.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityFileSelectBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.FileRecyclerBinAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;

/**
 * 文件多选界面
 */
public class FileSelectActivity extends BaseActivity<ActivityFileSelectBinding, BaseViewModel> {

    private FileRecyclerBinAdapter adapter;

    /**
     * selectIndex is handed to the adapter; init reads it with -1 as the default when the extra is
     * absent.
     */
    public static void start(Context context, int selectIndex) {
        Intent intent = new Intent(context, FileSelectActivity.class);
        intent.putExtra("select_index", selectIndex);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        adapter = new FileRecyclerBinAdapter(MyAudioHelper.getInstance().getAllAudios(), getIntent().getIntExtra("select_index", -1));
        mDataBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.rv.setAdapter(adapter);

        // Checking selects every row and unchecking clears the whole selection, whatever was
        // picked by hand.
        mDataBinding.cbAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                adapter.chooseAll();
            } else {
                adapter.chooseNone();
            }
        });

        adapter.setListChangeListner(() -> {
            // Both action buttons are enabled together only while the selection holds at least one
            // item.
            mDataBinding.ivResave.setEnabled(adapter.selectAudios.size() != 0);
            mDataBinding.ivDelete.setEnabled(adapter.selectAudios.size() != 0);
        });

        // Starts disabled, because the list listener may not fire until the first selection
        // change.
        mDataBinding.ivResave.setEnabled(false);
        mDataBinding.ivDelete.setEnabled(false);
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void bindViewModel() {

    }

    public void onShare(View view) {
        ArrayList<MyAudio> allCheckedItems = adapter.getAllCheckedItems();
        ArrayList<String> paths = new ArrayList<>();
        // Only file paths are shared, in the order the adapter returns the checked items.
        for (MyAudio allCheckedItem : allCheckedItems) {
            paths.add(allCheckedItem.getPath());
        }
        share(paths);
    }

    public void onDelete(View view) {
        ArrayList<MyAudio> allCheckedItems = adapter.getAllCheckedItems();
        // An empty selection returns before any dialog is shown.
        if (allCheckedItems == null || allCheckedItems.size() == 0) return;
        // The count in the prompt is taken before locked items are dropped, so it includes them.
        String targetText = String.format(Util.getString(R.string.brcycler_note),allCheckedItems.size());
        new NormalDialog(this, targetText).setOnActionListener(new OnActionListener<Boolean>() {
            @Override
            public void onPositiveAction(Boolean params) {
                for (int i = 0; i < allCheckedItems.size(); i++) {
                    MyAudio myAudio = allCheckedItems.get(i);
                    if(myAudio.isLocked()){
                        // Locked recordings are removed from the list so they never reach the
                        // recycler bin; stepping i back keeps the next item from being skipped
                        // after the shift.
                        allCheckedItems.remove(myAudio);
                        i--;
                    }
                }
                MyAudioHelper.getInstance().remove2RecyclerBin(allCheckedItems);
                // Reloads from the helper so the moved files leave the list.
                adapter.setData(MyAudioHelper.getInstance().getAllAudios());
            }

            @Override
            public void onNegativeAction() {

            }
        }).show();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_file_select;
    }
}
