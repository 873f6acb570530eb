/*
 * Inflates a data-bound layout that shows a time value formatted by Util.getCutFormatTime and
 * steps it by 100 on each onAdd or onSubtract call. Each step clamps the value into [0, max],
 * reports it to the listener and redraws the text.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.CutTimeRegularBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class CutTimeRegular extends LinearLayout {

    private CutTimeRegularBinding binding;
    private long value;
    private long max;

    public CutTimeRegular(Context context) {
        super(context);
        init(context);
    }

    public CutTimeRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutTimeRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cut_time_regular, this, true);
        // Hands this view to the binding so the layout can call onAdd and onSubtract.
        binding.setSelf(this);
    }

    /**
     * Shows the value without clamping it or notifying the listener.
     */
    public void setValue(long value) {
        this.value = value;
        binding.tvText.setText(Util.getCutFormatTime(value));
    }

    public void setValue(long value, long max, OnValueChangedListener onValueChangedListener) {
        this.value = value;
        this.max = max;
        applyValue();
        // Stored after applyValue, so the starting value is clamped and shown without being passed
        // to this listener; only a listener set earlier would receive it.
        this.onValueChangedListener = onValueChangedListener;
    }

    private void applyValue() {
        // Clamps to [0, max]: with max 5000, 4950 after onAdd becomes 5000; if max was never set
        // it stays 0, so every value becomes 0.
        if (value < 0) {
            value = 0;
        }
        if (value > max) {
            value = max;
        }
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChange(value);
        }
        binding.tvText.setText(Util.getCutFormatTime(value));
    }

    OnValueChangedListener onValueChangedListener;

    public void onAdd() {
        value += 100;
        applyValue();
    }

    public void onSubtract() {
        value -= 100;
        applyValue();
    }

    public interface OnValueChangedListener {
        void onValueChange(long value);
    }

}
