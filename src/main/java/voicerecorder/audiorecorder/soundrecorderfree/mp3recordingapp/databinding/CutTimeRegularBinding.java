/*
 * Declares the binding for the cut_time_regular layout, with one TextView and a bindable variable
 * self of type CutTimeRegular. getSelf returns the protected mSelf field; setSelf is abstract, so
 * a concrete subclass decides how the value is stored and applied. The inflate overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to deprecated overloads that call
 * inflateInternal with R.layout.cut_time_regular. bind wraps an existing view.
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

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular;

public abstract class CutTimeRegularBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  @Bindable
  protected CutTimeRegular mSelf;

  /**
   * Subclasses pass the TextView found in the layout as tvText.
   */
  protected CutTimeRegularBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  /**
   * Implementations are expected to store Self in mSelf, since getSelf reads that field.
   */
  public abstract void setSelf(@Nullable CutTimeRegular Self);

  @Nullable
  public CutTimeRegular getSelf() {
    return mSelf;
  }

  @NonNull
  public static CutTimeRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the result is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CutTimeRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CutTimeRegularBinding>inflateInternal(inflater, R.layout.cut_time_regular, root, attachToRoot, component);
  }

  @NonNull
  public static CutTimeRegularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CutTimeRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the root detached, without parent layout params.
    return ViewDataBinding.<CutTimeRegularBinding>inflateInternal(inflater, R.layout.cut_time_regular, null, false, component);
  }

  public static CutTimeRegularBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CutTimeRegularBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from cut_time_regular.
    return (CutTimeRegularBinding)bind(component, view, R.layout.cut_time_regular);
  }
}
