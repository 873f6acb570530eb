/*
 * Binds a row layout to a CutTimeRegular instance so that two TextViews act as buttons calling its
 * onSubtract and onAdd. The constructor maps four views, keeps the root and the two clickable
 * TextViews, creates one click callback per button with source ids 1 and 2, and calls
 * invalidateAll. The first executeBindings after that sees dirty bit 0x2L and attaches those
 * callbacks. Clicks come back through _internalCallbackOnClick, which switches on the source id
 * and reads mSelf at click time. Because of that, setSelf only needs to set bit 0x1L and the
 * listeners are never reattached.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener;

public class CutTimeRegularBindingImpl extends CutTimeRegularBinding  implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_text has no binding tag, so it is found by id and put in slot 3, after the root (0)
        // and the two tagged TextViews (1 and 2). The count of 4 given to mapBindings must cover
        // all of these slots.
        sViewsWithIds.put(R.id.tv_text, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public CutTimeRegularBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CutTimeRegularBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares zero observable local fields; the view in slot 3 goes to the base type's
        // constructor instead of to a field here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 1);
        mCallback15 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 2);
        // Must come after both callbacks exist, because the rebind it schedules sets them on the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind bit. Leaving the self bit 0x1L clear is enough, since
                // the only work in executeBindings is keyed to 0x2L.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted; any other id returns false and leaves state
        // unchanged.
        if (5 == variableId) {
            setSelf((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelf(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular Self) {
        this.mSelf = Self;
        synchronized(this) {
            // ORed in so that a pending full rebind is kept; for example, flags 0x2L become 0x3L.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular self = mSelf;
        // Only a full rebind attaches the listeners. A change of self alone (flags 0x1L) skips
        // this block, because the callbacks look up mSelf when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback14);
            this.mboundView2.setOnClickListener(mCallback15);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // self
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = false;



                // Copying mSelf into a local before the check means the instance cannot become
                // null between the check and the call. If nothing has been set, the click does
                // nothing.
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {



                    self.onSubtract();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // self
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular self = mSelf;
                // self != null
                boolean selfJavaLangObjectNull = false;



                // Same guard as case 1, so a click on the add view before setSelf is ignored.
                selfJavaLangObjectNull = (self) != (null);
                if (selfJavaLangObjectNull) {



                    self.onAdd();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): self
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
