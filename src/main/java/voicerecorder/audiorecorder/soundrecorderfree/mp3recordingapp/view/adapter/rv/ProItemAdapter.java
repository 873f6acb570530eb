/*
 * Builds a fixed list of seven menu entries once in the constructor and shows them as rows of a
 * RecyclerView. Each row inflates a data-bound layout, gets its entry through setData, and has its
 * image set directly from the entry's icon resource. The row count is the list size, and nothing
 * in the class changes the list after construction.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ProPoitItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog;

public class ProItemAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * The constructor replaces the list this initializer creates, so the entries added there are
     * the only contents.
     */
    ArrayList<FileMoreDialog.MenuItem> menuItems = new ArrayList<>();

    public ProItemAdapter() {
        menuItems = new ArrayList<>();
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_no_ad, R.string.remove_ads, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_hifi, R.string.professional_function_hifi, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_pro_sound_change, R.string.voice_change, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_pro_lock, R.string.professional_function_lock_audio, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_jump_silence, R.string.professional_function_3, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_vip_server, R.string.professional_function_2, false));
        menuItems.add(new FileMoreDialog.MenuItem(0, R.drawable.ic_fresh_function, R.string.professional_function_7, false));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        ProPoitItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.pro_poit_item, parent, false);
        return new CommonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder above, which always
        // wraps a ProPoitItemBinding.
        ProPoitItemBinding binding = (ProPoitItemBinding) holder.binding;
        binding.setData(menuItems.get(position));
        // The icon is applied here by hand from the entry's resource id, alongside the data
        // binding.
        binding.iv.setImageResource(menuItems.get(position).icon);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
