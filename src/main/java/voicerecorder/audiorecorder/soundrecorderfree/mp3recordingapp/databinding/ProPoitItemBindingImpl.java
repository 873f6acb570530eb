/*
 * Fills one menu row from a FileMoreDialog.MenuItem by passing its int title to tv.setText.
 * setText(int) treats that int as a string resource id. setData sets bit 0x1, invalidateAll sets
 * bit 0x2, and executeBindings applies the title when either is set. The image in slot 2 is never
 * set by this binding, so whatever the layout gives it stays.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class ProPoitItemBindingImpl extends ProPoitItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // iv has no binding expression and is found by id in slot 2. Slots 0 and 1 come from
        // layout tags.
        sViewsWithIds.put(R.id.iv, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1;

    public ProPoitItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProPoitItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so a change inside the MenuItem shows only after another setData or
        // invalidateAll.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask, so a full refresh reapplies the title.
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
        // 3 matches the id passed to notifyPropertyChanged in setData. Any other id returns false.
        if (3 == variableId) {
            setData((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog.MenuItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog.MenuItem Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets a setData during this pass flag the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog.MenuItem data = mData;
        int dataTitle = 0;

        // 0x3 is the data bit 0x1 plus the full-refresh bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {


            if (data != null) {
                // read data.title
                dataTitle = data.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Calls the int overload of setText, so the title is looked up as a string resource.
            this.tv.setText(dataTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
