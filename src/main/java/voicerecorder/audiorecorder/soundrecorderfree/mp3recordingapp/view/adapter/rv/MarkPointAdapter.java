/*
 * Lists the mark points of a recording and forwards user actions to one OnClickCallBack. Rows come
 * from pointItems, which only notify refills. The adapter never edits the list itself, so a delete
 * or rename only reaches the screen after the callback's owner updates the data and calls notify.
 * A row tap reports the PointItem, and the more icon opens a popup whose delete and rename items
 * report the row position, with rename collecting the new name from a SimpleEditDialog first.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.MarkPoitItemBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.SimpleEditDialog;

public class MarkPointAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    Context context;
    ArrayList<PointItem> pointItems;
    OnClickCallBack onClickCallBack;

    public MarkPointAdapter() {
        pointItems = new ArrayList<>();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarkPoitItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.mark_poit_item, parent, false);
        context = binding.getRoot().getContext();
        return new CommonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        MarkPoitItemBinding binding = (MarkPoitItemBinding) holder.binding;
        binding.setData(pointItems.get(position));
        // position is the value bound here; it is passed unchanged into the menu and callbacks.
        binding.ivMore.setOnClickListener(v -> showMoreMenu(binding.ivMore, position));
        binding.getRoot().setOnClickListener(v -> {
            if (onClickCallBack != null) {
                // The item is looked up at click time from pointItems using the bound position.
                PointItem markPoint = pointItems.get(position);
                onClickCallBack.onMarkClick(markPoint);
            }
        });
        holder.binding.executePendingBindings();
    }

    private void showMoreMenu(View v, int position) {
        PopupMenu pop = new PopupMenu(v.getContext(), v);
        pop.inflate(R.menu.mark_item_more_pop);
        pop.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    if (onClickCallBack != null) {
                        onClickCallBack.onMarkDelete(position);
                    }
                    break;
                case R.id.action_rename:
                    if (onClickCallBack != null) {
                        // The dialog needs an Activity, so this cast requires the more icon's
                        // context to be one; the dialog is prefilled with the mark's current
                        // title.
                        new SimpleEditDialog((Activity) v.getContext(), Util.getString(R.string.rename_title), pointItems.get(position).getTitle()).setOnActionListener(new OnActionListener<String>() {
                            @Override
                            public void onPositiveAction(String message) {
                                onClickCallBack.onMarkRename(position, message);
                            }

                            @Override
                            public void onNegativeAction() {

                            }
                        }).show();
                    }

                    break;
            }
            return true;
        });
        pop.show();
    }

    @Override
    public int getItemCount() {
        return pointItems.size();
    }

    /**
     * Replaces all mark points with the contents of newData and redraws every row; it takes a
     * List, so it is an overload separate from Object.notify().
     */
    public void notify(List<PointItem> newData) {
        pointItems.clear();
        pointItems.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * onMarkClick gets the tapped item; onMarkRename and onMarkDelete get the bound position, and
     * rename also gets the entered text.
     */
    public interface OnClickCallBack {
        public void onMarkClick(PointItem pointItem);

        public void onMarkRename(int position, String newName);

        public void onMarkDelete(int position);
    }

}
