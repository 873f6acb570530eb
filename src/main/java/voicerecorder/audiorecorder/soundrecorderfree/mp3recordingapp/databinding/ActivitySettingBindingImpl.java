/*
 * Binds the activity_setting layout and one variable, activity. The static sViewsWithIds table
 * gives 24 view ids slots 1 to 24. mapBindings fills a 25-slot array with the RelativeLayout root
 * in slot 0, and the private constructor casts each slot into the matching superclass parameter.
 * setVariable is the generic entry point, and it routes id 2 to setActivity. The dirty flags only
 * mark that a pass is pending; executeBindings clears them and evaluates no expressions.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SettingActivity;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here are what the constructor indexes by. Adding or removing an id
        // means updating this table, the casts and the slot count of 25 together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.setting_battery_limit, 2);
        sViewsWithIds.put(R.id.item_title, 3);
        sViewsWithIds.put(R.id.setting_recorder_quality, 4);
        sViewsWithIds.put(R.id.setting_mic_source, 5);
        sViewsWithIds.put(R.id.setting_out_format, 6);
        sViewsWithIds.put(R.id.setting_voice_change, 7);
        sViewsWithIds.put(R.id.setting_noise_suppressor, 8);
        sViewsWithIds.put(R.id.setting_automatic_gain, 9);
        sViewsWithIds.put(R.id.setting_remove_ads, 10);
        sViewsWithIds.put(R.id.setting_call_in, 11);
        sViewsWithIds.put(R.id.setting_lock_screen, 12);
        sViewsWithIds.put(R.id.setting_power_low, 13);
        sViewsWithIds.put(R.id.setting_notification, 14);
        sViewsWithIds.put(R.id.settings_language, 15);
        sViewsWithIds.put(R.id.setting_save_path, 16);
        sViewsWithIds.put(R.id.setting_share_app, 17);
        sViewsWithIds.put(R.id.setting_rate_us, 18);
        sViewsWithIds.put(R.id.settings_qq_group, 19);
        sViewsWithIds.put(R.id.settings_privacy, 20);
        sViewsWithIds.put(R.id.setting_version, 21);
        sViewsWithIds.put(R.id.loginGroup, 22);
        sViewsWithIds.put(R.id.logoutView, 23);
        sViewsWithIds.put(R.id.signoutView, 24);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 is the root plus the 24 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is fetched by the slot sViewsWithIds gave its id; for example bindings[3]
        // is the view with R.id.item_title and bindings[22] the one with R.id.loginGroup. The
        // order is positional against the superclass constructor, so swapping two arguments of the
        // same type compiles but binds the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[11]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[12]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[5]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[8]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[14]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[6]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[13]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[18]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[4]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[10]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[16]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[17]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[21]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[7]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[15]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[20]
            , (voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag so setRootTag can store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a binding pass pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; this class sets only 0x2L.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start as all ones, so a fresh binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only when the id was handled; for any id other than 2 the value is ignored
        // and false is returned.
        boolean variableSet = true;
        // 2 is the generated id of the "activity" variable
        if (2 == variableId) {
            // A non-null value that is not a SettingActivity makes this cast throw
            // ClassCastException.
            setActivity((SettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable SettingActivity Activity) {
        // Only stores the reference in mActivity. It sets no dirty bit and requests no rebind, and
        // executeBindings never reads it.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
