/*
 * Abstract binding for the pro_poit_item layout, which shows a FileMoreDialog.MenuItem. It holds
 * the image, the text view and the mData field. The concrete subclass supplies setData. Every
 * inflate and bind overload reaches ViewDataBinding with R.layout.pro_poit_item. Overloads without
 * a component pass DataBindingUtil's default component.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.FileMoreDialog;

public abstract class ProPoitItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iv;
    @NonNull
    public final TextView tv;
    /**
     * Set by the subclass's setData. getData returns it, or null before it is set.
     */
    @Bindable
    protected FileMoreDialog.MenuItem mData;

    /**
     * ProPoitItemBindingImpl passes 0 for _localFieldCount because it observes nothing.
     */
    protected ProPoitItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iv,
                                 TextView tv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.tv = tv;
    }

    public abstract void setData(@Nullable FileMoreDialog.MenuItem Data);

    @Nullable
    public FileMoreDialog.MenuItem getData() {
        return mData;
    }

    @NonNull
    public static ProPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ProPoitItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static ProPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.pro_poit_item, root, attachToRoot, component);
    }

    @NonNull
    public static ProPoitItemBinding inflate(@NonNull LayoutInflater inflater) {
        return ProPoitItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static ProPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, leaving the caller to place the view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pro_poit_item, null, false, component);
    }

    public static ProPoitItemBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from pro_poit_item.
        return ProPoitItemBinding.bind(view, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static ProPoitItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProPoitItemBinding) bind(component, view, R.layout.pro_poit_item);
    }
}
