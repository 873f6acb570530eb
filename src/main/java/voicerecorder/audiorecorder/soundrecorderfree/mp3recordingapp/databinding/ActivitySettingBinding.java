/*
 * Typed access to the activity_setting layout: a top bar, a title, a group of login-related views
 * and a list of setting rows, most of them SettingsItemView widgets. All are public final fields
 * set once in the constructor. A bindable SettingActivity variable is held in mActivity, and its
 * setter is left to a concrete subclass. The static inflate and bind overloads all resolve to
 * R.layout.activity_setting; the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SettingActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout loginGroup;

  @NonNull
  public final TextView logoutView;

  @NonNull
  public final SettingsItemView settingAutomaticGain;

  /**
   * Unlike the neighbouring rows, this one is typed as RelativeLayout, so SettingsItemView members
   * can't be called on it.
   */
  @NonNull
  public final RelativeLayout settingBatteryLimit;

  @NonNull
  public final SettingsItemView settingCallIn;

  @NonNull
  public final SettingsItemView settingLockScreen;

  @NonNull
  public final SettingsItemView settingMicSource;

  @NonNull
  public final SettingsItemView settingNoiseSuppressor;

  @NonNull
  public final SettingsItemView settingNotification;

  @NonNull
  public final SettingsItemView settingOutFormat;

  @NonNull
  public final SettingsItemView settingPowerLow;

  @NonNull
  public final SettingsItemView settingRateUs;

  @NonNull
  public final SettingsItemView settingRecorderQuality;

  @NonNull
  public final SettingsItemView settingRemoveAds;

  @NonNull
  public final SettingsItemView settingSavePath;

  @NonNull
  public final SettingsItemView settingShareApp;

  @NonNull
  public final SettingsItemView settingVersion;

  @NonNull
  public final SettingsItemView settingVoiceChange;

  @NonNull
  public final SettingsItemView settingsLanguage;

  @NonNull
  public final SettingsItemView settingsPrivacy;

  @NonNull
  public final SettingsItemView settingsQqGroup;

  @NonNull
  public final TextView signoutView;

  @NonNull
  public final LinearLayout topBar;

  @Bindable
  protected SettingActivity mActivity;

  /**
   * The 24 views are taken positionally in the order of the fields above. Many share the type
   * SettingsItemView, so two swapped arguments would still compile and bind the wrong rows.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTitle,
      LinearLayout loginGroup,
      TextView logoutView,
      SettingsItemView settingAutomaticGain,
      RelativeLayout settingBatteryLimit,
      SettingsItemView settingCallIn,
      SettingsItemView settingLockScreen,
      SettingsItemView settingMicSource,
      SettingsItemView settingNoiseSuppressor,
      SettingsItemView settingNotification,
      SettingsItemView settingOutFormat,
      SettingsItemView settingPowerLow,
      SettingsItemView settingRateUs,
      SettingsItemView settingRecorderQuality,
      SettingsItemView settingRemoveAds,
      SettingsItemView settingSavePath,
      SettingsItemView settingShareApp,
      SettingsItemView settingVersion,
      SettingsItemView settingVoiceChange,
      SettingsItemView settingsLanguage,
      SettingsItemView settingsPrivacy,
      SettingsItemView settingsQqGroup,
      TextView signoutView,
      LinearLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitle = itemTitle;
    this.loginGroup = loginGroup;
    this.logoutView = logoutView;
    this.settingAutomaticGain = settingAutomaticGain;
    this.settingBatteryLimit = settingBatteryLimit;
    this.settingCallIn = settingCallIn;
    this.settingLockScreen = settingLockScreen;
    this.settingMicSource = settingMicSource;
    this.settingNoiseSuppressor = settingNoiseSuppressor;
    this.settingNotification = settingNotification;
    this.settingOutFormat = settingOutFormat;
    this.settingPowerLow = settingPowerLow;
    this.settingRateUs = settingRateUs;
    this.settingRecorderQuality = settingRecorderQuality;
    this.settingRemoveAds = settingRemoveAds;
    this.settingSavePath = settingSavePath;
    this.settingShareApp = settingShareApp;
    this.settingVersion = settingVersion;
    this.settingVoiceChange = settingVoiceChange;
    this.settingsLanguage = settingsLanguage;
    this.settingsPrivacy = settingsPrivacy;
    this.settingsQqGroup = settingsQqGroup;
    this.signoutView = signoutView;
    this.topBar = topBar;
  }

  /**
   * Abstract so the subclass can update its dirty state and ask for a rebind along with storing
   * the value.
   */
  public abstract void setActivity(@Nullable SettingActivity Activity);

  @Nullable
  public SettingActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path with a layout id ends here with R.layout.activity_setting.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_setting for the helper's result to cast to this type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
