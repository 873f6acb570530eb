/*
 * Offers six fixed voice presets as a single-choice list. Each row shows a preset's name and is
 * marked selected when its position equals currentPosition. A tap records the position and redraws
 * all rows so that only that row stays selected. It then hands the chosen Sound to the registered
 * CallBack, if there is one.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.SoundChangeItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean.Sound;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class SoundChangeAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private List<Sound> sounds = new ArrayList<>();

    public SoundChangeAdapter() {
        sounds.add(new Sound(Util.getString(R.string.sound_female), 6f, 1f, 1f));//女声

        sounds.add(new Sound(Util.getString(R.string.sound_male), -6f, 1f, 1f));//男声

        sounds.add(new Sound(Util.getString(R.string.sound_robot), -9f, 1f, .9f));//机器人

        sounds.add(new Sound(Util.getString(R.string.sound_girl), 12f, 1f, 1f));//萝莉

        sounds.add(new Sound(Util.getString(R.string.sound_old_man), -3f, 1f, .68f));//老人

        sounds.add(new Sound(Util.getString(R.string.sound_minions), 9f, 1.2f, 1.5f));//小黄人
    }

    /**
     * -1 means no preset is selected, so every row starts unselected until the first tap.
     */
    private int currentPosition = -1;

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SoundChangeItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sound_change_item, parent, false);
        return new CommonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        SoundChangeItemBinding binding = (SoundChangeItemBinding) holder.binding;
        binding.tvTitle.setText(sounds.get(position).getName());
        binding.tvTitle.setSelected(currentPosition == position);
        binding.getRoot().setOnClickListener(view -> {
            // Capturing the bound position is sound because the preset list never changes after
            // the constructor.
            currentPosition = position;
            // A full refresh is needed so the previously selected row is rebound and loses its
            // selected state.
            notifyDataSetChanged();
            if (callBack != null) {
                callBack.onclick(sounds.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    /**
     * Optional; when it is null a tap still moves the selection but reports nothing.
     */
    CallBack callBack;

    public interface CallBack {
        void onclick(Sound sound);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
