/*
 * Declares the binding for the activity_recycler_bin layout and holds its seven views as final
 * fields. ActivityRecyclerBinBindingImpl fills those fields through the protected constructor. The
 * inflate overloads that take no component pass DataBindingUtil.getDefaultComponent() to their
 * deprecated counterparts, and those call ViewDataBinding.inflateInternal with
 * R.layout.activity_recycler_bin. bind instead wraps a view hierarchy that has already been
 * inflated.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ActivityRecyclerBinBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivResave;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvNote;

  /**
   * The view arguments are positional, so each caller must pass them in this exact order.
   * _localFieldCount is the number of observable fields the base class tracks; the shown subclass
   * passes 0.
   */
  protected ActivityRecyclerBinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomBar, CheckBox cbAll, ImageView ivDelete, ImageView ivResave,
      RecyclerView rv, RelativeLayout topBar, TextView tvNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.cbAll = cbAll;
    this.ivDelete = ivDelete;
    this.ivResave = ivResave;
    this.rv = rv;
    this.topBar = topBar;
    this.tvNote = tvNote;
  }

  @NonNull
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated hierarchy is added to root; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<ActivityRecyclerBinBinding>inflateInternal(inflater, R.layout.activity_recycler_bin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and gets no parent
    // layout params.
    return ViewDataBinding.<ActivityRecyclerBinBinding>inflateInternal(inflater, R.layout.activity_recycler_bin, null, false, component);
  }

  public static ActivityRecyclerBinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecyclerBinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_recycler_bin.
    return (ActivityRecyclerBinBinding)bind(component, view, R.layout.activity_recycler_bin);
  }
}
