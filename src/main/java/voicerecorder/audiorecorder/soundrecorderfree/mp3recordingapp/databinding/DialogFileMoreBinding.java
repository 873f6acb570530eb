/*
 * Binding type for a dialog layout that shows actions for one MyAudio item. It exposes rv and
 * tvCancel as views and holds the item in the bindable field mData. The abstract setData is
 * implemented by a subclass that stores the item and schedules a rebind. getData returns whatever
 * was last stored, which is null before any call. The static inflate and bind overloads all route
 * through ViewDataBinding with R.layout.dialog_file_more.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;

public abstract class DialogFileMoreBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCancel;

  @Bindable
  protected MyAudio mData;

  protected DialogFileMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv,
      TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvCancel = tvCancel;
  }

  /**
   * An implementation must also mark the binding dirty and request a rebind, or the views will not
   * show the new item.
   */
  public abstract void setData(@Nullable MyAudio Data);

  @Nullable
  public MyAudio getData() {
    // Returns the stored reference directly, so it reflects the latest setData even if the views
    // have not rebound yet.
    return mData;
  }

  @NonNull
  public static DialogFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates with R.layout.dialog_file_more; the component argument may be null.
    return ViewDataBinding.<DialogFileMoreBinding>inflateInternal(inflater, R.layout.dialog_file_more, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<DialogFileMoreBinding>inflateInternal(inflater, R.layout.dialog_file_more, null, false, component);
  }

  public static DialogFileMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFileMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a dialog_file_more layout.
    return (DialogFileMoreBinding)bind(component, view, R.layout.dialog_file_more);
  }
}
