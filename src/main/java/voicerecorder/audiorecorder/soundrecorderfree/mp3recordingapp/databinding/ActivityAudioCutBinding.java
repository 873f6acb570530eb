/*
 * Holds typed references to the views of the activity_audio_cut layout and to the AudioCutActivity
 * that handles its clicks, so callers reach views without looking them up by id. The static
 * inflate and bind methods are the entry points. inflate creates the layout, and bind wraps a view
 * tree already inflated from it; both hand the work to data binding, which creates the concrete
 * subclass. The activity is supplied afterwards through setAct, which the subclass implements to
 * schedule a rebind.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TimePicker;

public abstract class ActivityAudioCutBinding extends ViewDataBinding {
  /**
   * Clicks on these three buttons are routed to the activity by the subclass: ivSave to onSave,
   * ivleft to onCutMid and ivright to onCutSide.
   */
  public final ImageView ivSave;

  public final ImageView ivleft;

  public final ImageView ivright;

  public final CutTimeRegular left;

  public final LinearLayout llWave;

  public final SimpleAudioPlayer player;

  public final CutTimeRegular right;

  public final TimePicker timePicker;

  public final LinearLayout topBar;

  public final TextView tvTime;

  public final WaveView waveView;

  /**
   * Activity that receives the click events; it is null until setAct is called, and clicks are
   * ignored while it is null.
   */
  @Bindable
  protected AudioCutActivity mAct;

  /**
   * The views arrive already found in the inflated tree; the subclass passes 0 for
   * _localFieldCount because this layout watches no observable fields.
   */
  protected ActivityAudioCutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSave, ImageView ivleft, ImageView ivright, CutTimeRegular left,
      LinearLayout llWave, SimpleAudioPlayer player, CutTimeRegular right, TimePicker timePicker,
      LinearLayout topBar, TextView tvTime, WaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSave = ivSave;
    this.ivleft = ivleft;
    this.ivright = ivright;
    this.left = left;
    this.llWave = llWave;
    this.player = player;
    this.right = right;
    this.timePicker = timePicker;
    this.topBar = topBar;
    this.tvTime = tvTime;
    this.waveView = waveView;
  }

  public abstract void setAct(AudioCutActivity act);

  public AudioCutActivity getAct() {
    return mAct;
  }

  /**
   * Inflates under root and attaches to it only when attachToRoot is true; root still supplies the
   * layout parameters.
   */
  public static ActivityAudioCutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioCutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityAudioCutBinding>inflateInternal(inflater, R.layout.activity_audio_cut, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is not attached anywhere.
   */
  public static ActivityAudioCutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioCutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityAudioCutBinding>inflateInternal(inflater, R.layout.activity_audio_cut, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from activity_audio_cut; the default binding
   * component is used.
   */
  public static ActivityAudioCutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioCutBinding bind(View view, Object component) {
    return (ActivityAudioCutBinding)bind(component, view, R.layout.activity_audio_cut);
  }
}
