/*
 * Concrete binding for activity_play. The constructor maps 17 views, clears their binding tags and
 * creates eight click callbacks, each carrying a distinct source id from 1 to 8, before scheduling
 * a full bind. Dirty bits are 0x1 for vm, 0x2 for act and 0x4 for "everything". executeBindings
 * takes a snapshot of the bits under a lock and clears them. On 0x4 it attaches the eight
 * listeners. On 0x1 or 0x4 it sets the title TextView from vm.myAudio's name. A click returns
 * through _internalCallbackOnClick, which reads mAct at click time and calls the matching
 * PlayActivity method, so no rebind is needed for clicks to see a new act.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener;

public class ActivityPlayBindingImpl extends ActivityPlayBinding implements voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 16 are found by id. Slots 0 to 9 are found through binding tags; they are
        // exactly the views that carry a listener or text binding, and the constructor clears
        // their tags.
        sViewsWithIds.put(R.id.top_bar, 10);
        sViewsWithIds.put(R.id.ll_wave, 11);
        sViewsWithIds.put(R.id.audio_progress_view, 12);
        sViewsWithIds.put(R.id.tv_time, 13);
        sViewsWithIds.put(R.id.rv, 14);
        sViewsWithIds.put(R.id.rl_bottom, 15);
        sViewsWithIds.put(R.id.ll_function_bar, 16);
    }
    // views
    @Nullable
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.widget.TextView mboundView1;
    @Nullable
    private final android.widget.ImageView mboundView7;
    @Nullable
    private final android.widget.ImageView mboundView9;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ActivityPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indices 0 to 16 and must match the highest slot used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. For example, slot 12 becomes
        // audioProgressView and slot 5 becomes ivAbRepeat.
        super(bindingComponent, root, 0
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            );
        this.ivAbRepeat.setTag(null);
        this.ivMark.setTag(null);
        this.ivMore.setTag(null);
        this.ivPalyPause.setTag(null);
        this.ivSkip.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvSpeed.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 8);
        mCallback11 = new OnClickListener(this, 6);
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        mCallback12 = new OnClickListener(this, 7);
        mCallback10 = new OnClickListener(this, 5);
        mCallback9 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 2);
        // Runs last, after the views and listeners exist, because the full bind it schedules
        // attaches those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x4 and 0x5 tests in executeBindings, so a full invalidation
                // reattaches the listeners and refreshes the title.
                mDirtyFlags = 0x4L;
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
        // 7 and 1 are the binding ids of vm and act. Any other id returns false, telling the
        // caller the variable does not belong to this layout. A value of the wrong type fails the
        // cast with ClassCastException.
        if (7 == variableId) {
            setVm((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.PlayActivityViewModel) variable);
        }
        else if (1 == variableId) {
            setAct((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, so the next pass refreshes only the title and leaves the listeners alone.
     * notifyPropertyChanged(7) informs observers of the vm property.
     */
    public void setVm(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.PlayActivityViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is tested by neither block in executeBindings, so setting act changes no view.
     * Clicks still use the new value because _internalCallbackOnClick reads mAct when it fires.
     */
    public void setAct(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity Act) {
        this.mAct = Act;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observable fields, a field change never marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one pass consistent even if the setters replace the fields meanwhile.
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.PlayActivityViewModel vm = mVm;
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity act = mAct;
        java.lang.String MyAudioname = null;
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio vmMyAudio = null;

        // 0x5 is the vm bit plus the all bit. After setVm alone the flags are 0x1, so 0x1 & 0x5 is
        // nonzero and the name is read, while 0x1 & 0x4 is zero and the listeners are skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null vm or a null myAudio leaves MyAudioname null, and that null is what gets
                // passed to setText.
                if (vm != null) {
                    // read vm.myAudio
                    vmMyAudio = vm.myAudio;
                }


                if (vmMyAudio != null) {
                    // read vm.myAudio.name
                    MyAudioname = vmMyAudio.getName();
                }
        }
        // The listeners are final and created once, so they need attaching only on a full
        // invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivAbRepeat.setOnClickListener(mCallback9);
            this.ivMark.setOnClickListener(mCallback7);
            this.ivMore.setOnClickListener(mCallback6);
            this.ivPalyPause.setOnClickListener(mCallback12);
            this.ivSkip.setOnClickListener(mCallback8);
            this.mboundView7.setOnClickListener(mCallback11);
            this.mboundView9.setOnClickListener(mCallback13);
            this.tvSpeed.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, MyAudioname);
        }
    }
    // sourceId is the id given to each OnClickListener in the constructor
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once at click time. While it is null, every case below does nothing, so clicks
        // before setAct are ignored.
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity act = mAct;



        // Source ids map as follows: 1 ivMore to onMoreClick, 2 ivMark to mark, 3 ivSkip to
        // skipSilence, 4 ivAbRepeat to abFiledPlay, 5 tvSpeed to speed, 6 view 7 to replay10s, 7
        // ivPalyPause to switchPlayState, and 8 view 9 to forword10s. An id outside 1 to 8 matches
        // no case and is ignored.
        switch(sourceId) {
            case 8: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.forword10s();
                }
                break;
            }
            case 6: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.replay10s();
                }
                break;
            }
            case 3: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.skipSilence();
                }
                break;
            }
            case 1: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.onMoreClick();
                }
                break;
            }
            case 7: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.switchPlayState();
                }
                break;
            }
            case 5: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.speed();
                }
                break;
            }
            case 4: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.abFiledPlay();
                }
                break;
            }
            case 2: {
                // act != null
                boolean actJavaLangObjectNull = false;

                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.mark();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
