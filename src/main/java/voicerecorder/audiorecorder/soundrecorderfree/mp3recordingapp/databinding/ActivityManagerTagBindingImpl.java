/*
 * Concrete binding for activity_manager_tag. The constructor walks the view tree once through
 * mapBindings into a four-slot array. It hands slot 3 to the base as the RecyclerView and slot 2,
 * wrapped in a ViewStubProxy, as the stub, and keeps the root LinearLayout (slot 0) and a
 * FrameLayout (slot 1) privately. The layout declares no variables, so the only dirty state is one
 * "invalidate all" bit. executeBindings clears that bit and forwards pending work to the binding
 * of whatever layout the stub has inflated.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class ActivityManagerTagBindingImpl extends ActivityManagerTagBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 and 1 are not listed here;
        // mapBindings finds them through their binding tags, which the constructor then clears
        // with setTag(null). That makes the array size 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewStub, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityManagerTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityManagerTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Lets the proxy link the stub's own binding to this one once the stub inflates, which is
        // how executeBindings later reaches it through getBinding().
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        // Sets the dirty bit and schedules the first bind, so a freshly built binding always has
        // one pass pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in use, because the layout has no variables whose changes
                // could be tracked more finely.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding() is null until the stub has been inflated, and before that there is nothing
        // to rebind.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
