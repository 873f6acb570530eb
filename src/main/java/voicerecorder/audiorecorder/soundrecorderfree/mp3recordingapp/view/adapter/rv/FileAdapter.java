/*
 * Shows the list of recordings from the shared MyAudioHelper, keeping its own copy in allAudios.
 * That copy is refilled whenever the helper reports a data change or LockHelper reports a lock
 * state change. Each refill replaces the whole list and redraws every row. A tap plays the
 * recording at its position, going through LockHelper verification first when the recording is
 * locked. A long press opens the selection screen at the pressed position, and the more icon opens
 * a dialog for that recording.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.app.Activity;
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
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.FileSelectActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogUtils;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    /**
     * Snapshot of the helper's recordings; rows read only from here, so helper changes show up
     * only after notifyData refills it.
     */
    public ArrayList<MyAudio> allAudios;

    MyAudioHelper mHelper = MyAudioHelper.getInstance();
    private final Activity activity;

    public FileAdapter( Activity activity) {
        allAudios = new ArrayList<>();
        this.activity = activity;
        // Of the helper's callbacks only onDataChanged acts, by reloading everything; the
        // per-range item, insert and remove callbacks do nothing here.
        mHelper.setOnDataChangedListener(new MyAudioHelper.OnDataChangedListener() {
            @Override
            public void onInitCompleted() {

            }

            @Override
            public void onDataChanged() {
                notifyData();
            }

            @Override
            public void onItemChanged(int start, int count) {

            }

            @Override
            public void onItemInserted(int start, int count) {

            }

            @Override
            public void onItemRemoved(int start, int count) {

            }
        });
        allAudios.clear();
        allAudios.addAll(mHelper.getAllAudios());
        // Locking or unlocking also reloads, so each row's lock cover and tap behaviour follow the
        // new state.
        LockHelper.getInstance().setOnLockStateChangedListener((locked, accessKey) -> notifyData());


    }


    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FileItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.file_item, parent, false);
        FileViewHolder holder = new FileViewHolder(binding);
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition is read when the press happens, not at bind time, so it reflects
            // the row's current place in the adapter.
            FileSelectActivity.start(activity,holder.getAdapterPosition());
            return true;
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        MyAudio myAudio = allAudios.get(position);
        // A null entry is left unbound.
        if (myAudio == null) return;
           holder.dataBinding.setData(myAudio);
           holder.dataBinding.getRoot().setOnClickListener(v -> {
               if (myAudio.isLocked()) {
                   LockHelper lockHelper = LockHelper.getInstance();
                   // The verified listener is set before viewLockAudio starts the check, so a
                   // successful check opens playback for this row's bound position.
                   lockHelper.setOnVerifiedListener(audio -> {
                       PlayActivity.start(activity,position);
                   });
                   lockHelper.viewLockAudio(activity, myAudio);
               } else {
                   PlayActivity.start(activity,position);
               }
           });
           holder.dataBinding.ivMore.setOnClickListener(v -> DialogUtils.showFileMoreDialog(activity, myAudio));
           // Visibility is set in both branches because holders are recycled and would otherwise
           // keep the previous row's cover state.
           holder.dataBinding.ivLockCover.setVisibility(myAudio.isLocked() ? View.VISIBLE : View.GONE);
           // Applies the binding now instead of on the next frame, so the row is measured with
           // this recording's data.
           holder.dataBinding.executePendingBindings();

    }


    public void notifyData() {
        allAudios.clear();
        allAudios.addAll(mHelper.getAllAudios());
        notifyDataSetChanged();
        KLog.d("TAG", "notifyData: allAudios==" + allAudios.size());
    }

    @Override
    public int getItemCount() {
        return allAudios == null ? 0 : allAudios.size();
    }


    public static class FileViewHolder extends RecyclerView.ViewHolder {
        FileItemBinding dataBinding;

        public FileViewHolder(@NonNull FileItemBinding binding) {
            super(binding.getRoot());
            dataBinding = binding;
        }
    }

}
