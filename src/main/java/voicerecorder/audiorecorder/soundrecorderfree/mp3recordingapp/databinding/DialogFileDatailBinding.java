/*
 * Binding type for a dialog layout that exposes a RecyclerView rv and a TextView tvConfirm to
 * callers and has no bindable variables. A subclass passes both views into the protected
 * constructor. The static inflate and bind overloads all route through ViewDataBinding with
 * R.layout.dialog_file_datail, so callers get the subclass tied to that layout.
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
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class DialogFileDatailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvConfirm;

  protected DialogFileDatailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv,
      TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogFileDatailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; only the deprecated overload accepts a custom one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFileDatailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFileDatailBinding>inflateInternal(inflater, R.layout.dialog_file_datail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFileDatailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFileDatailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the dialog code attaches the returned root
    // itself.
    return ViewDataBinding.<DialogFileDatailBinding>inflateInternal(inflater, R.layout.dialog_file_datail, null, false, component);
  }

  public static DialogFileDatailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFileDatailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a dialog_file_datail layout.
    return (DialogFileDatailBinding)bind(component, view, R.layout.dialog_file_datail);
  }
}
