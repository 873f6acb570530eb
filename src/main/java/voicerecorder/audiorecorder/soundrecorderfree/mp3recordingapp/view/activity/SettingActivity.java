/*
 * Builds the settings screen. init() sets the switch rows from stored state and sends every row
 * listed in one array to onClick. refreshValues() rewrites the value texts that can change
 * elsewhere; it runs on each onResume and after each picked option. onClick dispatches on the view
 * id: switch rows flip their view and then save the new state, while option rows go through
 * showOption, which passes the picked index to a callback and then refreshes. Recorder settings go
 * through the shared AudioRecordHelper and its RecorderConfigHandler, and plain preferences
 * through SPUtil.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mibezo.ratelib.RateHelper;
import com.welnedor.billing.Purchasing;
import com.welnedor.recorder.Constants;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySettingBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioSourceHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.RecorderConfigHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.voice.SoundDowner;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FeedbackAPI;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.NotificationUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.WakeLockUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.RecorderQualityDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.OptionDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog.SimpleOption;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView;

/**
 * Settings. Each row hands on to the public call of the part it names; rows without such a call
 * (language, group, account) stay hidden.
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding, BaseViewModel> implements View.OnClickListener {

    /**
     * Taken from the singleton when the activity is constructed, so both fields keep the helper
     * and handler that existed at that moment.
     */
    private final AudioRecordHelper recordHelper = AudioRecordHelper.getInstance();
    private final RecorderConfigHandler configHandler = recordHelper.getRecorderConfigHandler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setActivity(this);
    }

    @Override
    protected void init() {
        // Switch rows are set from storage only here, because toggle() keeps each view and its
        // stored value in step after that; texts that other screens can change are left to
        // refreshValues.
        mDataBinding.settingNoiseSuppressor.setChecked(recordHelper.isNoiseSuppressor());
        mDataBinding.settingAutomaticGain.setChecked(recordHelper.isAutomaticGain());
        mDataBinding.settingCallIn.setChecked(SPUtil.getInstance().getPauseOnCall());
        mDataBinding.settingLockScreen.setChecked(SPUtil.getInstance().getLockScreen());
        // The save folder is shown in the user-facing form that FileUtil.getUserViewPath gives,
        // not as the raw directory path.
        mDataBinding.settingSavePath.setValueText(FileUtil.getUserViewPath(FileUtil.getAppRecorderDir()));
        mDataBinding.settingVersion.setValueText(App.instance.getVersionName());

        // Only rows in this array reach onClick, so a new row needs both an entry here and a
        // matching id branch in onClick, or it stays inert.
        View[] rows = {mDataBinding.settingRecorderQuality, mDataBinding.settingMicSource,
                mDataBinding.settingOutFormat, mDataBinding.settingVoiceChange,
                mDataBinding.settingNoiseSuppressor, mDataBinding.settingAutomaticGain,
                mDataBinding.settingCallIn, mDataBinding.settingLockScreen, mDataBinding.settingPowerLow,
                mDataBinding.settingBatteryLimit, mDataBinding.settingNotification,
                mDataBinding.settingRateUs, mDataBinding.settingShareApp, mDataBinding.settingsPrivacy,
                mDataBinding.settingVersion, mDataBinding.settingRemoveAds};
        for (View row : rows) {
            row.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values changed while another screen or the
        // purchase flow was on top show without a restart.
        refreshValues();
    }

    private void refreshValues() {
        String[] qualities = getResources().getStringArray(R.array.quality_values);
        // The array is read one past the stored index, so a stored 2 shows entry 3 of
        // quality_values.
        mDataBinding.settingRecorderQuality.setValueText(qualities[SPUtil.getInstance().getRecorderQualityIndex() + 1]);
        AudioSourceHandler sourceHandler = recordHelper.getAudioSourceHandler();
        // the modes are loaded on first use
        sourceHandler.setup(() -> mDataBinding.settingMicSource.setValueText(sourceHandler.getCurrentAudioSourceMode().getTitle()));
        // The same formatName() labels the picker in onClick, so the row text and the picker
        // entries always match.
        mDataBinding.settingOutFormat.setValueText(formatName(SPUtil.getInstance().getOutFormatIndex()));
        SoundDowner soundDowner = new SoundDowner();
        // Without a purchase the title of item 0 is shown whatever index is saved, which matches
        // onClick sending unpurchased users to the purchase flow instead of the picker.
        mDataBinding.settingVoiceChange.setValueText(soundDowner.getItemTitles()[Purchasing.isPurchased() ? soundDowner.getIndex() : 0]);
        boolean powerLow = recordHelper.isPauseOnPowerLow();
        mDataBinding.settingPowerLow.setChecked(powerLow);
        // The threshold label shows only while the feature is on; the saved index picks from the
        // same params array that the picker offers.
        mDataBinding.settingPowerLow.setValueText(powerLow ? recordHelper.getPausePowerParams()[SPUtil.getInstance().getPowerLowIndex()] : "");
        // Because this runs in onResume, the row disappears as soon as the user comes back after
        // the app is exempted from battery optimisation.
        mDataBinding.settingBatteryLimit.setVisibility(WakeLockUtil.isIgnoringBatteryOptimizations(this) ? View.GONE : View.VISIBLE);
    }

    private String formatName(int index) {
        // Drops the first character of the suffix and upper-cases the rest, e.g. a suffix ".wav"
        // gives "WAV".
        return configHandler.getRecorderSuffixByIndex(index).substring(1).toUpperCase();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_recorder_quality) {
            AlertDialog dialog = new RecorderQualityDialog().getDialog(this);
            // Refreshes on any dismissal, whether or not a new quality was chosen.
            dialog.setOnDismissListener(d -> refreshValues());
            dialog.show();
        } else if (id == R.id.setting_mic_source) {
            MicSourceActivity.toThere(this);
        } else if (id == R.id.setting_out_format) {
            // Fixed at five entries, so the picker offers indices 0 to 4, each labelled through
            // formatName and saved with selectOutFormat.
            String[] formats = new String[5];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = formatName(i);
            }
            showOption(getString(R.string.out_format), formats, SPUtil.getInstance().getOutFormatIndex(),
                    index -> configHandler.selectOutFormat(index));
        } else if (id == R.id.setting_voice_change) {
            // Unpurchased users get the purchase flow and no picker; after they return, onResume
            // refreshes the row.
            if (!Purchasing.isPurchased()) {
                Purchasing.launch(this);
                return;
            }
            SoundDowner soundDowner = new SoundDowner();
            showOption(getString(R.string.voice_effect), soundDowner.getItemTitles(), soundDowner.getIndex(),
                    soundDowner::saveItem);
        } else if (id == R.id.setting_noise_suppressor) {
            // toggle() flips the view first, and the new state it returns is the one stored.
            recordHelper.setNoiseSuppressor(toggle(mDataBinding.settingNoiseSuppressor));
        } else if (id == R.id.setting_automatic_gain) {
            recordHelper.setAutomaticGain(toggle(mDataBinding.settingAutomaticGain));
        } else if (id == R.id.setting_call_in) {
            SPUtil.getInstance().setPauseOnCall(toggle(mDataBinding.settingCallIn));
        } else if (id == R.id.setting_lock_screen) {
            SPUtil.getInstance().setLockScreen(toggle(mDataBinding.settingLockScreen));
        } else if (id == R.id.setting_power_low) {
            // The switch still shows the old state here, so a checked row means the user is
            // turning it off, which needs no threshold.
            if (mDataBinding.settingPowerLow.isChecked()) {
                recordHelper.setPauseOnPowerLow(false);
                refreshValues();
            } else {
                // switching on asks for the battery level to pause at
                showOption(getString(R.string.pause_on_power_low), recordHelper.getPausePowerParams(),
                        SPUtil.getInstance().getPowerLowIndex(), index -> {
                            // The index is saved before the feature is enabled; if the dialog is
                            // cancelled neither call runs and the switch stays off.
                            recordHelper.setPowerLowIndex(index);
                            recordHelper.setPauseOnPowerLow(true);
                        });
            }
        } else if (id == R.id.setting_battery_limit) {
            WakeLockUtil.requestIgnoreBatteryOptimizations(this);
        } else if (id == R.id.setting_notification) {
            NotificationUtil.startPostNotificationManagementPage(this);
        } else if (id == R.id.setting_rate_us) {
            // The rate dialog is shown at once, with the feedback screen as the alternative
            // callback.
            RateHelper.getInstance().showRateDialogNow(this, App.instance.isOversea(),
                    () -> FeedbackAPI.openFeedbackActivity(this), App.instance.getVersionCode());
        } else if (id == R.id.setting_share_app) {
            // The share text is picked by isOversea, and a utm_source tag is appended to whichever
            // text is used.
            Util.shareText(this, null,
                    (App.instance.isOversea() ? Util.getString(R.string.share_app_out_wall) : Util.getString(R.string.share_app_in_wall)) + "&utm_source=vr_setting_share");
        } else if (id == R.id.settings_privacy) {
            // The privacy URL depends on the build channel; a null title lets WebActivity use the
            // page's own title.
            WebActivity.start(this, null, Constants.getPrivacyUrl(App.instance.getChannel()));
        } else if (id == R.id.setting_version) {
            new UriHelper().upgrade(this, true);
        } else if (id == R.id.setting_remove_ads) {
            Purchasing.launch(this);
        }
    }

    /**
     * Returns the state after the flip, e.g. an unchecked row becomes checked and returns true.
     */
    private boolean toggle(SettingsItemView item) {
        item.setChecked(!item.isChecked());
        return item.isChecked();
    }

    /**
     * On a positive click the checked index goes to the callback, and only then are the row texts
     * refreshed, so they show the new choice.
     */
    private void showOption(String title, CharSequence[] items, int checked, OnPicked onPicked) {
        OptionDialog dialog = new OptionDialog(this, new SimpleOption(title, items, checked));
        dialog.setOnPositiveClickListener(option -> {
            onPicked.onPicked(option.getCheckItem());
            refreshValues();
            return true;
        });
        dialog.show();
    }

    /**
     * Small callback type so that lambdas and method references such as soundDowner::saveItem can
     * be passed to showOption.
     */
    private interface OnPicked {
        void onPicked(int index);
    }
}
