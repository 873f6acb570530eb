/*
 * Shows a row of dots whose radii pulse in a travelling wave, as a loading indicator. A repeating
 * ValueAnimator, started on attach and ended on detach, sweeps animPhase from 2 to 0 every 1200 ms
 * and invalidates; onDraw turns the phase and each dot's index into a radius scale through
 * getProgress. Dot size, gap, count and colour come from styled attributes, and the view always
 * measures to the fixed size they give.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class AnimLoadingView extends View {

    private ValueAnimator valueAnimator;

    private Paint paint;

    private int count;

    /**
     * current animation phase, animated from 2 to 0
     */
    private float animPhase;

    private int itemSize;
    private int itemMargin;
    private int width;
    private int height;

    public AnimLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public AnimLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // indices into R.styleable.AnimLoadingView
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AnimLoadingView);
        itemSize = t.getDimensionPixelOffset(3, dp2px(context, 12));
        itemMargin = t.getDimensionPixelOffset(2, dp2px(context, 8));
        count = t.getInteger(1, 3);
        int color = t.getColor(0, 0xffdddddd);
        t.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // With the defaults of 3 dots, 12 dp size and 8 dp gap this is 52 dp wide and 28 dp tall.
        width = count * itemSize + (count - 1) * itemMargin;
        height = itemSize + itemMargin * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces whatever the parent's spec allowed, so layout params cannot resize the view.
        setMeasuredDimension(width, height);
    }

    public int dp2px(Context ctx, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ctx.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            float ca = getProgress(animPhase, 0.2f, 1.0f, i, count);
            float cv = itemSize * 0.5f * ca;
            canvas.drawCircle((itemSize + itemMargin) * i + itemSize * 0.5f,
                    height * 0.5f + itemMargin,
                    cv,
                    paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void start() {
        // Built once and reused, so repeated start calls after attach do not add more update
        // listeners.
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setFloatValues(2, 0f);
            valueAnimator.setDuration(1200);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                animPhase = (float) animation.getAnimatedValue();
                invalidate();
            });
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }

    public void pause() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.pause();
        }
    }

    public void resume() {
        if (valueAnimator != null && valueAnimator.isPaused()) {
            valueAnimator.resume();
        }
    }

    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    /**
     * Triangle wave between 0 and max: each dot is shifted by b = (max - min) / (c - 1), the phase
     * is wrapped into [0, 2*max) and folded back above max. For min 0.2, max 1, c 3, b is 0.4; at
     * phase 1.8, dot 0 gives 1.8 folded to 0.2, dot 1 gives 2.2 wrapped to 0.2, dot 2 gives 2.6
     * wrapped to 0.6. min only sets the spacing, not a lower bound.
     */
    private float getProgress(float a, float min, float max, int i, int c) {
        float b = (max - min) / (c - 1);
        max *= 2;
        float p = (a + b * i) % max;
        if (p > max / 2) {
            p = max - p;
        }
        return p;
    }
}
