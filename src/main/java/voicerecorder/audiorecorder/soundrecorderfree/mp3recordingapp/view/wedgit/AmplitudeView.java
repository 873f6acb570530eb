/*
 * Draws a scrolling bar graph of recording amplitude. Callers feed peak samples through
 * addAmplitude, and while the view is started a handler runnable calls tick every 30 ms; tick
 * commits the peak held so far as a new bar every 160 ms into a LimitArrayQueue ring buffer and
 * scrolls the view in step with elapsed time. onLayout sizes the queue to one bar per unitWidth
 * plus one, and sets the centre line and level scale that onDraw uses. start only runs once
 * onLayout has created the queue; an earlier call is remembered and replayed there.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class AmplitudeView extends View {
    private Paint mPaint;
    /**
     * Ring buffer of committed bar heights, created at first layout; get(0) is the oldest bar and
     * get(count) the newest.
     */
    private LimitArrayQueue values;
    /**
     * Largest amplitude received since the last bar was committed; tick stores it as a bar and
     * resets it to 0.
     */
    private short lastValue;
    private int offsetIndex;
    private float offsetX;
    private long startTime;
    private int count;
    private boolean drawAble;
    private Handler drawHandler;
    private Runnable drawRunnable;

    private float unitWidth;

    private float levelWidth;
    private float contentHeight;
    private short maxLevel;
    private int baseX;
    private int baseY;
    private boolean needAutoStart;

    public AmplitudeView(Context context) {
        super(context);
        init();
    }

    public AmplitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmplitudeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        unitWidth = Util.dp2pxF(4);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mPaint.setColor(getResources().getColor(R.color.colorMainContent));
        mPaint.setStrokeWidth(unitWidth / 5f * 2);

        drawHandler = new Handler();
        // Reposts itself after each tick, so the loop keeps running until pause or stop removes it
        // from the handler.
        drawRunnable = () -> {
            tick();
            drawHandler.postDelayed(drawRunnable, 30);
        };
    }

    public void start() {
        if (values == null) {
            needAutoStart = true;
            return;
        }
        drawAble = true;
        startTime = System.currentTimeMillis();
        drawHandler.post(drawRunnable);
        setBackgroundResource(R.color.black_02);
    }

    public void pause() {
        drawHandler.removeCallbacks(drawRunnable);
    }

    public void stop() {
        drawHandler.removeCallbacks(drawRunnable);
        drawAble = false;
        if (values != null) {
            values.clear();
        }
        invalidate();
        setBackgroundResource(R.color.white);
    }

    public void setMaxLevel(short maxVolume) {
        this.maxLevel = maxVolume;
        resetUnitLevel();
    }

    private void tick() {
        long dur = System.currentTimeMillis() - startTime;
        // One bar per 160 ms of elapsed time: at dur 500 the index is 3, and a bar is committed
        // only when the index changes.
        int index = (int) (dur / 160);
        if (offsetIndex != index) {
            offsetIndex = index;
            values.add(lastValue);
            lastValue = 0;

            // offsetX moves the drawing origin one unitWidth per committed bar while scrollTo
            // moves smoothly, so bars glide left for 160 ms and then the buffer shift and this
            // jump cancel out; with unitWidth 8 px, dur 500 scrolls 25 px and offsetX is 24 px.
            offsetX = offsetIndex * unitWidth;
        }
        invalidate();
        scrollTo((int) (dur * unitWidth / 160f), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawAble) {
            float startX = baseX + offsetX;
            for (int i = 0; i < count + 1; i++) {
                float barX = startX + i * unitWidth;
                short value = values.get(i);
                // The extra levelWidth keeps a silent bar (value 0) visible as a short dot one
                // levelWidth long.
                float halfLength = (value * levelWidth + levelWidth) / 2;
                canvas.drawLine(barX, baseY - halfLength, barX, baseY + halfLength, mPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left - getPaddingStart() - getPaddingEnd();
        int h = bottom - top - getPaddingTop() - getPaddingBottom();
        baseX = getPaddingStart();
        baseY = getPaddingTop() + h / 2;
        contentHeight = h * 0.8f;

        // Rounds to the nearest bar count, e.g. w 403 px with unitWidth 8 px gives 50; the queue
        // holds one more so the partly scrolled-in bar is also drawn.
        count = (int) (w / unitWidth + 0.5f);

        // Recomputes the scale now that contentHeight is known, since setMaxLevel may have run
        // before layout while the height was still 0.
        resetUnitLevel();

        if (values == null) {
            values = new LimitArrayQueue(count + 1);
            if (needAutoStart) {
                needAutoStart = false;
                start();
            }
        } else {
            values.setLimit(count + 1);
        }
    }

    private void resetUnitLevel() {
        if (maxLevel > 0) {
            // Maps maxLevel onto 80% of the content height; without a positive maxLevel each unit
            // of amplitude is 1 px.
            levelWidth = contentHeight / maxLevel;
        } else {
            levelWidth = 1;
        }
    }

    public void addAmplitude(short max) {
        if (max > lastValue) {
            lastValue = max;
        }
    }
}
