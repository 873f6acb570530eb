/*
 * Declares the binding for the activity_search_audio layout: an EditText, a clear icon and a
 * RecyclerView, held as final fields. A concrete subclass passes the views through the protected
 * constructor. The two inflate overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call inflateInternal
 * with R.layout.activity_search_audio. bind wraps a view that has already been inflated.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ActivitySearchAudioBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView icClear;

  @NonNull
  public final RecyclerView rvAudios;

  /**
   * Arguments are positional: etSearch, icClear, rvAudios.
   */
  protected ActivitySearchAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView icClear, RecyclerView rvAudios) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.icClear = icClear;
    this.rvAudios = rvAudios;
  }

  @NonNull
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the result is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchAudioBinding>inflateInternal(inflater, R.layout.activity_search_audio, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the root detached, without parent layout params.
    return ViewDataBinding.<ActivitySearchAudioBinding>inflateInternal(inflater, R.layout.activity_search_audio, null, false, component);
  }

  public static ActivitySearchAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchAudioBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_search_audio.
    return (ActivitySearchAudioBinding)bind(component, view, R.layout.activity_search_audio);
  }
}
