/*
 * RecyclerView adapter for CommonViewHolder that reports zero items, so a list using it stays
 * empty and binding does nothing.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.CommonViewHolder;

public class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count of zero leaves RecyclerView no positions to create or bind holders for.
        return 0;
    }
}
