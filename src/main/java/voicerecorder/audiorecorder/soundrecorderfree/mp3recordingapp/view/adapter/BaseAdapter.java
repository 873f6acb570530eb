/*
 * Base RecyclerView adapter that keeps the RecyclerView it is attached to. Subclasses use it to
 * report item clicks, with that view, to one optional listener, and callers use it to halt
 * scrolling.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.listener.OnItemClickListener;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener mOnItemClickListener;
    RecyclerView recyclerView;

    /**
     * Subclasses call this from their click handlers. With no listener set the click is dropped,
     * and before attachment the listener receives a null RecyclerView.
     */
    protected void onItemClick(View itemView, int position){
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClicked(recyclerView, itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void stopScroll(){
        if (recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.stopNestedScroll();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
