/*
 * Typed access to the activity_file_select layout: a select-all CheckBox, two ImageView actions
 * and a RecyclerView, exposed as public final fields. The fields are set only once, in the
 * constructor, and the concrete subclass supplies them from its mapped view array. The static
 * inflate and bind overloads all resolve to R.layout.activity_file_select, and the overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ActivityFileSelectBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivResave;

  @NonNull
  public final RecyclerView rv;

  /**
   * Callers pass the four views in the order cbAll, ivDelete, ivResave, rv; the types alone can't
   * catch the two ImageView arguments being swapped.
   */
  protected ActivityFileSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAll,
      ImageView ivDelete,
      ImageView ivResave,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAll = cbAll;
    this.ivDelete = ivDelete;
    this.ivResave = ivResave;
    this.rv = rv;
  }

  @NonNull
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and passes through the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFileSelectBinding>inflateInternal(inflater, R.layout.activity_file_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the returned root.
    return ViewDataBinding.<ActivityFileSelectBinding>inflateInternal(inflater, R.layout.activity_file_select, null, false, component);
  }

  public static ActivityFileSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_file_select tree for this cast to succeed.
    return (ActivityFileSelectBinding)bind(component, view, R.layout.activity_file_select);
  }
}
