/*
 * Lists other apps in a RecyclerView, each row showing an icon, a name, a description and an
 * action label reading open or install. An item's install state starts unknown, and binding such a
 * row starts a CheckTask that checks installation in the background. The task stores the answer on
 * the item and relabels the row if the row still shows that package. Tapping the action opens the
 * app when it is known to be installed, and otherwise sends the user to the store page for its
 * package.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class MoreAppAdapter extends BaseAdapter<MoreAppAdapter.ViewHolder> {
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    /**
     * The list passed in is held as is, and a null list gives zero rows.
     */
    private final ArrayList <AppItem> mAppItems;

    public MoreAppAdapter(Activity activity, ArrayList<AppItem> appItems) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mAppItems = appItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppItem appItem = mAppItems.get(position);
        holder.iconView.setImageResource(appItem.iconResId);
        holder.titleView.setText(appItem.name);
        holder.descView.setText(appItem.descResId);
        holder.actionView.setClickable(true);
        // The tag records which package this recycled row now shows, so a late CheckTask result
        // for an earlier item can be ignored.
        holder.actionView.setTag(appItem.packageName);
        // appState -1 means not yet checked, 1 installed and 0 not installed; only unchecked items
        // start a background check.
        if (appItem.appState == -1){
            new CheckTask(holder.actionView, appItem).check();
        } else if (appItem.appState == 1){
            holder.actionView.setText(R.string.open);
        } else {
            holder.actionView.setText(R.string.install);
        }
        // The state is read at tap time, so a check that finishes after binding still changes what
        // the tap does.
        holder.actionView.setOnClickListener(v -> {
            if (appItem.appState == 1){
                Util.openApp(appItem.packageName);
            } else {
                Util.goToMarket(mActivity,
                        appItem.packageName,
                        App.instance.isOversea() ? "com.android.vending" : null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAppItems == null ? 0 : mAppItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView descView;
        TextView actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ic);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_info);
            actionView = itemView.findViewById(R.id.tv_next);
        }
    }

    static class CheckTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The soft reference lets the row view be collected while the check runs; the result is
         * then only cached on the item.
         */
        private final SoftReference<TextView> textViewWrap;
        private final AppItem appItem;

        CheckTask(TextView textView, AppItem appItem) {
            this.textViewWrap = new SoftReference<>(textView);
            this.appItem = appItem;
        }

        void check() {
            TextView textView = textViewWrap.get();
            if(textView == null || appItem == null){
                return;
            }
            // The label stays unclickable until the result arrives.
            textView.setClickable(false);
            textView.setTag(appItem.packageName);
            execute(appItem.packageName);
        }

        @Override
        protected Boolean doInBackground(String... packages) {
            return Util.installed(packages[0]);
        }

        @Override
        protected void onPostExecute(Boolean installed) {
            if(appItem == null){
                return;
            }
            // Caching the result on the item lets later binds set the label directly without
            // another check.
            appItem.appState = installed ? 1 : 0;
            TextView textView = textViewWrap.get();
            if(textView == null){
                return;
            }
            textView.setClickable(true);
            // A row recycled for another package has a different tag and is left alone; for
            // example, a row rebound from package A to package B ignores A's result.
            if (appItem.packageName.equals(textView.getTag())) {
                if(appItem.appState == 1){
                    textView.setText(R.string.open);
                }else{
                    textView.setText(R.string.install);
                }
            }
        }
    }

    public static class AppItem {
        int iconResId;
        String name;
        int descResId;
        String packageName;
        int appState = -1;

        public AppItem(int iconResId, String name, int descResId, String packageName) {
            this.iconResId = iconResId;
            this.name = name;
            this.descResId = descResId;
            this.packageName = packageName;
        }
    }
}
