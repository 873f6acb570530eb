/*
 * Lists the tags held by the shared AudioTagHelper and lets each one be renamed or deleted from a
 * popup menu. It keeps no copy: the count and each row's title are read from the helper on every
 * call, so every edit goes to the helper first and the adapter is notified after. Tapping a row
 * opens a popup anchored on its more icon. Rename goes through a SimpleEditDialog and reports
 * success or failure with a toast.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.BaseAdapter;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.SimpleEditDialog;

public class ManagerTagAdapter extends BaseAdapter<ManagerTagAdapter.ViewHolder> {

    private Activity mActivity;
    private AudioTagHelper mTagHelper;

    public ManagerTagAdapter(Activity activity) {
        mActivity = activity;
        mTagHelper = AudioTagHelper.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_manager_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AudioTagHelper.AudioTag tag = mTagHelper.getTags().get(position);
        holder.titleView.setText(tag.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The popup is anchored to the more icon even though the listener is on the whole row.
            final PopupMenu popupMenu = new PopupMenu(mActivity, holder.moreView);
            // The item ids drive the switch below: id 1 deletes, id 0 renames.
            popupMenu.getMenu().add(0, 1, 0, R.string.delete);
            popupMenu.getMenu().add(0, 0, 0, R.string.rename_title);
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case 0:
                        new SimpleEditDialog(mActivity, Util.getString(R.string.rename_title), tag.getTitle()).setOnActionListener(new OnActionListener<String>() {
                            @Override
                            public void onPositiveAction(String message) {
                                // updateTag returns whether the rename was stored; only then is
                                // the row redrawn.
                                if (AudioTagHelper.getInstance().updateTag(position, message)) {
                                    notifyItemChanged(position);
                                    Util.toast(R.string.save_success);
                                } else {
                                    Util.toast(R.string.dialog_rename_fail);
                                }
                            }

                            @Override
                            public void onNegativeAction() {

                            }
                        }).show();
                        break;
                    case 1:
                        // The tag is removed from the helper before notifying, so getItemCount
                        // already returns the smaller count.
                        AudioTagHelper.getInstance().removeTag(position);
                        notifyRemoved(position);
                        break;
                }
                return true;
            });
            popupMenu.show();
        });
    }

    @Override
    public int getItemCount() {
        return mTagHelper.getTags().size();
    }

    /**
     * Each row's click handler keeps the position it was bound with, so after a removal the rows
     * from pos onward are rebound to pick up their shifted positions; for example, deleting
     * position 1 of 4 makes the row that was at position 2 rebind as position 1.
     */
    public void notifyRemoved(final int pos) {
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Looks up the title and more icon views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView moreView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_tag);
            moreView = itemView.findViewById(R.id.ic_more);
        }
    }

}
