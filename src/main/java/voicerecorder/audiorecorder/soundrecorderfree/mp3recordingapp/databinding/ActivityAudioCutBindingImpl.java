/*
 * Concrete binding for the audio cut screen: it finds the layout's views once and turns taps on
 * three buttons into calls on the bound activity. The constructor collects the views into an
 * array, wraps each button in a numbered click callback and marks everything dirty; the first
 * executeBindings then attaches those callbacks. Clicks reach _internalCallbackOnClick with the
 * number given at construction, and the activity is read at click time, so replacing it through
 * setAct needs no change to the listeners. A dirty-bit mask, guarded by this object's lock,
 * records what must be applied again.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener;

public class ActivityAudioCutBindingImpl extends ActivityAudioCutBinding implements OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; the three buttons in slots 1 to 3 are not
     * listed because they are found through layout tags, which the constructor then clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 4);
        sViewsWithIds.put(R.id.ll_wave, 5);
        sViewsWithIds.put(R.id.timePicker, 6);
        sViewsWithIds.put(R.id.wave_view, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.left, 9);
        sViewsWithIds.put(R.id.right, 10);
        sViewsWithIds.put(R.id.player, 11);
    }
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;

    public ActivityAudioCutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve slots: slot 0 is the root layout, slots 1 to 3 the buttons and slots 4 to 11 the
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityAudioCutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer) bindings[11]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular) bindings[10]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TimePicker) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveView) bindings[7]
            );
        // Clears the tags that data binding used to find these views.
        this.ivSave.setTag(null);
        this.ivleft.setTag(null);
        this.ivright.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 1);
        // Numbers 1, 2 and 3 come back as sourceId in _internalCallbackOnClick and choose which
        // activity method runs.
        mCallback17 = new OnClickListener(this, 2);
        mCallback18 = new OnClickListener(this, 3);
        // Sets the full-rebind bit so the first pass attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means everything must be rebound; it replaces the all-ones starting
                // value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the act variable; any other id is refused by returning false.
        if (1 == variableId) {
            setAct((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAct(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity Act) {
        this.mAct = Act;
        synchronized(this) {
            // Bit 0x1 records that act changed; executeBindings does nothing for this bit alone,
            // since the callbacks read mAct when clicked.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 1 that act changed, then schedules a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes made during this pass mark a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity act = mAct;
        // Listeners are attached only on a full rebind; after setAct alone the mask is 0x1 and
        // this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivSave.setOnClickListener(mCallback16);
            this.ivleft.setOnClickListener(mCallback17);
            this.ivright.setOnClickListener(mCallback18);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId comes from the callbacks made in the constructor: 1 for ivSave, 2 for ivleft, 3
        // for ivright.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // act != null
                boolean actJavaLangObjectNull = false;
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity act = mAct;



                // Taps made before setAct, or after act is set to null, do nothing.
                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {




                    act.onSave();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // act != null
                boolean actJavaLangObjectNull = false;
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity act = mAct;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {




                    act.onCutMid();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // act != null
                boolean actJavaLangObjectNull = false;
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity act = mAct;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {




                    act.onCutSide();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
