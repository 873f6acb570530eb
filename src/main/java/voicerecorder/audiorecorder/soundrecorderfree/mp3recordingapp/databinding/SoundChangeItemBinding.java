/*
 * Abstract binding for the sound_change_item layout. It exposes only the title TextView and
 * declares no data variable, so callers set the text on tvTitle directly. Its inflate and bind
 * overloads reach ViewDataBinding with R.layout.sound_change_item. Overloads without a component
 * pass DataBindingUtil's default component.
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

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public abstract class SoundChangeItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;

    /**
     * _localFieldCount comes from the concrete subclass. tvTitle is the view that the subclass
     * found in the inflated layout.
     */
    protected SoundChangeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }

    public static SoundChangeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the item is added to root.
        return SoundChangeItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static SoundChangeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.sound_change_item, root, attachToRoot, component);
    }

    @NonNull
    public static SoundChangeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return SoundChangeItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static SoundChangeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.sound_change_item, null, false, component);
    }

    public static SoundChangeItemBinding bind(@NonNull View view) {
        // Binds an existing view inflated from sound_change_item instead of inflating a new one.
        return SoundChangeItemBinding.bind(view, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static SoundChangeItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (SoundChangeItemBinding) bind(component, view, R.layout.sound_change_item);
    }
}
