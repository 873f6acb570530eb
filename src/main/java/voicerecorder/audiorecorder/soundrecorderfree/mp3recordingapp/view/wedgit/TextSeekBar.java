/*
 * Wraps a seek bar and a text label, inflated from a layout, and moves the label sideways so it
 * follows the thumb. Every progress change goes through onProgressChanged, whether it comes from
 * the user or from setProgress. That method asks the optional text listener for the label text,
 * moves the label by setting its start margin, and then passes the event on to the optional plain
 * seek bar listener. Touches on the whole layout are intercepted and handed to the seek bar. Start
 * and stop tracking events are passed on unchanged.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class TextSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSeekBar;
    private TextView mTextView;

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    private OnTextSeekBarChangeListener mOnTextSeekBarChangeListener;
    /**
     * Shared with the label view: onProgressChanged edits its start margin in place, then sets it
     * back so the label is laid out again.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    public void setProgress(final int progress) {
        mSeekBar.setProgress(progress);
        // The posted call places the label again on a later pass of the UI thread, even when the
        // seek bar's value did not change. Placing it straight away before layout would compute
        // with a width of 0.
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                onProgressChanged(mSeekBar, progress, false);
            }
        });
    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    public TextSeekBar(Context context) {
        super(context);
        init();

    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates into this layout, so both views below must exist in that layout under these
        // ids.
        inflate(getContext(), R.layout.layout_text_seekbar, this);
        mSeekBar = findViewById(R.id.audio_volume_in_video_seek_bar);
        mTextView = findViewById(R.id.tv_progress);
        mSeekBar.setOnSeekBarChangeListener(this);
        // The cast needs the label's params to be LinearLayout params. A new pair is created only
        // when the label has none.
        mLayoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        if (mLayoutParams == null) {
            mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(mLayoutParams);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a text listener the label keeps its previous text but is still moved.
        if (mOnTextSeekBarChangeListener != null) {
            String text = mOnTextSeekBarChangeListener.onProgressChanged(this, progress, fromUser);
            mTextView.setText(text);
        }
        // Track length in pixels: this layout's width minus its own padding and the seek bar's
        // padding.
        int sliderW = getWidth() - mSeekBar.getPaddingStart() - mSeekBar.getPaddingEnd() - this.getPaddingStart() - this.getPaddingEnd();
        int textW = getViewWidth(mTextView);
        // Label centre follows the thumb. For example, sliderW 300, progress 50, max 100, seek bar
        // paddingStart 16 and textW 40 give 150 + 16 - 20 = 146. A max of 0 leaves progress 0.
        int x = sliderW * progress / Math.max(1, mSeekBar.getMax()) + mSeekBar.getPaddingStart() - (textW / 2);
        // Largest start margin that keeps the label's right edge inside this layout's padding.
        int margin = getWidth() - textW - getPaddingStart() - getPaddingEnd();
        // Clamps the margin: an x of -5 becomes 0, and with width 320, no padding and textW 40, an
        // x of 300 becomes 280.
        x = Math.min(Math.max(x, 0), margin);
        mLayoutParams.setMarginStart(x);
        mTextView.setLayoutParams(mLayoutParams);
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch for this layout, so child views never receive one directly and
        // onTouchEvent below handles it.
        return true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hands the event to the seek bar as is, with coordinates relative to this layout.
        return mSeekBar.onTouchEvent(event);
    }

    private int getViewWidth(View view) {
        // Measures the label with no size limit, giving the width its current text needs even
        // before it is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setOnTextSeekBarChangeListener(OnTextSeekBarChangeListener onTextSeekBarChangeListener) {
        mOnTextSeekBarChangeListener = onTextSeekBarChangeListener;
    }

    public interface OnTextSeekBarChangeListener {
        String onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser);
    }
}
