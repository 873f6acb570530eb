/*
 * Draws a time range picker: a background strip, a tinted selection between two handle drawables,
 * and a red progress line. Positions are kept in pixels and converted to and from time with
 * duration and the content width set in onLayout. On touch-down the view picks whether the left
 * handle, the right handle or the progress line is grabbed. Moves then drag that item within its
 * limits, redraw, and report the new range or position to the listener in duration units.
 * setTotalDuration must come before the conversions, and the handle setters need a finished
 * layout, because the drawables are created there.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class TimePicker extends View {
    private long duration;
    private float mLeftBoundx;
    private float mRightBoundx;
    /**
     * X of the progress line in pixels, from the view's left edge.
     */
    private int mProgressX;
    private int mContentWidth;
    private int mContentHeight;
    private float mStartX;
    private float mStartY;
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Drawable leftBound;
    /**
     * Pixels on either side of the progress line that still count as grabbing it.
     */
    private int progressTouchSlop = 60;
    private final int touchingLeftBound = 0;
    private final int touchingProgress = 1;
    private final int touchingRightBound = 2;
    /**
     * One of the three touching values, or -1 when nothing is grabbed.
     */
    private int currentTouching;
    private int boundWidth;
    private Drawable rightBound;
    private Paint boundPaint;
    private Paint selectionPaint;
    private OnPeroidChangeListener onChangeListener;


    public TimePicker(Context context) {
        super(context);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        // Both line paints use a 1.5 dp stroke, converted to pixels.
        mProgressPaint.setStrokeWidth(Util.dp2pxF(1.5f));
        mProgressPaint.setColor(Color.RED);
        boundPaint = new Paint();
        boundPaint.setAntiAlias(true);
        boundPaint.setStrokeWidth(Util.dp2pxF(1.5f));
        boundPaint.setColor(Color.GREEN);
        boundPaint.setTextAlign(Paint.Align.CENTER);
        // Width in pixels of each handle drawable and of the inset on each side.
        boundWidth = Util.dp2px(10);
        selectionPaint = new Paint();
        selectionPaint.setColor(getResources().getColor(R.color.cut_wave));
        // Makes the selection tint mostly transparent so the background shows through.
        selectionPaint.setAlpha(50);
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.wave_bg));
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawLine(mProgressX, mStartY, mProgressX, mStartY + mContentHeight, mProgressPaint);
    }

    public void setProgress(long current) {
        // Fraction of the duration, clamped to 0..1. For example, current 15000 of 60000 with
        // content width 400 gives 10 + 0.25 * 400 = 110.
        float offsetPercent = (float) current / duration;
        if (offsetPercent < 0) {
            offsetPercent = 0;
        } else if (offsetPercent > 1) {
            offsetPercent = 1;
        }
        mProgressX = (int) (mStartX + offsetPercent * mContentWidth);
        invalidate();
    }

    public void setTotalDuration(long duration) {
        this.duration = duration;
        // The layout pass this triggers also resets both bounds to the full range, because
        // onLayout sets them again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A boundWidth inset on each side holds the handle drawables. Only the space between the
        // insets maps to the duration.
        mContentWidth = getWidth() - boundWidth * 2;
        mContentHeight = getHeight();
        mStartX = mLeftBoundx = boundWidth;
        mRightBoundx = mContentWidth + boundWidth;
        // Each layout pass creates both drawables again and puts the handles back at the two ends.
        // mProgressX is not reset.
        leftBound = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_left_bound, null);
        rightBound = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_right_bound, null);
        leftBound.setBounds(0, 0, (int) mStartX, mContentHeight);
        rightBound.setBounds((int) mRightBoundx, 0, (int) (mRightBoundx + boundWidth), mContentHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle covers the whole width, since twice the inset plus the content width
        // equals getWidth().
        canvas.drawRect(0, mStartY, mStartX + mContentWidth + mStartX, mStartY + mContentHeight, mBgPaint);
        drawProgress(canvas);
        drawBound(canvas);
    }

    private void drawBound(Canvas canvas) {
        leftBound.draw(canvas);
        rightBound.draw(canvas);
        // Tints the area between the left handle's right edge and the right handle's left edge,
        // which are mLeftBoundx and mRightBoundx.
        canvas.drawRect(leftBound.getBounds().right, mStartY, rightBound.getBounds().left, mStartY + mContentHeight, selectionPaint);
    }

    private int getCurrentTouching(int x, int y) {
        // The handles are tested first, so a touch on a handle near the progress line grabs the
        // handle.
        if (leftBound.getBounds().contains(x, y)) return touchingLeftBound;
        else if (rightBound.getBounds().contains(x, y)) return touchingRightBound;
        else if (Math.abs(x - mProgressX) < progressTouchSlop) return touchingProgress;
        return -1;
    }

    public Point getPeroid() {
        Point point = new Point();
        // Pixel to time: with boundWidth 10, width 420, contentWidth 400 and duration 60000, a left
        // bound at 110 gives 100 * 60000 / 400 = 15000.
        point.x = (int) ((mLeftBoundx - boundWidth) * duration / mContentWidth);
        point.y = (int) ((mRightBoundx - boundWidth) * duration / mContentWidth);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only this event picks the item. Later moves keep dragging it even when the
                // finger leaves it.
                currentTouching = getCurrentTouching((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentTouching = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                switch (currentTouching) {
                    case touchingLeftBound:
                        // The left bound never goes left of the content start nor right of the
                        // right bound. The right bound never goes past the content end nor left
                        // of the left bound.
                        mLeftBoundx = Math.min(Math.max(event.getX(), boundWidth), mRightBoundx);
                        leftBound.setBounds((int) mLeftBoundx - boundWidth, 0, (int) mLeftBoundx, mContentHeight);
                        break;
                    case touchingRightBound:
                        mRightBoundx = Math.max(Math.min(event.getX(), boundWidth + mContentWidth), mLeftBoundx);
                        rightBound.setBounds((int) mRightBoundx, 0, (int) mRightBoundx + boundWidth, mContentHeight);
                        break;
                    case touchingProgress:
                        // The progress line stays within the content, as in setProgress.
                        mProgressX = (int) Math.min(Math.max(event.getX(), boundWidth), boundWidth + mContentWidth);
                        break;
                }
                invalidate();
                // Called on every move, so the listener is told about each step of the drag.
                onChange();
                break;
        }
        return true;
    }

    public void onChange() {
        if (onChangeListener != null) {
            // Reports the range in duration units, in the same way as getPeroid.
            if (currentTouching == touchingLeftBound || currentTouching == touchingRightBound) {
                onChangeListener.onPeroidChange(getPeroid().x, getPeroid().y);
            }
            if (currentTouching == touchingProgress) {
                onChangeListener.onProgessChanged(getCurentPosition());
            }
        }
    }

    public void setLeftBound(float position) {
        // Time to pixel, the reverse of getPeroid: position 15000 with content width 400 and
        // duration 60000 gives 100 + 10 = 110. Unlike dragging, no clamping is applied here.
        mLeftBoundx = position * mContentWidth / duration + boundWidth;
        // The handle sits just left of its bound, while the right handle sits just right of its
        // own bound, so the selection lies between them.
        leftBound.setBounds((int) (mLeftBoundx - boundWidth), 0, (int) mLeftBoundx, mContentHeight);
        invalidate();
    }

    public void setRightBound(float position) {
        mRightBoundx = position * mContentWidth / duration + boundWidth;
        rightBound.setBounds((int) mRightBoundx, 0, (int) mRightBoundx + boundWidth, mContentHeight);
        invalidate();
    }

    public int getCurentPosition() {
        // Pixel to time: mProgressX 210 with inset 10, content width 400 and duration 60000 gives
        // 200 * 60000 / 400 = 30000.
        return (int) ((float) (mProgressX - boundWidth) * duration / mContentWidth);
    }

    public void setOnChangeListener(OnPeroidChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnPeroidChangeListener {
        /**
         * start and end are in the same units as the duration passed to setTotalDuration.
         */
        void onPeroidChange(int start, int end);

        void onProgessChanged(int progress);
    }
}
