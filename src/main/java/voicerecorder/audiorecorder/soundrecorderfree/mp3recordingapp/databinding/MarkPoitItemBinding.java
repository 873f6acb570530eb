/*
 * Abstract binding for the mark_poit_item layout, which shows a PointItem. It holds the row's
 * three views and the mData field. The concrete subclass supplies setData, which stores the item
 * and schedules the text update. Every static inflate and bind overload reaches ViewDataBinding
 * with R.layout.mark_poit_item. Overloads without a component argument pass DataBindingUtil's
 * default component.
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
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;

public abstract class MarkPoitItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTime;
    /**
     * Written by the subclass's setData. getData returns it, or null before any item is set.
     */
    @Bindable
    protected PointItem mData;

    /**
     * _localFieldCount is the number of observable fields the subclass watches.
     * MarkPoitItemBindingImpl passes 0.
     */
    protected MarkPoitItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMore,
                                  TextView tvName, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    public abstract void setData(@Nullable PointItem Data);

    @Nullable
    public PointItem getData() {
        return mData;
    }

    @NonNull
    public static MarkPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return MarkPoitItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static MarkPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mark_poit_item, root, attachToRoot, component);
    }

    @NonNull
    public static MarkPoitItemBinding inflate(@NonNull LayoutInflater inflater) {
        return MarkPoitItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    @NonNull
    @Deprecated
    public static MarkPoitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the view to a parent
        // itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mark_poit_item, null, false, component);
    }

    public static MarkPoitItemBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from mark_poit_item instead of inflating a new
        // one.
        return MarkPoitItemBinding.bind(view, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static MarkPoitItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MarkPoitItemBinding) bind(component, view, R.layout.mark_poit_item);
    }
}
