/*
 * Concrete binding for activity_audio_sound_change. The constructor maps views from the layout,
 * keeps the ones that have bindings or ids, and creates four click callbacks numbered 1 to 4.
 * Dirty bits in mDirtyFlags record what changed; executeBindings attaches the callbacks on a full
 * rebind, and _internalCallbackOnClick routes each click by its number to a method on act. setAct
 * stores the activity and requests a rebind, so act can be swapped or cleared at any time.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener;

public class ActivityAudioSoundChangeBindingImpl extends ActivityAudioSoundChangeBinding  implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions, each mapped to its slot in the bindings
        // array; slots 0 to 4 hold the root and the views that carry expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.audioProgressView, 5);
        sViewsWithIds.put(R.id.audioPlayer, 6);
        sViewsWithIds.put(R.id.ll_regulate, 7);
        sViewsWithIds.put(R.id.voice_change_param_pitch, 8);
        sViewsWithIds.put(R.id.voice_change_param_tempo, 9);
        sViewsWithIds.put(R.id.voice_change_param_rate, 10);
        sViewsWithIds.put(R.id.rv, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityAudioSoundChangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, so indices 0 to 11 cover every view mapped here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityAudioSoundChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because the layout observes no observable fields, which is why
        // onFieldChange handles no case.
        super(bindingComponent, root, 0
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer) bindings[6]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.google.android.material.slider.Slider) bindings[8]
            , (com.google.android.material.slider.Slider) bindings[10]
            , (com.google.android.material.slider.Slider) bindings[9]
            );
        // Clears the tags the layout uses to locate bound views, so the view tags are free for
        // other use afterwards.
        this.ivSave.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 1);
        mCallback20 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 2);
        mCallback21 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 3);
        mCallback22 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 4);
        // Marks the full-rebind bit so the first pass attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, the full-rebind bit; executeBindings does work only when this bit
                // is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work pending; there are no included bindings
            // to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout declares, and it is routed to setAct.
        if (1 == variableId) {
            setAct((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAct(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity Act) {
        this.mAct = Act;
        synchronized(this) {
            // Sets the act bit. No expression reads act, so this bit adds no view updates, and the
            // clicks read mAct at the moment of each click.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 tells observers of this binding that act changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no observable fields are registered, so nothing triggers a rebind from
        // here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so changes made during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity act = mAct;
        // Listeners are set only on a full rebind, such as the first one after construction; later
        // setAct calls leave them in place.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.ivSave.setOnClickListener(mCallback20);
            this.mboundView1.setOnClickListener(mCallback19);
            this.mboundView3.setOnClickListener(mCallback21);
            this.mboundView4.setOnClickListener(mCallback22);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                // act is read into a local and null-checked at click time, so a click before
                // setAct, or after act is cleared, is ignored.
                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.onReport();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.onSave();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.toggleBar();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.toggleItem();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): act
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
