/*
 * Draws a short array as vertical bars centred on the middle of the view. Bars up to a progress
 * fraction use the selected colour and the rest use the unselected colour. The scales depend on
 * both the view size and the data, so they are recomputed when either one arrives. With no data
 * the view draws as a plain image view.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class WaveView extends AppCompatImageView {
    private float mProgress;
    private int mProgressIndex;
    private float mStepY;
    private float mStepX;
    private int mBaseY;
    private int mHeight;
    private int mWidth;

    private int mSelectColor;
    private int mUnSelectColor;
    private float mMax;
    private Paint mWavePaint;
    private short[] mData;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSelectColor = getResources().getColor(R.color.colorMainContent);
        mUnSelectColor = getResources().getColor(R.color.colorUnableContent);
        mWavePaint = new Paint();
        mWavePaint.setColor(mSelectColor);
        mWavePaint.setStrokeCap(Paint.Cap.ROUND);
        mWavePaint.setAntiAlias(true);
    }

    private void calProgress() {
        if (mData != null) {
            // The + 1 keeps the bar under the progress point selected: 0.5 of 100 bars gives index
            // 51, so bars 0 to 50 use the selected colour.
            mProgressIndex = (int) (mProgress * mData.length) + 1;
        }
    }

    public void setProgress(float progress) {
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 1) {
            mProgress = 1;
        } else {
            mProgress = progress;
        }
        calProgress();
        invalidate();
    }

    public void setData(@Nullable short[] data, int max) {
        mData = data;
        if (data == null) {
            invalidate();
            return;
        }
        mMax = max;
        // Before the first layout the size is zero; in that case onSizeChanged computes the scales
        // later.
        if (mHeight != 0 && mWidth != 0) {
            calStepValue();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null) {
            mWavePaint.setColor(mSelectColor);
            // Starting one stroke width in keeps the first rounded bar inside the left edge.
            float x = mWavePaint.getStrokeWidth();
            for (int i = 0; i < mData.length; i++) {
                int y = (int) (mData[i] * mStepY);
                // Silent blocks still show as a minimal bar instead of vanishing.
                if (y == 0) {
                    y = 1;
                }
                // Bars are drawn left to right, so once the colour switches it stays switched for
                // the rest of the loop.
                if (i >= mProgressIndex) {
                    mWavePaint.setColor(mUnSelectColor);
                }
                canvas.drawLine(x, mBaseY - y, x, mBaseY + y, mWavePaint);
                x += mStepX;
            }
            return;
        }
        super.onDraw(canvas);
    }

    private void calStepValue() {
        float maxY = mHeight * 0.36f;
        // The tallest value reaches 36% of the height on each side of the centre. Maxima below 80
        // are treated as 80, so quiet recordings are not stretched. Example: height 200 and max
        // 1000 give 0.072 px per unit, so a value of 500 draws 36 px up and down.
        mStepY = maxY / (mMax < 80 ? 80 : mMax);
        mStepX = mWidth / (float) mData.length;
        // Each bar is 30% of its slot width, which leaves gaps between the bars.
        mWavePaint.setStrokeWidth(mStepX * 0.3f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBaseY = (int) (h * 0.5f);
        mHeight = h;
        mWidth = w;
        if (mData != null) {
            calStepValue();
            calProgress();
        }
    }
}
