/*
 * Draws a row of count square star images, filling the first progress of them with the selected
 * drawable and the rest with the background drawable, and lets the user set progress by touch.
 * onSizeChanged sizes the items from the view height, onMeasure derives the width from that
 * height, and onDraw shifts the canvas by one item plus margin per position. Touch down and move
 * only update progress; lifting the finger reports it to the listener.
 */
package com.mibezo.ratelib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.mibezo.ratelib.R;

public class XRatingBar extends View {
    //元素个数，默认五个
    private int count;
    /**
     * Side length of each square item in pixels, set to the view height in onSizeChanged and 0
     * before the first layout.
     */
    private int itemWidth;
    //元素边距
    private int itemMargin;
    //进度
    private int progress;
    //选中元素的图片
    private Drawable mSelectedDrawable;
    /**
     * Drawn at positions from progress up to count.
     */
    private Drawable mBorderDrawable;

    public XRatingBar(Context context) {
        super(context);
        init(context);
    }

    public XRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    /**
     * Converts dp to pixels using the display density, so 20dp at density 2.0 gives 40.0.
     */
    float dp2pxF(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        Resources resources = context.getResources();
        mSelectedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_indicator_star_progress, null);
        mBorderDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_indicator_star_background, null);

        count = 5;
        itemMargin = (int) dp2pxF(resources, 20);
    }
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width follows from height: with h = 60 and itemMargin = 40, five items need 60*5 + 40*4
        // = 460 px, which resolveSizeAndState then fits to the width spec.
        int h = getMeasuredHeight();
        //设定宽度
        setMeasuredDimension(resolveSizeAndState(Math.round(h * count + itemMargin * (count - 1)),
                widthMeasureSpec, 0), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < progress; i++) {
            canvas.save();
            // Each item moves right by one item width plus margin per index; save and restore keep
            // the shift from adding up across iterations.
            canvas.translate((itemWidth + itemMargin) * i, 0);
            mSelectedDrawable.draw(canvas);
            canvas.restore();
        }
        for (int i = progress; i < count; i++) {
            canvas.save();
            canvas.translate((itemWidth + itemMargin) * i, 0);
            mBorderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = h;
        // Bounds are set once here, so drawing only has to translate the canvas.
        mSelectedDrawable.setBounds(0, 0, itemWidth, h);
        mBorderDrawable.setBounds(0, 0, itemWidth, h);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float current = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position in item steps: with itemWidth 60 and itemMargin 40 the step is 100, so
                // x = 130 gives 1.3.
                current = 1f * (int) event.getX() / (itemWidth + itemMargin);

                // A fractional part above 0.2 rounds up, so 1.3 becomes 2.3 and gives progress 2,
                // while 1.15 stays at 1; the result is capped at count.
                if (current % 1.0f > 0.2f) current += 1f;
                setProgress(Math.min((int) current, count));
                break;
            case MotionEvent.ACTION_MOVE:
                current = 1f * (int) event.getX() / (itemWidth + itemMargin);
                if (current % 1.0f > 0.2f) current += 1f;
                setProgress(Math.min((int) current, count));
                break;
            case MotionEvent.ACTION_UP:
                // The listener is told only when the finger lifts, and only for a nonzero rating.
                if (onRatingBarChangeListener != null && progress > 0)
                    onRatingBarChangeListener.onRatingChanged(progress);
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the move and up events of the same gesture.
        return true;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener onRatingBarChangeListener) {
        this.onRatingBarChangeListener = onRatingBarChangeListener;
    }

    private OnRatingBarChangeListener onRatingBarChangeListener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int score);
    }

}
