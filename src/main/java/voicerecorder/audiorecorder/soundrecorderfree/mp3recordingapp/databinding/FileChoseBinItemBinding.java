/*
 * Binding type for a list-item layout with no exposed views and no variables, serving only as the
 * way to get an instance. Every inflate overload ends in ViewDataBinding.inflateInternal and every
 * bind overload ends in ViewDataBinding.bind, both with R.layout.file_chose_bin_item.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class FileChoseBinItemBinding extends ViewDataBinding {
  /**
   * There are no child views to pass up; a subclass supplies only the component, the root and its
   * local field count.
   */
  protected FileChoseBinItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FileChoseBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; only the deprecated overload takes a custom
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileChoseBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FileChoseBinItemBinding>inflateInternal(inflater, R.layout.file_chose_bin_item, root, attachToRoot, component);
  }

  @NonNull
  public static FileChoseBinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileChoseBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the caller attaches the returned root
    // itself.
    return ViewDataBinding.<FileChoseBinItemBinding>inflateInternal(inflater, R.layout.file_chose_bin_item, null, false, component);
  }

  public static FileChoseBinItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileChoseBinItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a file_chose_bin_item layout.
    return (FileChoseBinItemBinding)bind(component, view, R.layout.file_chose_bin_item);
  }
}
