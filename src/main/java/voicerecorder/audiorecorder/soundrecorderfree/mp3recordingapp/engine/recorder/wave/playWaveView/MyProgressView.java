/*
 * Draws a playback timeline on a Canvas and keeps only view-local state: the tick and mark lists,
 * the cursor fraction progress, the A-B ends and the showTime flag. Every setter stores its value
 * and calls invalidate. onDraw maps each fraction in 0..1 to an x with startX + fraction × content
 * width. The time text depends on call order: showProgressTime on touch, then
 * delayedDismissProgressTime on release, which posts dismissTime one second later; destroy drops
 * that pending post.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * The progress strip of AudioProgressView: time labels and ticks in a band of height startY on top, marks, the
 * A-B range and the cursor over the content box (startX, startY, contentWidth x contentHeight), and a bubble
 * with the cursor's time while it is touched.
 */
public class MyProgressView extends View {

    /**
     * Sizes are in pixels scaled by density; at density 3, startX is 48 and startY is 72.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final float startX = 16 * density;
    private final float startY = 24 * density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fieldPaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<TickItem> tickItems = new ArrayList<>();
    private ArrayList<MarkItem> markItems = new ArrayList<>();
    private IProgressTitleShowAble progressTitleShowAble;
    private float progress;
    /**
     * -1 means unset. There is no range while fieldA is -1, and while fieldB is -1 the range
     * follows the live cursor.
     */
    private float fieldA = -1, fieldB = -1;
    private boolean showTime;
    private final Runnable dismissTime = () -> {
        showTime = false;
        invalidate();
    };

    public MyProgressView(Context context) {
        super(context);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        markPaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
        markPaint.setStrokeWidth(2 * density);
        fieldPaint.setColor(Color.argb(60, 0x1E, 0x6F, 0xD9));
        cursorPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        cursorPaint.setStrokeWidth(2 * density);
    }

    public void setProgressTitleShowAble(IProgressTitleShowAble progressTitleShowAble) {
        this.progressTitleShowAble = progressTitleShowAble;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getContentHeight() {
        return Math.max(0, getHeight() - startY);
    }

    public int getContentWidth() {
        // At least 1, so fractions still map before layout gives the view a width. For example,
        // width 1080 at density 3 gives 1080 - 96 = 984, and progress 0.5 sits at 48 + 492 = 540.
        return Math.max(1, (int) (getWidth() - 2 * startX));
    }

    public float getProgressX() {
        return startX + progress * getContentWidth();
    }

    public void setTickItems(ArrayList<TickItem> tickItems, String durationStr) {
        this.tickItems = tickItems;
        invalidate();
    }

    public void setMarkItems(ArrayList<MarkItem> markItems) {
        this.markItems = markItems;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped into 0..1, so 1.3 draws at the right end and -0.2 at the left.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void clearABField() {
        fieldA = fieldB = -1;
        invalidate();
    }

    public void setFieldA() {
        // Starting a new range drops any old B.
        fieldA = progress;
        fieldB = -1;
        invalidate();
    }

    public void setFieldB() {
        fieldB = progress;
        invalidate();
    }

    public void showProgressTime() {
        // Cancels a pending dismiss, so a new touch keeps the time text up.
        removeCallbacks(dismissTime);
        showTime = true;
        invalidate();
    }

    public void delayedDismissProgressTime() {
        removeCallbacks(dismissTime);
        postDelayed(dismissTime, 1000);
    }

    public void destroy() {
        removeCallbacks(dismissTime);
    }

    private float x(float p) {
        return startX + p * getContentWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight();
        canvas.drawLine(startX, startY, startX + getContentWidth(), startY, linePaint);
        for (TickItem item : tickItems) {
            float x = x(item.progress);
            canvas.drawLine(x, startY - 4 * density, x, startY, linePaint);
            // Tick labels are hidden while the time text shows, since both use the baseline startY
            // - 8dp.
            if (item.title != null && !showTime) {
                float w = textPaint.measureText(item.title);
                // Centers the label on its tick but keeps it inside the view: a 60 px label at x
                // 20 would start at -10, so it is moved to 0.
                float tx = Math.max(0, Math.min(getWidth() - w, x - w / 2));
                canvas.drawText(item.title, tx, startY - 8 * density, textPaint);
            }
        }
        if (fieldA >= 0) {
            // min/max let B lie before A. With A at 0.6 and B unset while progress is 0.4, the
            // rect spans x(0.4) to x(0.6).
            float b = fieldB >= 0 ? fieldB : progress;
            canvas.drawRect(x(Math.min(fieldA, b)), startY, x(Math.max(fieldA, b)), bottom, fieldPaint);
        }
        // Marks are drawn after the translucent range and before the cursor, so the cursor stays
        // on top.
        for (MarkItem mark : markItems) {
            float x = x(mark.progress);
            canvas.drawLine(x, startY, x, bottom, markPaint);
        }
        float px = getProgressX();
        canvas.drawLine(px, startY, px, bottom, cursorPaint);
        canvas.drawCircle(px, startY, 4 * density, cursorPaint);
        // The text comes from the listener; with no listener set, no time is drawn.
        if (showTime && progressTitleShowAble != null) {
            String title = progressTitleShowAble.getProgressTitle(progress);
            float w = textPaint.measureText(title);
            float tx = Math.max(0, Math.min(getWidth() - w, px - w / 2));
            canvas.drawText(title, tx, startY - 8 * density, textPaint);
        }
    }

    public interface IProgressTitleShowAble {
        String getProgressTitle(float progress);
    }

    /** A time label (null: a tick only) at a fraction of the duration. */
    public static class TickItem {
        final String title;
        final float progress;

        public TickItem(String title, float progress) {
            this.title = title;
            this.progress = progress;
        }
    }

    /** A mark at a fraction of the duration. */
    public static class MarkItem {
        final float progress;

        public MarkItem(float progress) {
            this.progress = progress;
        }
    }
}
