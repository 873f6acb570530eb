/*
 * Holds typed references to the views of the activity_manager_tag layout: a RecyclerView, and a
 * ViewStub wrapped in a ViewStubProxy. Static factories either inflate that layout or bind a view
 * that is already inflated. The overloads without a component argument fetch DataBindingUtil's
 * default component and delegate to the overloads that take one. Those pass the layout id to
 * ViewDataBinding, which builds the concrete binding for it.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ActivityManagerTagBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy viewStub;

  protected ActivityManagerTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.viewStub = viewStub;
  }

  @NonNull
  public static ActivityManagerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityManagerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root, and root may be null.
    return ViewDataBinding.<ActivityManagerTagBinding>inflateInternal(inflater, R.layout.activity_manager_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManagerTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityManagerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the inflated view is attached to nothing, so the
    // caller must add binding.getRoot() to a container itself.
    return ViewDataBinding.<ActivityManagerTagBinding>inflateInternal(inflater, R.layout.activity_manager_tag, null, false, component);
  }

  public static ActivityManagerTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManagerTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_manager_tag, since
    // ViewDataBinding.bind picks the binding class from that layout id.
    return (ActivityManagerTagBinding)bind(component, view, R.layout.activity_manager_tag);
  }
}
