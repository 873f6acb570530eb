/*
 * Abstract data binding for R.layout.activity_audio_sound_change that exposes the layout's views
 * with ids as final fields and holds the AudioSoundChangeActivity variable act. The static inflate
 * and bind methods create the concrete binding through ViewDataBinding and DataBindingUtil.
 * ActivityAudioSoundChangeBindingImpl supplies setAct and turns clicks into calls on act.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.slider.Slider;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity;

public abstract class ActivityAudioSoundChangeBinding extends ViewDataBinding {
  @NonNull
  public final SimpleAudioPlayer audioPlayer;

  @NonNull
  public final AudioProgressView audioProgressView;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llRegulate;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Slider voiceChangeParamPitch;

  @NonNull
  public final Slider voiceChangeParamRate;

  @NonNull
  public final Slider voiceChangeParamTempo;

  /**
   * Bindable variable read by the click handlers; while it is null, clicks do nothing. Change it
   * only through setAct so that a rebind is scheduled.
   */
  @Bindable
  protected AudioSoundChangeActivity mAct;

  /**
   * The views are passed in already found by the subclass; _localFieldCount is the number of
   * watched observable fields, which the subclass passes as 0.
   */
  protected ActivityAudioSoundChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleAudioPlayer audioPlayer,
      AudioProgressView audioProgressView,
      ImageView ivSave,
      LinearLayout llRegulate,
      RecyclerView rv,
      Slider voiceChangeParamPitch,
      Slider voiceChangeParamRate,
      Slider voiceChangeParamTempo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayer = audioPlayer;
    this.audioProgressView = audioProgressView;
    this.ivSave = ivSave;
    this.llRegulate = llRegulate;
    this.rv = rv;
    this.voiceChangeParamPitch = voiceChangeParamPitch;
    this.voiceChangeParamRate = voiceChangeParamRate;
    this.voiceChangeParamTempo = voiceChangeParamTempo;
  }

  /**
   * Implemented by the subclass, which also marks the variable dirty and requests a rebind.
   */
  public abstract void setAct(@Nullable AudioSoundChangeActivity Act);

  @Nullable
  public AudioSoundChangeActivity getAct() {
    return mAct;
  }

  @NonNull
  public static ActivityAudioSoundChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAudioSoundChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and wraps it; attachToRoot adds the new view to root, as LayoutInflater
    // does.
    return ViewDataBinding.<ActivityAudioSoundChangeBinding>inflateInternal(inflater, R.layout.activity_audio_sound_change, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAudioSoundChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAudioSoundChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout params from XML are not applied and the
    // caller adds the view.
    return ViewDataBinding.<ActivityAudioSoundChangeBinding>inflateInternal(inflater, R.layout.activity_audio_sound_change, null, false, component);
  }

  public static ActivityAudioSoundChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioSoundChangeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes that view was inflated from this layout.
    return (ActivityAudioSoundChangeBinding)bind(component, view, R.layout.activity_audio_sound_change);
  }
}
