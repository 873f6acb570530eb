/*
 * Gives typed access to the thirteen named views of the activity_play layout and holds its two
 * bindable variables. The variables are act, a PlayActivity that receives click calls, and vm, a
 * PlayActivityViewModel that supplies the shown recording. The getters return whatever was last
 * passed to the abstract setters, which a concrete subclass implements to mark its dirty state and
 * request a rebind. View fields are filled once, positionally, through the protected constructor.
 * The static inflate and bind overloads resolve DataBindingUtil's default component and pass the
 * layout id to ViewDataBinding to create that subclass.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.PlayActivityViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;

public abstract class ActivityPlayBinding extends ViewDataBinding {
  @NonNull
  public final AudioProgressView audioProgressView;

  @NonNull
  public final ImageView ivAbRepeat;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPalyPause;

  @NonNull
  public final ImageView ivSkip;

  @NonNull
  public final LinearLayout llFunctionBar;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected PlayActivity mAct;

  @Bindable
  protected PlayActivityViewModel mVm;

  /**
   * The subclass passes views positionally in this order. Mismatched types fail its casts, while
   * two same-typed views swapped, such as the ImageViews, would be assigned silently to the wrong
   * fields.
   */
  protected ActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioProgressView audioProgressView, ImageView ivAbRepeat, ImageView ivMark, ImageView ivMore,
      ImageView ivPalyPause, ImageView ivSkip, LinearLayout llFunctionBar, LinearLayout llWave,
      RelativeLayout rlBottom, RecyclerView rv, LinearLayout topBar, TextView tvSpeed,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioProgressView = audioProgressView;
    this.ivAbRepeat = ivAbRepeat;
    this.ivMark = ivMark;
    this.ivMore = ivMore;
    this.ivPalyPause = ivPalyPause;
    this.ivSkip = ivSkip;
    this.llFunctionBar = llFunctionBar;
    this.llWave = llWave;
    this.rlBottom = rlBottom;
    this.rv = rv;
    this.topBar = topBar;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view joins root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, R.layout.activity_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, R.layout.activity_play, null, false, component);
  }

  public static ActivityPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_play.
    return (ActivityPlayBinding)bind(component, view, R.layout.activity_play);
  }

  @Nullable
  public PlayActivity getAct() {
    // Returns the value last given to setAct, or null if none has been set.
    return mAct;
  }

  @Nullable
  public PlayActivityViewModel getVm() {
    return mVm;
  }

  /**
   * Implementations store the value, flag it dirty and request a rebind; a null value is accepted.
   */
  public abstract void setAct(@Nullable PlayActivity Act);

  public abstract void setVm(@Nullable PlayActivityViewModel Vm);
}
