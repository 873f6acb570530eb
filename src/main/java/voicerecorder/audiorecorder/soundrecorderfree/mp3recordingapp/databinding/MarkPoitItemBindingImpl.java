/*
 * Fills one marked-point row from a PointItem. The title goes into tvName, and point, formatted by
 * Util.formatDurationWithHour, goes into tvTime. setData sets bit 0x1 and invalidateAll sets bit
 * 0x2. executeBindings writes both texts when either bit is set. No fields are observed, so
 * onFieldChange ignores every call.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class MarkPoitItemBindingImpl extends MarkPoitItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * iv_more has no binding expression and is found by id in slot 3. Slots 0 to 2 come from
     * layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_more, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1;

    public MarkPoitItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are the root, tvTime (1), tvName (2) and ivMore (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MarkPoitItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: later changes inside a PointItem do not show until setData or
        // invalidateAll runs again.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so a full refresh rewrites both texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the same id that setData passes to notifyPropertyChanged. Any other id returns
        // false.
        if (3 == variableId) {
            setData((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem Data) {
        this.mData = Data;
        synchronized (this) {
            // Marks the data bit. The pass that requestRebind schedules then rereads title and
            // point.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a setData during this pass flag the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem data = mData;

        // When data is null, point stays 0 and title stays null. The formatter is still called
        // with 0, so tvTime shows a formatted zero while tvName is empty.
        long dataPoint = 0L;
        java.lang.String dataTitle = null;
        java.lang.String dataPointJavaLangStringFormatDurationWithHour = null;

        // 0x3 is the data bit 0x1 plus the full-refresh bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.point
                dataPoint = data.point;
                // read data.title
                dataTitle = data.getTitle();
            }

            // read Util.formatDurationWithHour(data.point)
            dataPointJavaLangStringFormatDurationWithHour = voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util.formatDurationWithHour(dataPoint);
        }
        // Both texts are set together whenever either bit is present.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, dataPointJavaLangStringFormatDurationWithHour);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
