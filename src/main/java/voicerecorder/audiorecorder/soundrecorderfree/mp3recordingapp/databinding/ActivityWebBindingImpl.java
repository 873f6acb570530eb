/*
 * Binds the activity_web layout, which holds a LollipopFixedWebView and a ViewStub. The stub is
 * wrapped in a ViewStubProxy so any binding created when it inflates can be reached. mapBindings
 * fills 4 slots: slot 0 holds the LinearLayout root and slot 1 a FrameLayout, and only the ids wbv
 * and vsb have table entries, at slots 2 and 3. A binding pass clears the dirty flags and runs the
 * stub's binding if it has been inflated.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class ActivityWebBindingImpl extends ActivityWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 has no entry here; mapBindings still fills it, and the constructor reads it as
        // the FrameLayout.
        sViewsWithIds.put(R.id.wbv, 2);
        sViewsWithIds.put(R.id.vsb, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, FrameLayout, web view and stub.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.LollipopFixedWebView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // Clears both layout tags, on the root and on the FrameLayout, so they do not affect later
        // tag lookups.
        this.mboundView1.setTag(null);
        // Links the stub to this binding so that a binding created when it inflates belongs to
        // this one.
        this.vsb.setContainingBinding(this);
        setRootTag(root);
        // Leaves a pass pending, so the stub's binding is also refreshed on the next pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This does not report pending work inside the stub's binding, only this binding's own
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the stub's binding only exists once it has been inflated
        if (vsb.getBinding() != null) {
            // Runs the inflated stub's pending bindings during this binding's pass.
            androidx.databinding.ViewDataBinding.executeBindingsOn(vsb.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
