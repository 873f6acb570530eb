/*
 * Gives typed access to the title and value text views of the file_detail_item layout. It creates
 * that binding either by inflating the layout or by attaching to a view that already holds it.
 * Each overload without a component argument forwards to its counterpart with DataBindingUtil's
 * default component. Those counterparts hand R.layout.file_detail_item to ViewDataBinding's shared
 * inflate or bind routine, so every path ends at the same layout id. No variable setters are
 * declared, so nothing needs to be assigned after creation.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class FileDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  /**
   * Stores the two views passed in and hands the root and local field count to ViewDataBinding.
   */
  protected FileDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public static FileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning: the new view is added to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FileDetailItemBinding>inflateInternal(inflater, R.layout.file_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static FileDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<FileDetailItemBinding>inflateInternal(inflater, R.layout.file_detail_item, null, false, component);
  }

  public static FileDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the shared bind routine which binding to build, so the cast holds only
    // for views inflated from file_detail_item.
    return (FileDetailItemBinding)bind(component, view, R.layout.file_detail_item);
  }
}
