/*
 * Shows the audio tags from AudioTagHelper as selectable text chips. A "no tag" chip comes first,
 * and when adding is allowed an add chip comes last and creates a tag through SimpleEditDialog.
 * mTagsArr holds the tag chips in display order: slot 0 is "no tag" and slot i+1 is the helper's
 * tag i. refreshTagText keeps that list and the layout in step with the helper, which the dialog
 * listens to from getContentView until it is dismissed. Without the add option there is no confirm
 * button, so tapping a chip reports the result and closes the dialog at once.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.ManagerTagActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.LineWrapLinearLayout;

/**
 * 对音频进行标签分类的类
 */
public class AudioTagDialog extends BaseDialog<String> implements AudioTagHelper.OnDataChangedListener {

    private LineWrapLinearLayout mGroupView;
    /**
     * Also decides whether the confirm button exists; see getPositiveButtonTextId.
     */
    private boolean mAddAble;
    private String mSelectedTagId;
    /**
     * Holds only tag chips, never the add chip, so its indexes match the layout's children; the
     * add chip always stays last.
     */
    private ArrayList<TextView> mTagsArr;


    public AudioTagDialog(Activity activity, String tagId, boolean addAble) {
        super(activity);
        mAddAble = addAble;
        mSelectedTagId = tagId;
        mTagsArr = new ArrayList<>();

    }

    /**
     * 根据tag的Id回显相应的Tag
     *
     * @param tagId Tag的Id
     */
    private void selectedTag(String tagId) {
        // Tapping the chip that is already selected changes nothing, but without a confirm button
        // it still reports the current tag and closes.
        if (tagId.equals(mSelectedTagId)) {
            if (getPositiveButtonTextId() == -1) {
                setResultAndDismiss();
            }
            return;
        }
        final AudioTagHelper mTagHelper = AudioTagHelper.getInstance();
        // The old chip is deselected before the new one is selected, and both are located through
        // getTagIndex.
        setChildViewSelect(mTagHelper.getTagIndex(mSelectedTagId), false);
        mSelectedTagId = tagId;
        setChildViewSelect(mTagHelper.getTagIndex(mSelectedTagId), true);
        if (getPositiveButtonTextId() == -1) {
            setResultAndDismiss();
        }
    }


    private void setResultAndDismiss() {
        onPositiveButtonClicked();
        dismiss();
    }

    @Override
    CharSequence getTitle() {
        return null;
    }

    @Override
    CharSequence getMessage() {
        return null;
    }

    @Override
    int getPositiveButtonTextId() {
        // Returning -1 tells BaseDialog to leave the confirm button out.
        return mAddAble ? super.getPositiveButtonTextId() : -1;
    }

    @Override
    View getContentView() {
        // The chip list is rebuilt together with the views, so chips from an earlier inflation are
        // dropped.
        mTagsArr.clear();
        View root = inflate(R.layout.dialog_select_tag);
        View ivSetting = root.findViewById(R.id.ic_setting);
        ivSetting.setOnClickListener(
                v -> mActivity.startActivity(
                        new Intent(mActivity,ManagerTagActivity.class)
                )
        );
        mGroupView = root.findViewById(R.id.ll_root);
        View tag;
        tag = newTagView(-1, Util.getString(R.string.no_tag), "", mGroupView);
        mGroupView.addView(tag);
        if (mAddAble) {
            // add button
            tag = inflate(R.layout.layout_tag_add, mGroupView);
            tag.setOnClickListener(v -> {
                SimpleEditDialog dialog = new SimpleEditDialog(mActivity, Util.getString(R.string.new_tag), "");
                dialog.setOnActionListener(new OnActionListener<String>() {
                    @Override
                    public void onPositiveAction(String data) {
                        AudioTagHelper.AudioTag audioTag = AudioTagHelper.getInstance().addTag(data);
                        if (audioTag != null) {
                            // The new chip goes into slot 1 of both mTagsArr and the layout, right
                            // after "no tag", so the two stay aligned.
                            mGroupView.addView(
                                    newTagView(
                                            1, audioTag.getTitle(),
                                            audioTag.getId(), mGroupView
                                    ), 1
                            );
                            selectedTag(audioTag.getId());
                        }
                    }

                    @Override
                    public void onNegativeAction() {
                    }
                });
                dialog.show();
            });
            mGroupView.addView(tag);
        }
        refreshTagText();
        // Registered here and removed in onDialogDismiss, so changes to the helper's tags while
        // the dialog is open reach refreshTagText.
        AudioTagHelper.getInstance().addOnDataChangedListener(this);
        return root;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {
        AudioTagHelper.getInstance().removeOnDataChangedListener(this);
    }


    @Override
    public String getResult() {
        // Returns null when the helper has no index for the selected id.
        if (AudioTagHelper.getInstance().getTagIndex(mSelectedTagId) == -1) {
            return null;
        }
        return mSelectedTagId;
    }

    @Override
    public void onDataChanged(int size) {
        refreshTagText();
    }


    private void setChildViewSelect(int position, boolean select) {
        // Shifts by one past the "no tag" slot, so position -1 marks slot 0; a position whose slot
        // would fall past the end of the list is ignored.
        if (position < mTagsArr.size() - 1) {
            mTagsArr.get(position + 1).setSelected(select);
        }
    }

    private View.OnClickListener onTagClickListener = v -> {
        selectedTag((String) v.getTag());
    };

    private View newTagView(int position, String tag, String id, ViewGroup root) {
        TextView tagView = (TextView) inflate(R.layout.layout_tag_item, root);
        tagView.setText(tag);
        if (position == -1) {
            mTagsArr.add(tagView);
        } else {
            mTagsArr.add(position, tagView);
        }
        tagView.setTag(id);
        tagView.setOnClickListener(onTagClickListener);
        return tagView;
    }

    private void refreshTagText() {
        // There is nothing to refresh before getContentView has created the chips.
        if (mGroupView == null) return;
        synchronized (AudioTagDialog.class) {
            // The number of chips for real tags, leaving out the "no tag" slot.
            int tagsCount = mTagsArr.size() - 1;
            ArrayList<AudioTagHelper.AudioTag> all = AudioTagHelper.getInstance().getTags();
            int dataSize = all.size();
            // Existing chips are reused for the overlapping range, and their id, text and
            // selection are rewritten to follow the helper's current order.
            for (int i = 0, size = Math.min(tagsCount, dataSize); i < size; i++) {
                AudioTagHelper.AudioTag tag = all.get(i);
                TextView tagView = mTagsArr.get(i + 1);
                tagView.setTag(tag.getId());
                tagView.setText(tag.getTitle());
                tagView.setSelected(false);
            }
            // For example, 3 chips with 2 tags removes slot 3 from mTagsArr and child 3 from the
            // layout. 3 chips with 4 tags adds one chip for tag 3 as child 4, appended to mTagsArr
            // at index 4 because the list's size is 4 at that point.
            if (tagsCount > dataSize) {
                mTagsArr.subList(dataSize + 1, tagsCount + 1).clear();
                mGroupView.removeViews(dataSize + 1, tagsCount - dataSize);
            } else if (tagsCount < dataSize) {
                for (int i = tagsCount; i < dataSize; i++) {
                    AudioTagHelper.AudioTag tag = all.get(i);
                    mGroupView.addView(newTagView(-1, tag.getTitle(),
                            tag.getId(), mGroupView), i + 1);
                }
            }
        }
        // The loop cleared the selection on the reused chips, so the current selection is marked
        // again here.
        setChildViewSelect(AudioTagHelper.getInstance().getTagIndex(mSelectedTagId), true);
    }
}
