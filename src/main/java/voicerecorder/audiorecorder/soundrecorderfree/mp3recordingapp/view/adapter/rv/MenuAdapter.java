/*
 * Shows a list of FileMoreDialog menu entries, each with an icon, a title and an optional pro
 * badge, and routes every row click to one shared listener. The adapter holds the caller's list,
 * not a copy. It stores each entry as its row view's tag so the listener can tell which entry was
 * clicked.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    ArrayList<FileMoreDialog.MenuItem> menuItems;
    View.OnClickListener onClickListener;

    public MenuAdapter(ArrayList<FileMoreDialog.MenuItem> menuItems, View.OnClickListener onClickListener) {
        this.menuItems = menuItems;
        this.onClickListener = onClickListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_audio_pop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        FileMoreDialog.MenuItem menuItem = menuItems.get(position);
        holder.iconView.setImageResource(menuItem.icon);
        holder.titleView.setText(menuItem.title);
        // The badge needs both the entry's isProItem flag and AppConfigHelper's proLogoShowAble
        // check; INVISIBLE rather than GONE keeps its space so rows line up either way.
        holder.proView.setVisibility(menuItem.isProItem && AppConfigHelper.getInstance().proLogoShowAble(2) ? View.VISIBLE : View.INVISIBLE);
        // The tag is reset on every bind, so a recycled row always carries its current entry.
        holder.itemView.setTag(menuItem);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        ImageView proView;

        MenuHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.icon);
            proView = itemView.findViewById(R.id.ic_pro_more);
        }
    }

}
