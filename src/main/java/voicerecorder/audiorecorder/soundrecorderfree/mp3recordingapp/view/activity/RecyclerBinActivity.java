/*
 * Lists recordings held in the recycle bin, purges expired ones on entry, and lets the user
 * restore or permanently delete a selection. init pulls the items from MyAudioHelper, removes
 * those Util.isOutDate flags, and shows the rest in FileRecyclerBinAdapter in normal mode. A
 * select-all checkbox and the adapter's change listener keep the restore and delete buttons
 * enabled only while something is selected. Both actions take the checked items from the adapter,
 * hand them to MyAudioHelper and refresh the list.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityRecyclerBinBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.RecyclerBinActivityVM;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.FileRecyclerBinAdapter;

public class RecyclerBinActivity extends BaseActivity<ActivityRecyclerBinBinding, RecyclerBinActivityVM> {

    /**
     * Holds the displayed list and the current selection, selectAudios, which drives the two
     * action buttons.
     */
    private FileRecyclerBinAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecyclerBinActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recycler_bin;
    }

    @Override
    protected void bindViewModel() {

    }

    @Override
    protected void init() {

        ArrayList<MyAudio> list = MyAudioHelper.getInstance().getRecyclerItems();
        if (list.size() > 0) {
            removeOutDayItems(list);
        }
        adapter = new FileRecyclerBinAdapter(list, -1);
        adapter.setCurrentModel(FileRecyclerBinAdapter.NORMAL_MODEL);
        mDataBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.rv.setAdapter(adapter);


        mDataBinding.cbAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                adapter.chooseAll();
            } else {
                adapter.chooseNone();
            }

        });

        adapter.setListChangeListner(() -> {
            mDataBinding.ivResave.setEnabled(adapter.selectAudios.size() != 0);
            mDataBinding.ivDelete.setEnabled(adapter.selectAudios.size() != 0);
        });


        // The buttons start disabled because no list change has fired yet to set them.
        mDataBinding.ivResave.setEnabled(false);
        mDataBinding.ivDelete.setEnabled(false);

    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(RecyclerBinActivityVM.class);
    }

    public void onResave(View view) {
        // The selection is read and cleared in one call before MyAudioHelper acts, and
        // notifyDataSet then redraws the list.
        ArrayList<MyAudio> list = adapter.getAllCheckedItemsAndClear();
        MyAudioHelper.getInstance().recovery(list);
        adapter.notifyDataSet();
    }

    public void onDelete(View view) {
        ArrayList<MyAudio> list = adapter.getAllCheckedItemsAndClear();
        MyAudioHelper.getInstance().delete(list);
        adapter.notifyDataSet();
    }

    /**
     * Removes items that Util.isOutDate reports as expired from the list and deletes them for good
     * (file and row) through MyAudioHelper.
     */
    public void removeOutDayItems(ArrayList<MyAudio> list) {
        for (int i = 0; i < list.size(); i++) {
            MyAudio audio = list.get(i);
            if (Util.isOutDate(audio.getCreateTime())) {
                list.remove(audio);
                // delete(MyAudio) looks among the listed recordings, where bin items never are:
                // the batch delete removes the file and the row.
                MyAudioHelper.getInstance().delete(new ArrayList<>(java.util.Collections.singletonList(audio)));
                // Steps back because remove shifted the next item into index i. Example: in the
                // list [a expired, b], a is removed at i 0, i becomes -1, the loop raises it to 0,
                // and b is then checked.
                i--;
            }
        }
    }
}
