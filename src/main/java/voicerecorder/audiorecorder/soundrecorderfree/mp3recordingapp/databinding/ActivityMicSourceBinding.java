/*
 * Exposes the fourteen named views of the activity_mic_source layout as public final fields, so
 * callers can reach toolbar, source, Bluetooth device, volume and submit views without
 * findViewById. The layout declares no bindable variables. This class only stores the views that a
 * concrete subclass passes to its constructor in a fixed order. The static inflate and bind
 * overloads resolve DataBindingUtil's default component and hand the layout id to ViewDataBinding,
 * which creates that subclass.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ActivityMicSourceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bluetoothGroup;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icDeviceSetting;

  @NonNull
  public final View line;

  @NonNull
  public final View llToolbar;

  @NonNull
  public final LinearLayout llVolumeGroup;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvModeDesc;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvSourceTitle;

  @NonNull
  public final TextView tvVolume;

  /**
   * Views arrive positionally. Swapping two parameters of different types makes the subclass's
   * casts throw ClassCastException. Swapping two TextViews, such as tvDeviceName and
   * tvDeviceTitle, would silently mix them up, so the order must match the subclass's argument
   * list exactly.
   */
  protected ActivityMicSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bluetoothGroup, MaterialButton btnSubmit, ImageView icArrow,
      ImageView icDeviceSetting, View line, View llToolbar, LinearLayout llVolumeGroup,
      ConstraintLayout rootView, TextView tvDeviceName, TextView tvDeviceTitle, TextView tvModeDesc,
      TextView tvSource, TextView tvSourceTitle, TextView tvVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothGroup = bluetoothGroup;
    this.btnSubmit = btnSubmit;
    this.icArrow = icArrow;
    this.icDeviceSetting = icDeviceSetting;
    this.line = line;
    this.llToolbar = llToolbar;
    this.llVolumeGroup = llVolumeGroup;
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvModeDesc = tvModeDesc;
    this.tvSource = tvSource;
    this.tvSourceTitle = tvSourceTitle;
    this.tvVolume = tvVolume;
  }

  @NonNull
  public static ActivityMicSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is resolved once per call; a null component is allowed by the
    // @Nullable overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMicSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityMicSourceBinding>inflateInternal(inflater, R.layout.activity_mic_source, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMicSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMicSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent at all, so the root's layout params come only from the XML.
    return ViewDataBinding.<ActivityMicSourceBinding>inflateInternal(inflater, R.layout.activity_mic_source, null, false, component);
  }

  public static ActivityMicSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMicSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_mic_source, since ViewDataBinding.bind
    // chooses the binding class by that layout id.
    return (ActivityMicSourceBinding)bind(component, view, R.layout.activity_mic_source);
  }
}
