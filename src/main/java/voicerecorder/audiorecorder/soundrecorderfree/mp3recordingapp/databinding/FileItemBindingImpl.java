/*
 * Fills a file_item row from a MyAudio. The tag drives the icon and tag label through
 * BindingAdapterFunction, the name goes to the title, and the duration and creation time pass
 * through Util's formatters into their text views. setData and invalidateAll record changes in
 * mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes and clears
 * those flags in one locked step and writes the views when the data bit or the invalidate bit is
 * set. The constructor maps the views, resets their tags and invalidates, so the first pass always
 * runs.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class FileItemBindingImpl extends FileItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without a binding expression are found by id. Each value is that view's slot in
        // the bindings array, after slot 0 for the root and slots 1 to 5 for the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_lock_cover, 6);
        sViewsWithIds.put(R.id.ll, 7);
        sViewsWithIds.put(R.id.iv_more, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FileItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root ConstraintLayout, 1 to 5 are the views with expressions, and 6
        // to 8 are the id-only views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FileItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on fixed slot numbers. For example, bindings[2] becomes tvTitle and
        // bindings[5] becomes tvTab, so the layout and these indices must stay in agreement.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root and the five views with expressions have their tags reset to null; the
        // id-only views at 6 to 8 keep theirs.
        this.iv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDuration.setTag(null);
        this.tvTab.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        // Marks the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // The field initializer has just set every flag bit. invalidateAll narrows that to 0x2 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any other pending bits. 0x2 alone still
                // passes the 0x3 test in executeBindings, so every bound view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of "data"
        if (3 == variableId) {
            setData((MyAudio) variable);
        }
        else {
            // Ids other than 3 leave the binding untouched and report false, so the caller can
            // tell the variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable MyAudio Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps an earlier 0x2 from invalidateAll, so both bits may be set; either bit
            // leads to the same full rewrite.
            mDirtyFlags |= 0x1L;
        }
        // Uses property id 3, the same id that setVariable maps to data.
        notifyPropertyChanged(3);
        // Schedules executeBindings instead of running it immediately, so the views change on the
        // next binding pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable is watched and there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setData arriving during this pass sets
            // fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long androidxDatabindingViewDataBindingSafeUnboxDataDuration = 0;
        long androidxDatabindingViewDataBindingSafeUnboxFormatDateCreateTime = 0;
        java.lang.String dataTag = null;
        java.lang.String dataName = null;
        java.lang.String procUtilGetFormatDateCreateTime = null;
        java.lang.String procUtilFormatDurationDuration = null;
        MyAudio data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, tag and name stay null and duration and creation time stay 0.
                // Those 0 values are still passed to Util's formatters below.
                if (data != null) {
                    // read data.tag
                    dataTag = data.getTag();
                    // read data.name
                    dataName = data.getName();
                    // read data.duration
                    androidxDatabindingViewDataBindingSafeUnboxDataDuration = data.getDuration();
                    // read data.create_time
                    androidxDatabindingViewDataBindingSafeUnboxFormatDateCreateTime = data.getCreateTime();
                }


                // read Util.formatDuration(data.duration)
                procUtilFormatDurationDuration = Util.formatDuration(androidxDatabindingViewDataBindingSafeUnboxDataDuration);
                // read Util.getFormatDate(data.create_time)
                procUtilGetFormatDateCreateTime = Util.getFormatDate(androidxDatabindingViewDataBindingSafeUnboxFormatDateCreateTime);
        }
        // Either bit 0x1 or 0x2 rewrites all five views. For example, flags of 0x2 right after
        // construction with no data set write the formatted zeros along with a null title and null
        // tag. dataTag feeds both the icon and the tab label.
        if ((dirtyFlags & 0x3L) != 0) {

            com.welnedor.recorder.binding.BindingAdapterFunction.setFileIcon(this.iv, dataTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, procUtilFormatDurationDuration);
            com.welnedor.recorder.binding.BindingAdapterFunction.setFileTag(this.tvTab, dataTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, procUtilGetFormatDateCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
