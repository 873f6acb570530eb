/*
 * Lists recorded audios from the MyAudioHelper singleton, starting with all of them and switching
 * to the helper's search results once a key is set. Each bound row shows its audio and opens the
 * play screen at the audio's index in the helper. A locked audio must first pass verification
 * through LockHelper. The row's more icon opens the more-actions dialog, and every match of the
 * key in the title is highlighted. setSearchKey and notifyDataChanged both rebuild the list from
 * the helper and redraw every row.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogUtils;

public class SearchAudioAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    public ArrayList<MyAudio> datas = new ArrayList<>();
    private final Activity activity;
    /**
     * Never null, because setSearchKey turns null into an empty string; an empty key turns
     * highlighting off.
     */
    private String searchKey;

    private final int backgroundColor;
    private final MyAudioHelper mHelper;

    public SearchAudioAdapter(Activity activity) {
        this.activity = activity;
        this.searchKey = "";
        this.backgroundColor = activity.getResources().getColor(R.color.colorAccent);
        this.mHelper = MyAudioHelper.getInstance();
        datas.clear();
        // Starts from the full list; the list holds search results only after setSearchKey or
        // notifyDataChanged runs.
        datas.addAll(mHelper.getAllAudios());
    }

    public void setSearchKey(String key) {
        if (key == null) {
            this.searchKey = "";
        } else {
            this.searchKey = key;
        }
        notifyDataChanged();
    }

    @Override
    public FileAdapter.FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FileItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.file_item, parent, false);
        return new FileAdapter.FileViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FileAdapter.FileViewHolder holder, int position) {
        MyAudio entity = datas.get(position);
        // A null entry is skipped, so the recycled row keeps whatever it was last bound to.
        if (entity == null) return;
        holder.dataBinding.setData(entity);
        holder.dataBinding.getRoot().setOnClickListener(view -> {
            if (entity.isLocked()) {
                LockHelper mLockHelper = LockHelper.getInstance();
                // The listener is set on the shared LockHelper before viewLockAudio, so the
                // audio's index is looked up only after verification succeeds.
                mLockHelper.setOnVerifiedListener(data -> {
                    // 找到需要的集合和位置，传入Play界面
                    PlayActivity.start(activity, mHelper.indexOf(data));
                });
                mLockHelper.viewLockAudio(activity, entity);
                return;
            }
            // 找到需要的集合和位置，传入Play界面
            PlayActivity.start(activity, mHelper.indexOf(entity));
        });
        holder.dataBinding.ivMore.setOnClickListener(view -> DialogUtils.showFileMoreDialog(activity, entity));
        holder.dataBinding.ivLockCover.setVisibility(entity.isLocked() ? View.VISIBLE : View.GONE);
        // Pending bindings run now, so the highlighted title set below is applied after them.
        holder.dataBinding.executePendingBindings();
        final String name = entity.getName();
        SpannableString spannableString = new SpannableString(name);
        markColor(spannableString, name, 0);
        holder.dataBinding.tvTitle.setText(spannableString);
    }

    private void markColor(SpannableString spannableString, String content,
                            int startIndex) {
        // This guard also prevents endless recursion, since indexOf with an empty key returns
        // startIndex every time.
        if (searchKey.length() == 0) {
            return;
        }
        int i = content.toLowerCase().indexOf(searchKey, startIndex);
        if (i != -1) {
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor), i, i + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), i, i + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: for the name "abcab"
            // and the key "ab" it marks 0 to 2, then 3 to 5, then finds nothing from 5 and stops.
            markColor(spannableString, content, i + searchKey.length());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void notifyDataChanged() {
        datas.clear();
        // The list is reloaded from the helper's search results rather than filtered here; within
        // this class the key only drives highlighting.
        datas.addAll(mHelper.getSearchAudios());
        notifyDataSetChanged();
    }
}
