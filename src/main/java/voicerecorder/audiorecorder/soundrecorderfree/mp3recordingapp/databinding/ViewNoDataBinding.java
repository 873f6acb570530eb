/*
 * Abstract binding for the view_no_data layout. It exposes the flEmpty container and the top image
 * and declares no data variable, so callers change these views directly. Its inflate and bind
 * overloads reach ViewDataBinding with R.layout.view_no_data. Overloads without a component pass
 * DataBindingUtil's default component.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class ViewNoDataBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout flEmpty;
    @NonNull
    public final ImageView top;

    /**
     * flEmpty and top are the views that the concrete subclass found in the inflated layout.
     */
    protected ViewNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout flEmpty,
                                ImageView top) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flEmpty = flEmpty;
        this.top = top;
    }

    public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The unqualified call resolves to this class's four-argument static inflate, not to the
        // ViewDataBinding method.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_no_data, root, attachToRoot, component);
    }

    @NonNull
    public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_no_data, null, false, component);
    }

    public static ViewNoDataBinding bind(@NonNull View view) {
        // Resolves to this class's two-argument bind, which looks up the binding for view_no_data.
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static ViewNoDataBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewNoDataBinding) bind(component, view, R.layout.view_no_data);
    }
}
