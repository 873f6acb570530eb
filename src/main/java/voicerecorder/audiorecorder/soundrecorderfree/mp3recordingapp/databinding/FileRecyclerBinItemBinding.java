/*
 * Exposes the checkbox, icon, lock cover, container and four text views of the
 * file_recycler_bin_item layout, plus a bindable MyAudio that supplies the row's contents.
 * Overloads without a component pass DataBindingUtil's default component on and end in
 * ViewDataBinding's inflate or bind routine with R.layout.file_recycler_bin_item. setData is
 * abstract here. FileRecyclerBinItemBindingImpl implements it to store the audio, mark it dirty
 * and schedule a rebind, while getData only returns the stored value. The fields are final and set
 * once by the protected constructor.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public abstract class FileRecyclerBinItemBinding extends ViewDataBinding {
  /**
   * Selection checkbox of the row. No binding expression writes it, so its checked state is left
   * entirely to the caller.
   */
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivLockCover;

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
   * Audio last passed to setData. It is null until set, and null is accepted.
   */
  @Bindable
  protected MyAudio mData;

  /**
   * Views are received in field order. The implementation passes a local field count of 0 because
   * it watches no observable fields.
   */
  protected FileRecyclerBinItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, ImageView iv, ImageView ivLockCover, LinearLayout ll, TextView tvDuration,
      TextView tvTab, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.iv = iv;
    this.ivLockCover = ivLockCover;
    this.ll = ll;
    this.tvDuration = tvDuration;
    this.tvTab = tvTab;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FileRecyclerBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated view is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileRecyclerBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FileRecyclerBinItemBinding>inflateInternal(inflater, R.layout.file_recycler_bin_item, root, attachToRoot, component);
  }

  @NonNull
  public static FileRecyclerBinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileRecyclerBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the caller must place the returned detached root view.
    return ViewDataBinding.<FileRecyclerBinItemBinding>inflateInternal(inflater, R.layout.file_recycler_bin_item, null, false, component);
  }

  public static FileRecyclerBinItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileRecyclerBinItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the cast holds only for views built from
    // file_recycler_bin_item.
    return (FileRecyclerBinItemBinding)bind(component, view, R.layout.file_recycler_bin_item);
  }

  /**
   * Abstract so the implementation can flag the change and request a rebind as well as storing
   * mData.
   */
  public abstract void setData(@Nullable MyAudio Data);

  @Nullable
  public MyAudio getData() {
    // Returns the stored value without starting a binding pass.
    return mData;
  }
}
