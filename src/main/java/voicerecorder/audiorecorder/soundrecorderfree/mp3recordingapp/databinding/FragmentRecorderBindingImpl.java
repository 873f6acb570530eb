/*
 * Connects the recorder screen layout to a RecorderFragment and its view model. A time LiveData
 * fills tvTime, and two Integer LiveData values choose the images for the start-recorder button
 * and the left icon. Three click listeners send taps back to fragment methods. Setters and
 * LiveData callbacks set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose inputs are flagged. The 0x20
 * bit is set by invalidateAll and is part of every mask, so it refreshes everything and also
 * attaches the listeners.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnedor.recorder.binding.BindingAdapterFunction;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class FragmentRecorderBindingImpl extends FragmentRecorderBinding implements voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are listed here with their fixed slot in the
     * bindings array, slots 5 to 8. Slots 0 to 4 are the views the layout tags for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_wave, 5);
        sViewsWithIds.put(R.id.tv_original, 6);
        sViewsWithIds.put(R.id.wave, 7);
        sViewsWithIds.put(R.id.rv, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The left icon image has no id, so it can only be reached through this field.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback25;
    /**
     * mCallback25 carries source id 3, this one carries 1 and the next carries 2.
     * _internalCallbackOnClick turns these ids into onRightIconClick, onLeftIconClick and
     * switchRecord.
     */
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback24;

    public FragmentRecorderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 9-slot array: 0 to 4 from layout tags and 5 to 8 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRecorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData fields this binding observes. They are time,
        // startIconResouce and leftIconResouce, matching localFieldIds 0 to 2 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.AmplitudeView) bindings[7]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.ivSave.setTag(null);
        this.ivStartRecorder.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvTime.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback25 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 3);
        mCallback23 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 1);
        mCallback24 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 2);
        // Requests the first full binding pass once all fields and listeners exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 is inside every mask in executeBindings
                // (0x31, 0x32, 0x34 and 0x37). This single bit rebinds all data and reattaches the
                // listeners. For example, 0x20 & 0x31 = 0x20, which is non-zero, so the time text
                // is refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 6 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // leaves the binding unchanged and returns false.
        if (4 == variableId) {
            setFragment((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment) variable);
        }
        else if (6 == variableId) {
            setViewModel((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment Fragment) {
        // Bit 0x8 is in none of the masks in executeBindings, so a new fragment updates no view.
        // The click handlers read mFragment when the tap happens instead.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentViewModel ViewModel) {
        // Bit 0x10 is in 0x31, 0x32 and 0x34, so a new view model rereads all three LiveData
        // fields and moves the observers onto them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Slots outside 0 to 2
        // return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStartIconResouce((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelLeftIconResouce((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTime, int fieldId) {
        // Only fieldId 0 flags the time bit and returns true, which makes the base class request a
        // rebind. Any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartIconResouce(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStartIconResouce, int fieldId) {
        // Same rule as for time, but for the start icon bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLeftIconResouce(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLeftIconResouce, int fieldId) {
        // Same rule again, for the left icon bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep this pass on one fragment and one view model even if a setter runs at
        // the same time.
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment fragment = mFragment;
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentViewModel viewModel = mViewModel;
        // These defaults stand when the view model, a LiveData or its value is null: null text and
        // resource 0.
        java.lang.Integer viewModelStartIconResouceGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLeftIconResouce = null;
        int viewModelLeftIconResouceViewDataBindingSafeUnboxViewModelLeftIconResouceGet = 0;
        java.lang.String viewModelTimeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStartIconResouce = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTime = null;
        int viewModelStartIconResouceViewDataBindingSafeUnboxViewModelStartIconResouceGet = 0;
        java.lang.Integer viewModelLeftIconResouceGet = null;

        // 0x37 covers every bit that leads to a LiveData read. A pass flagged only by a fragment
        // change (0x8) skips all reads.
        if ((dirtyFlags & 0x37L) != 0) {


            // 0x31 combines the time bit 0x1, the view model bit 0x10 and the full-refresh bit
            // 0x20.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.time
                    viewModelTime = null;
                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.time;
                    }
                    // This runs even when viewModelTime is null, so the observer on a previous
                    // view model's LiveData is dropped. Slot 0 matches case 0 in onFieldChange.
                    updateLiveDataRegistration(0, viewModelTime);


                    if (viewModelTime != null) {
                        // read viewModel.time.getValue()
                        viewModelTimeGet = viewModelTime.getValue();
                    }
            }
            // 0x32 combines the start icon bit, the view model bit and the full-refresh bit.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.startIconResouce
                    viewModelStartIconResouce = null;
                    if (viewModel != null) {
                        // read viewModel.startIconResouce
                        viewModelStartIconResouce = viewModel.startIconResouce;
                    }
                    updateLiveDataRegistration(1, viewModelStartIconResouce);


                    // safeUnbox below turns a missing Integer into 0, so the start button receives
                    // resource 0 when no value is set.
                    if (viewModelStartIconResouce != null) {
                        // read viewModel.startIconResouce.getValue()
                        viewModelStartIconResouceGet = viewModelStartIconResouce.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.startIconResouce.getValue())
                    viewModelStartIconResouceViewDataBindingSafeUnboxViewModelStartIconResouceGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStartIconResouceGet);
            }
            // 0x34 combines the left icon bit, the view model bit and the full-refresh bit. The
            // result is registered in slot 2.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel.leftIconResouce
                    viewModelLeftIconResouce = null;
                    if (viewModel != null) {
                        // read viewModel.leftIconResouce
                        viewModelLeftIconResouce = viewModel.leftIconResouce;
                    }
                    updateLiveDataRegistration(2, viewModelLeftIconResouce);


                    if (viewModelLeftIconResouce != null) {
                        // read viewModel.leftIconResouce.getValue()
                        viewModelLeftIconResouceGet = viewModelLeftIconResouce.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.leftIconResouce.getValue())
                    viewModelLeftIconResouceViewDataBindingSafeUnboxViewModelLeftIconResouceGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLeftIconResouceGet);
            }
        }
        // Listeners are attached only on a full refresh. They are fixed objects that read the
        // fragment when tapped, so data changes never need to reattach them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.ivSave.setOnClickListener(mCallback25);
            this.ivStartRecorder.setOnClickListener(mCallback24);
            this.mboundView2.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Receives the unboxed resource id, which is 0 when the view model or its value is
            // missing.
            BindingAdapterFunction.setSrc(this.ivStartRecorder, viewModelStartIconResouceViewDataBindingSafeUnboxViewModelStartIconResouceGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdapterFunction.setSrc(this.mboundView2, viewModelLeftIconResouceViewDataBindingSafeUnboxViewModelLeftIconResouceGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // tvTime receives null when there is no view model or no time value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, viewModelTimeGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor. Each case copies mFragment
        // into a local so the null check and the call see the same object. A tap while no fragment
        // is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onLeftIconClick();
                }
                break;
            }
            // Source 2 is the start-recorder button.
            case 2: {
                // localize variables for thread safety
                // fragment
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.switchRecord();
                }
                break;
            }
            // Source 3 is the save button.
            case 3: {
                // localize variables for thread safety
                // fragment
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onRightIconClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.time
        flag 1 (0x2L): viewModel.startIconResouce
        flag 2 (0x4L): viewModel.leftIconResouce
        flag 3 (0x8L): fragment
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
