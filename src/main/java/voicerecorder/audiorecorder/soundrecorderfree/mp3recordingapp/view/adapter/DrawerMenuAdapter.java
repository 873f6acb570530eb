/*
 * Feeds the navigation drawer's expandable list. The constructor builds the groups once, and
 * getGroupView and getChildView bind rows from that list and attach click handlers. Each tap leads
 * to a screen, a purchase flow or a system file picker, and only while the weakly held activity is
 * alive and not finishing. A child item first checks its read permission; when that is missing it
 * shows a dialog and stores the tapped item in pendingTitleId, because every item asks with the
 * same request code. chooseFile turns an item's string id into a picker request code and MIME
 * type.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welnedor.billing.Purchasing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean.DataEntity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FeedbackAPI;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.AdConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.MoreAppActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.RecyclerBinActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SettingActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.WebActivity;

/**
 * A group whose children list is null is a leaf that acts on a tap; a group with a list only
 * expands and collapses.
 */
public class DrawerMenuAdapter extends BaseExpandableListAdapter {
    /**
     * Group rows in drawer order; reFreshData replaces the whole list.
     */
    private List<DataEntity> dataEntity = new ArrayList<>();
    private CheckBoxListener checkBoxListener;
    /**
     * Weak, so the adapter does not keep the activity alive; every click handler reads it and does
     * nothing once it is gone or finishing.
     */
    private WeakReference<Activity> reference;
    public static int[] slideList = {
            R.string.professional_title,
            R.string.function,
            R.string.setting,
            R.string.recycler_bin,
            R.string.more_app,
            R.string.common_problems,
            R.string.comments_to_us,
    };

    /**
     * Two entries depend on remote flags read once, here. With voice change off and self ads off
     * there are 6 groups and the function group has 4 children; with both on there are 7 groups
     * and 5 children.
     */
    public DrawerMenuAdapter(Activity activity) {
        reference = new WeakReference<>(activity);
        ArrayList <Integer> chirldDataList = new ArrayList<>();
        // Child entries are string resource ids, and each id picks the row label, the pro badge
        // and the chooseFile action.
        chirldDataList.add(R.string.clip);
        if (AppConfigHelper.getInstance().isVoiceChangeShowAble()) {
            chirldDataList.add(R.string.voice_change);
        }
        chirldDataList.add(R.string.set_volume);
        chirldDataList.add(R.string.set_ring);
        chirldDataList.add(R.string.video_to_audio);
        // The icon passed here is also the key getGroupView switches on for a leaf's action, so
        // two leaves with the same icon would run the same action.
        dataEntity.add(new DataEntity(R.drawable.ic_pro, R.string.professional_title, null));
        dataEntity.add(new DataEntity(R.drawable.ic_function, R.string.function, chirldDataList));
        dataEntity.add(new DataEntity(R.drawable.ic_setting, R.string.setting, null));
        dataEntity.add(new DataEntity(R.drawable.ic_trash, R.string.recycler_bin, null));
        dataEntity.add(new DataEntity(R.drawable.ic_faq, R.string.common_problems, null));
        dataEntity.add(new DataEntity(R.drawable.ic_file_share, R.string.share_app, null));
        if (AdConfigHelper.getInstance().isSelfAdShownAble()) {
            dataEntity.add(new DataEntity(R.drawable.ic_more_app, R.string.more_app, null));
        }
        dataEntity.add(new DataEntity(R.drawable.ic_feedback, R.string.comments_to_us, null));
    }


    @Override
    public int getGroupCount() {
        // reFreshData may store null, which reads here as no groups.
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A leaf's null list counts as zero children.
        List<Integer> childrenDataList = dataEntity.get(groupPosition).getChildrenDataList();
        return childrenDataList == null ? 0 : childrenDataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the title text, not the DataEntity.
        return dataEntity.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataEntity.get(groupPosition).getChildrenDataList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ParentHolder parentHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder kept in the tag lets a recycled row skip the
            // findViewById calls.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parent_item, null);
            parentHolder = new ParentHolder();
            parentHolder.tvParent = convertView.findViewById(R.id.tv_parent);
            parentHolder.tv_ad = convertView.findViewById(R.id.tv_ad);
            parentHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            parentHolder.img_right = convertView.findViewById(R.id.iv_right);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        DataEntity dataBean = dataEntity.get(groupPosition);
        String title = dataBean.getTitle();
        parentHolder.tvParent.setText(dataEntity.get(groupPosition).getTitle());
        // The ad label shows only on the row whose title equals the localized more-app text.
        parentHolder.tv_ad.setVisibility(title.equals(Util.getString(R.string.more_app)) ? View.VISIBLE : View.GONE);
        parentHolder.iv_icon.setImageResource(dataEntity.get(groupPosition).getRes());
        boolean hasChild = dataEntity.get(groupPosition).getChildrenDataList() != null;
        // The arrow marks an expandable group; leaves hide it.
        parentHolder.img_right.setVisibility(hasChild ? View.VISIBLE : View.GONE);
        if (!hasChild) {
            // Set again on every bind because rows are recycled; the handler captures this
            // position's DataEntity.
            convertView.setOnClickListener(view -> {
                KLog.d("onClick: ");
                Activity activity = reference.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Dispatch goes by the icon resource, which identifies each leaf.
                    switch (dataBean.getRes()) {
                        case R.drawable.ic_pro:
                            Purchasing.launch(activity);
                            break;
                        case R.drawable.ic_setting:
                            SettingActivity.start(parentHolder.tvParent.getContext());
                            break;
                        case R.drawable.ic_trash:
                            RecyclerBinActivity.start(activity);
                            break;
                        case R.drawable.ic_more_app:
                            // When isOversea is true the developer's store page opens through a
                            // VIEW intent, and the catch keeps the drawer running if starting it
                            // throws. Otherwise the in-app MoreAppActivity opens.
                            if (App.instance.isOversea()) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                activity.startActivity(new Intent(activity, MoreAppActivity.class));

                            }
                            break;
                        case R.drawable.ic_faq:
                            // The FAQ address is built from the device language code, such as
                            // "en".
                            String language = Util.getLocale().getLanguage();
                            WebActivity.start(activity, Util.getString(R.string.common_problems), UriHelper.getFAQUrl(language));
                            break;
                        case R.drawable.ic_feedback:
                            FeedbackAPI.openFeedbackActivity(activity);
                            break;
                        case R.drawable.ic_file_share:
                            // One of two share texts, chosen by isOversea, gets a utm_source
                            // parameter appended to mark shares from the drawer.
                            Util.shareText(activity,
                                    null,
                                    (App.instance.isOversea() ? Util.getString(R.string.share_app_out_wall) : Util.getString(R.string.share_app_in_wall)) + "&utm_source=vr_setting_share");
                            break;
                    }
                }
            });
        } else {
            // A recycled view may still carry a leaf's listener. Clearing it keeps a tap on this
            // group from running another row's action and leaves the tap to the list.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        // 180 degrees flips the arrow while the group is open. It is reset explicitly because the
        // view may have been reused from an open group.
        if (isExpanded)
            parentHolder.img_right.setRotation(180);
        else
            parentHolder.img_right.setRotation(0);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildrenHolder childrenHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.childrens_item, null);
            childrenHolder = new ChildrenHolder();
            childrenHolder.tvChild = convertView.findViewById(R.id.tv_child);
            childrenHolder.ic_pro_more = convertView.findViewById(R.id.ic_pro_more);
            convertView.setTag(childrenHolder);
        } else {
            childrenHolder = (ChildrenHolder) convertView.getTag();
        }
        // The string id is both the label and the action key.
        Integer titleId = dataEntity.get(groupPosition).getChildrenDataList().get(childPosition);
        childrenHolder.tvChild.setText(Util.getString(titleId));
        // The badge marks voice change, the only child that chooseFile gates behind a purchase.
        childrenHolder.ic_pro_more.setVisibility(titleId == R.string.voice_change ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(v -> {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                PermissionsUtil permissionsUtil = new PermissionsUtil(activity);
                    String[] permission;
                    // Video to audio picks video files, so it needs the external read permission;
                    // every other child reads audio.
                    if (titleId.intValue()==R.string.video_to_audio) {
                        permission = PermissionsUtil.getReadExternalPermissions();
                    } else {
                        permission = PermissionsUtil.getReadAudioPermissions();
                    }
                    // With the permission already held, the picker opens at once.
                    if (permissionsUtil.onlyCheckPermission(permission)) {
                        chooseFile(activity, titleId);
                    } else {
                        // When checkGuestAndShow returns true, the tap ends here and no permission
                        // dialog is shown.
                        if (AppConfigHelper.getInstance().checkGuestAndShow(activity)) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.tip_write_audio_permission)
                                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                                    // The request code is REQUEST_TYPE_TRIM for every item, so the
                                    // permission result alone does not tell which item was tapped.
                                    permissionsUtil.requestPermissions(permission, MainActivity.REQUEST_TYPE_TRIM);
                                    PermissionsUtil.showFloatPermissionTip(activity, "存储权限说明", activity.getString(R.string.tip_write_audio_permission));
                                })
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .setCancelable(false)
                                .show();
                        // Stored as soon as the dialog shows, before the user decides; a cancel
                        // leaves the value in place until the next such tap.
                        pendingTitleId = titleId;
                    }
            }
        });
        return convertView;
    }

    /**
     * Maps a child's string id to a picker request code and MIME type; any id not listed does
     * nothing.
     */
    public void chooseFile(Activity activity, int titleId) {
        switch (titleId) {
            case R.string.voice_change:
                // Without a purchase, voice change opens the purchase flow instead of the picker,
                // and break leaves the switch.
                if (!Purchasing.isPurchased()) {
                    Purchasing.launch(activity);
                    break;
                }
                Util.getFile4System(activity, false, MainActivity.REQUEST_TYPE_VOICE_CHANGE, "audio/*");
                break;
            case R.string.clip:
                Util.getFile4System(activity, false, MainActivity.REQUEST_TYPE_TRIM, "audio/*");
                break;
            case R.string.set_volume:
                Util.getFile4System(activity, false, MainActivity.REQUEST_TYPE_SET_VOLUME, "audio/*");
                break;
            case R.string.set_ring:
                Util.getFile4System(activity, false, MainActivity.REQUEST_TYPE_RING, "audio/*");
                break;
            case R.string.video_to_audio:
                Util.getFile4System(activity, false, MainActivity.REQUEST_TYPE_V2A, "video/*");
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the caller's list as given and redraws; the entries built by the constructor are
     * dropped.
     */
    public void reFreshData(List<DataEntity> dataEntity) {
        this.dataEntity = dataEntity;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so that taps on child rows are delivered.
        return true;
    }

    class ParentHolder {
        TextView tvParent;
        TextView tv_ad;
        ImageView iv_icon;
        ImageView img_right;
    }

    /**
     * The child string id of the last tap that needed a permission dialog; it stays 0 until such a
     * dialog has been shown.
     */
    public int pendingTitleId;

    class ChildrenHolder {
        TextView tvChild;
        ImageView ic_pro_more;
    }

    public interface CheckBoxListener {
        void checkStateListener(int groupPosition, int chirldGroupPositon, boolean isCheck);
    }
}
