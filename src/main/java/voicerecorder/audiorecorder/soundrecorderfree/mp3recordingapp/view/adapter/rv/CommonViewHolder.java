/*
 * Row holder for any data-bound layout: it uses the binding's root as the item view and keeps the
 * binding, which adapters cast back to their own generated binding class.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding binding;

    public CommonViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
