/*
 * Fills a recycler-bin row from a MyAudio: the tag picks the icon through BindingAdapterFunction,
 * the name goes to the title, and the duration and creation time pass through Util's formatters.
 * Changes are recorded as bits in mDirtyFlags under the object's lock by setData and
 * invalidateAll, each of which then asks for a rebind. executeBindings takes and clears the flags
 * in one locked step and rewrites the four bound views when either bit is set. The tab label and
 * the checkbox are only looked up by id and are never written here.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class FileRecyclerBinItemBindingImpl extends FileRecyclerBinItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 5 to 8, after slot 0 for the root and slots 1 to 4 for the four
        // views with expressions. tvTab is among them, so no tag text is bound in this row.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_lock_cover, 5);
        sViewsWithIds.put(R.id.ll, 6);
        sViewsWithIds.put(R.id.tv_tab, 7);
        sViewsWithIds.put(R.id.cb_select, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FileRecyclerBinItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root ConstraintLayout, 1 to 4 are the bound views, and 5 to 8 are
        // the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FileRecyclerBinItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts rely on fixed slots. For example, bindings[8] is the checkbox and bindings[7]
        // is tvTab, so layout changes must keep these indices in step.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are reset only on the root and the four bound views; the id-only views keep theirs.
        this.iv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDuration.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        // Marks the root with this binding so it can be found again from the view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x2 and schedules the first pass, so the row is
        // filled even before any data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards other pending bits. 0x2 still passes the 0x3 mask, so all
                // bound views are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value, including the all-ones start, counts as pending work.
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
            // Ids other than 3 change nothing and return false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable MyAudio Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll; either bit produces the same full
            // rewrite.
            mDirtyFlags |= 0x1L;
        }
        // Property id 3 matches the id that setVariable maps to data.
        notifyPropertyChanged(3);
        // Defers executeBindings to the next binding pass instead of updating views inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count is 0, so field changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setData arriving mid-pass set new bits
            // for a later pass.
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



                // With null data, tag and name stay null while duration and creation time stay 0,
                // and the formatters below still receive those zeros.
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
        // Either bit rewrites all four bound views. For example, after setData the flags hold at
        // least 0x1, and 0x1 & 0x3 is nonzero. dataTag is used only for the icon here.
        if ((dirtyFlags & 0x3L) != 0) {

            com.welnedor.recorder.binding.BindingAdapterFunction.setFileIcon(this.iv, dataTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, procUtilFormatDurationDuration);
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
