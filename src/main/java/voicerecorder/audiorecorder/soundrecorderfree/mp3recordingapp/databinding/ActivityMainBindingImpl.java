/*
 * Binds activity_main by routing five click sources to methods on a MainActivity held in mAct. The
 * constructor maps eleven views into an array, hands eight of them to the parent, keeps three
 * ImageViews privately and creates five click wrappers, each carrying this binding and a source id
 * from 1 to 5. Two dirty bits share one long under the instance lock: 0x1 marks a changed act and
 * 0x2 marks a full invalidation. The first executeBindings pass sees 0x2 and attaches the wrappers
 * to their views. On a click, _internalCallbackOnClick switches on the source id and calls the
 * matching MainActivity method, reading mAct only at that moment.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener;

public class ActivityMainBindingImpl extends ActivityMainBinding  implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 10 are for views looked up by id. The views in slots 0 to 5 are found through
        // their binding tags, which gives the 11-slot array below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.ll_file, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
        sViewsWithIds.put(R.id.elvGroup, 9);
        sViewsWithIds.put(R.id.elv, 10);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 11 covers slots 0 to 10; adding an id to sViewsWithIds requires an index
        // below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order differs from slot order: the root DrawerLayout is slot 0, ivPro
        // slot 4, tvMore slot 5, tabLayout 6, llFile 7, viewPager 8, elvGroup 9 and elv 10.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ExpandableListView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        // Clears the tags on every view that mapping found by tag, so they are not read as binding
        // markers later.
        this.drawLayout.setTag(null);
        this.ivPro.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvMore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 2);
        mCallback3 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 3);
        mCallback4 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 4);
        mCallback5 = new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.generated.callback.OnClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2 and drops 0x1. A full rebind needs no separate act flag because
                // handlers read mAct when a click arrives.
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
        // Variable id 1 is act; the argument is cast to MainActivity, so a value of any other type
        // throws ClassCastException. Other ids return false.
        if (1 == variableId) {
            setAct((voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAct(@Nullable voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity Act) {
        // The field is written before the dirty bit and the notification, so anything reacting to
        // them sees the new value.
        this.mAct = Act;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 1, the same id setVariable accepts for act.
        notifyPropertyChanged(1);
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
        // This local copy of act is not used below, because every handler reads mAct again when it
        // runs.
        voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
        // Listeners are attached only on a full invalidation (0x2). Example: after the first pass
        // the flags are 0, and setAct then makes them 0x1; the next pass sees 0x1 & 0x2 == 0 and
        // skips this block. The listeners already attached still reach the new activity through
        // mAct.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.ivPro.setOnClickListener(mCallback4);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.tvMore.setOnClickListener(mCallback5);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                // A click that arrives before setAct, or after setAct(null), is dropped without
                // calling anything.
                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.showLeft();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.onMultySelect();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    act.onSearch();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    // Source id 4 is the wrapper attached to ivPro in executeBindings.
                    act.toPro();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // act
                voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity act = mAct;
                // act != null
                boolean actJavaLangObjectNull = false;



                actJavaLangObjectNull = (act) != (null);
                if (actJavaLangObjectNull) {



                    // Source id 5 is the wrapper attached to tvMore.
                    act.onMore();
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
