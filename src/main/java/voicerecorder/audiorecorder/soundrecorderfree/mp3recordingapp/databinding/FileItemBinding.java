/*
 * Exposes the icon, lock cover, more button, container and four text views of the file_item
 * layout, plus a bindable MyAudio that supplies their contents. Overloads without a component use
 * DataBindingUtil's default component and end in ViewDataBinding's inflate or bind routine with
 * R.layout.file_item. After creation a caller assigns the audio through setData.
 * FileItemBindingImpl implements setData to store the value, mark it dirty and schedule a rebind.
 * getData returns whatever was last stored.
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

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;

public abstract class FileItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivLockCover;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTab;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Audio last passed to setData. It is null until one is set, and null is accepted.
   */
  @Bindable
  protected MyAudio mData;

  /**
   * The views arrive in field order, and each one is stored in the matching final field.
   * _localFieldCount is the number of observable fields the binding watches; FileItemBindingImpl
   * passes 0.
   */
  protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv, ImageView ivLockCover, ImageView ivMore, LinearLayout ll, TextView tvDuration,
      TextView tvTab, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.ivLockCover = ivLockCover;
    this.ivMore = ivMore;
    this.ll = ll;
    this.tvDuration = tvDuration;
    this.tvTab = tvTab;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FileItemBinding>inflateInternal(inflater, R.layout.file_item, root, attachToRoot, component);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<FileItemBinding>inflateInternal(inflater, R.layout.file_item, null, false, component);
  }

  public static FileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from file_item, since the layout id picks the binding
    // class.
    return (FileItemBinding)bind(component, view, R.layout.file_item);
  }

  /**
   * Abstract so that the implementation can flag the change and request a rebind instead of only
   * assigning mData.
   */
  public abstract void setData(@Nullable MyAudio Data);

  @Nullable
  public MyAudio getData() {
    // Reads the field directly without starting any binding pass, so a value set moments ago may
    // not be on screen yet.
    return mData;
  }
}
