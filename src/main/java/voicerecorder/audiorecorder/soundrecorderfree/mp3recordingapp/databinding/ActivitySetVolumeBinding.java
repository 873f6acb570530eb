/*
 * Declares the binding for the activity_set_volume layout and holds its four views as final
 * fields: a SimpleAudioPlayer, an AudioProgressView, a FrameLayout and a TextSeekBar.
 * ActivitySetVolumeBindingImpl supplies them through the protected constructor. The inflate
 * overloads without a component route through DataBindingUtil.getDefaultComponent() into
 * deprecated overloads that call ViewDataBinding.inflateInternal with
 * R.layout.activity_set_volume. bind attaches to a hierarchy that is already inflated.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TextSeekBar;

public abstract class ActivitySetVolumeBinding extends ViewDataBinding {
  @NonNull
  public final SimpleAudioPlayer audioPlayer;

  @NonNull
  public final AudioProgressView audioProgressView;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final TextSeekBar textSeekBar;

  /**
   * The order is positional and must match the subclass call, which passes slots 3, 1, 4 and 2 in
   * turn.
   */
  protected ActivitySetVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleAudioPlayer audioPlayer, AudioProgressView audioProgressView, FrameLayout flBottom,
      TextSeekBar textSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayer = audioPlayer;
    this.audioProgressView = audioProgressView;
    this.flBottom = flBottom;
    this.textSeekBar = textSeekBar;
  }

  @NonNull
  public static ActivitySetVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which can be null, to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the inflated view is added to root; otherwise root only provides
    // layout params.
    return ViewDataBinding.<ActivitySetVolumeBinding>inflateInternal(inflater, R.layout.activity_set_volume, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is detached.
    return ViewDataBinding.<ActivitySetVolumeBinding>inflateInternal(inflater, R.layout.activity_set_volume, null, false, component);
  }

  public static ActivitySetVolumeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetVolumeBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns a binding only if view comes from activity_set_volume, since the result is cast to
    // this type.
    return (ActivitySetVolumeBinding)bind(component, view, R.layout.activity_set_volume);
  }
}
