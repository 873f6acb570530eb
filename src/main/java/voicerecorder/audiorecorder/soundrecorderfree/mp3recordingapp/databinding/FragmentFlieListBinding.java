/*
 * Gives typed access to the single RecyclerView of the fragment_flie_list layout and creates the
 * binding by inflating that layout or attaching to a view built from it. Overloads without a
 * component forward DataBindingUtil's default component to their counterparts. Those counterparts
 * pass R.layout.fragment_flie_list to ViewDataBinding's inflate or bind routine, so every path
 * uses the same layout id. No variables are declared, so the binding only holds the view reference
 * set by the protected constructor.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class FragmentFlieListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentFlieListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored once and final; adapters and layout managers are configured by the caller through
    // this reference.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentFlieListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlieListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFlieListBinding>inflateInternal(inflater, R.layout.fragment_flie_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFlieListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlieListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement of the returned root to the
    // caller.
    return ViewDataBinding.<FragmentFlieListBinding>inflateInternal(inflater, R.layout.fragment_flie_list, null, false, component);
  }

  public static FragmentFlieListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlieListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_flie_list, because the layout id
    // decides which binding is built.
    return (FragmentFlieListBinding)bind(component, view, R.layout.fragment_flie_list);
  }
}
