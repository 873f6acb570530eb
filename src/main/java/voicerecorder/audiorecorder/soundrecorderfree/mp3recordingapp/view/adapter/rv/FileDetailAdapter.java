/*
 * Lists the properties of one audio file as title and value rows. init turns a FileInfo into seven
 * SimpleListItem entries in a fixed order, each title taken from string resources. Each bind
 * copies one entry's title and value into the row's two text views.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileDetailItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean.FileInfo;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean.SimpleListItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class FileDetailAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    ArrayList<SimpleListItem> menuItems;

    /**
     * Must run before the RecyclerView first asks for the item count, since menuItems is only
     * created here; a later call replaces the list but does not notify the adapter.
     */
    public void init(FileInfo fileInfo) {

                menuItems = new ArrayList<>();
                menuItems.add(new SimpleListItem(Util.getString(R.string.file_name), fileInfo.name));
        menuItems.add(new SimpleListItem(Util.getString(R.string.file_size), fileInfo.size));
        menuItems.add(new SimpleListItem(Util.getString(R.string.file_duration),fileInfo.duration));
        menuItems.add(new SimpleListItem(Util.getString(R.string.audio_channels), fileInfo.channel));
        menuItems.add(new SimpleListItem(Util.getString(R.string.bit_rate), fileInfo.bitRate));
        menuItems.add(new SimpleListItem(Util.getString(R.string.sampling_rate), fileInfo.sampleRate));
        menuItems.add(new SimpleListItem(Util.getString(R.string.save_path), fileInfo.path));

        }



    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileDetailItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.file_detail_item, parent, false);
        return new CommonViewHolder(binding);

    }

    @Override
    public void onBindViewHolder( CommonViewHolder holder, int position) {
        SimpleListItem simpleListItem = menuItems.get(position);
        // The cast holds because onCreateViewHolder only inflates file_detail_item.
        FileDetailItemBinding binding = (FileDetailItemBinding) holder.binding;
        binding.tvTitle.setText(simpleListItem.title);
        // SimpleListItem keeps the value in its name field; for the first row that is the file
        // name, for the last the save path.
        binding.tvValue.setText(simpleListItem.name);


    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


}
