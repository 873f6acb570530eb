/*
 * Shows recycler-bin recordings with a checkbox per row and tracks the checked ones in
 * selectAudios, a list separate from the displayed one. Each checkbox change adds or removes its
 * recording and, only when the selection really changed, calls the registered OnListChangeListner.
 * The display mode switches each row's label between a deletion-day text in normal mode and the
 * recording's tag plus lock cover in select mode. chooseAll, chooseNone, setData and the getters
 * let the owning screen drive and read the selection.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.recorder.binding.BindingAdapterFunction;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileRecyclerBinItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class FileRecyclerBinAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    MyAudioHelper helper = MyAudioHelper.getInstance();

    /**
     * Mode values compared against currentModel; the adapter starts in SELECT_MODEL.
     */
    public static int NORMAL_MODEL = 0;
    public static int SELECT_MODEL = 1;
    OnListChangeListner listChangeListner;
    ArrayList<MyAudio> list;
    public ArrayList<MyAudio> selectAudios;
    private int currentModel = 1;

    /**
     * Copies the given recordings and preselects the one at selectIndex when it is in range: with
     * five items, selectIndex 2 checks the third, while -1 or 5 checks none.
     */
    public FileRecyclerBinAdapter(ArrayList<MyAudio> list, int selectIndex) {
        this.list = new ArrayList<>();
        selectAudios = new ArrayList<>();
        this.list.clear();
        this.list.addAll(list);
        if (selectIndex >= 0 && selectIndex < this.list.size()) {
            selectAudios.add(this.list.get(selectIndex));
        }
    }

    /**
     * Redraws all rows so every label switches to the new mode's style.
     */
    public void setCurrentModel(int model) {
        currentModel = model;
        notifyDataSetChanged();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileRecyclerBinItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.file_recycler_bin_item, parent, false);
        return new CommonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        MyAudio myAudio = this.list.get(position);
        FileRecyclerBinItemBinding binding = (FileRecyclerBinItemBinding) holder.binding;
        binding.setData(myAudio);
        // The old listener is removed before setChecked, otherwise a recycled holder's listener
        // would fire for the previous recording and change its selection.
        binding.cbSelect.setOnCheckedChangeListener(null);
        binding.cbSelect.setChecked(selectAudios.contains(myAudio));
        binding.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The contains checks, which rely on MyAudio.equals, keep each recording in the
                // selection at most once and call listChange only on a real change.
                if (!selectAudios.contains(myAudio)) {
                    selectAudios.add(myAudio);
                    listChange();
                }
            } else {
                if (selectAudios.contains(myAudio)) {
                    selectAudios.remove(myAudio);
                    listChange();
                }
            }
        });
        if (currentModel == NORMAL_MODEL) {
            binding.tvTab.setVisibility(View.VISIBLE);
            binding.tvTab.setTextColor(binding.getRoot().getResources().getColor(R.color.sec_text));
            binding.tvTab.setBackground(null);
            // Normal mode shows a deletion-day text that Util.getDeleteDay computes from the
            // creation time, with no background.
            binding.tvTab.setText(Util.getDeleteDay(myAudio.getCreateTime()));
        } else {
            BindingAdapterFunction.setFileTag(binding.tvTab, myAudio.getTag());
            binding.tvTab.setTextColor(binding.getRoot().getResources().getColor(R.color.blue));
            binding.tvTab.setBackgroundResource(R.drawable.shape_file_tab);
            binding.ivLockCover.setVisibility(myAudio.isLocked() ? View.VISIBLE: View.GONE);
        }
        holder.binding.executePendingBindings();
    }

    private void listChange() {
        if (listChangeListner != null) {
            listChangeListner.onListChange();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reloads from the helper's recycler items; unlike setData, it keeps selectAudios as it is.
     */
    public void notifyDataSet() {
        list.clear();
        list.addAll(helper.getRecyclerItems());
        notifyDataSetChanged();
    }

    /**
     * Clears the selection before replacing the rows; the change listener is not called here.
     */
    public void setData(ArrayList<MyAudio> list) {
        selectAudios.clear();
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void chooseAll() {
        selectAudios.clear();
        selectAudios.addAll(this.list);
        listChange();
        notifyDataSetChanged();
    }

    public void chooseNone() {
        selectAudios.clear();
        listChange();
        notifyDataSetChanged();
    }

    /**
     * Returns a copy of the selection and then empties it, without redrawing rows or calling the
     * listener.
     */
    public ArrayList<MyAudio> getAllCheckedItemsAndClear() {
        ArrayList<MyAudio> datas = new ArrayList<>();
        datas.addAll(selectAudios);
        selectAudios.clear();
        return datas;
    }
    /**
     * Returns the live selection list, so changes a caller makes to it change the adapter's
     * selection.
     */
    public ArrayList<MyAudio> getAllCheckedItems() {
        return selectAudios;
    }

    public void setListChangeListner(OnListChangeListner listChangeListner) {
        this.listChangeListner = listChangeListner;
    }

    /**
     * Called after the selection changes through a checkbox, chooseAll or chooseNone.
     */
    public interface OnListChangeListner {
        void onListChange();
    }

}
