/*
 * Exposes the save and start buttons, waveform container, list, two text views and AmplitudeView
 * of the fragment_recorder layout. It also holds two bindable variables: the RecorderFragment and
 * its RecorderFragmentViewModel. Inflate and bind overloads without a component pass
 * DataBindingUtil's default component on, and all of them end in ViewDataBinding's routines with
 * R.layout.fragment_recorder. After creation a caller supplies the fragment and view model through
 * the abstract setters, and the getters return whatever was last stored. Both variables may be
 * null until set.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.AmplitudeView;

public abstract class FragmentRecorderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivStartRecorder;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTime;

  /**
   * Custom waveform view from the layout; it is typed as AmplitudeView, so its own methods are
   * available without a cast.
   */
  @NonNull
  public final AmplitudeView wave;

  /**
   * Fragment last passed to setFragment, or null before that.
   */
  @Bindable
  protected RecorderFragment mFragment;

  /**
   * View model last passed to setViewModel, or null before that.
   */
  @Bindable
  protected RecorderFragmentViewModel mViewModel;

  /**
   * Views arrive in field order and are each stored once in the matching final field.
   */
  protected FragmentRecorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSave, ImageView ivStartRecorder, LinearLayout llWave, RecyclerView rv,
      TextView tvOriginal, TextView tvTime, AmplitudeView wave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSave = ivSave;
    this.ivStartRecorder = ivStartRecorder;
    this.llWave = llWave;
    this.rv = rv;
    this.tvOriginal = tvOriginal;
    this.tvTime = tvTime;
    this.wave = wave;
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecorderBinding>inflateInternal(inflater, R.layout.fragment_recorder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the caller must place the returned detached root.
    return ViewDataBinding.<FragmentRecorderBinding>inflateInternal(inflater, R.layout.fragment_recorder, null, false, component);
  }

  public static FragmentRecorderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecorderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the cast is valid only for views built from
    // fragment_recorder.
    return (FragmentRecorderBinding)bind(component, view, R.layout.fragment_recorder);
  }

  /**
   * Abstract so the implementation can mark the fragment variable changed and schedule a rebind,
   * not just store it.
   */
  public abstract void setFragment(@Nullable RecorderFragment Fragment);

  @Nullable
  public RecorderFragment getFragment() {
    // Returns the stored fragment without triggering binding work.
    return mFragment;
  }

  /**
   * Abstract for the same reason as setFragment: setting the view model must also flag it for the
   * next binding pass.
   */
  public abstract void setViewModel(@Nullable RecorderFragmentViewModel ViewModel);

  @Nullable
  public RecorderFragmentViewModel getViewModel() {
    // Returns the stored view model, which may still be null if setViewModel has not been called.
    return mViewModel;
  }
}
