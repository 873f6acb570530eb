/*
 * Inflates rows from file_chose_bin_item into a CommonViewHolder, but reports zero items and binds
 * nothing, so a RecyclerView using it stays empty.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileChoseBinItemBinding;

public class FileSelectAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileChoseBinItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.file_chose_bin_item, parent, false);
        return new CommonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of 0, the RecyclerView never calls onCreateViewHolder or onBindViewHolder.
        return 0;
    }



}
