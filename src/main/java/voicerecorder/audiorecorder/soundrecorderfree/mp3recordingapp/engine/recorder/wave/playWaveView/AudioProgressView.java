/*
 * Combines a waveform and a seek bar into one touch-driven playback control. MyProgressView fills
 * the frame, and WaveView is inserted beneath it, inset to the bar's content area. Every progress
 * change is pushed to both views. Times are in milliseconds and progress is a 0 to 1 fraction of
 * mDuration. Playback positions arrive through setProgress and user seeks leave through the
 * listener. Dragging the handle blocks incoming positions until the finger lifts.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class AudioProgressView extends FrameLayout implements MyProgressView.IProgressTitleShowAble {

    private long mDuration;
    private float mProgress;
    private float mTouchDownX;
    /**
     * True when the current touch started on the handle, which makes the gesture a drag rather
     * than a tap.
     */
    private boolean mTouchingProgressBar;
    private boolean mTouching;
    private MyProgressView myProgressView;
    private WaveView waveView;
    private Paint mBgPaint;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public AudioProgressView(Context context) {
        super(context);
        init();
    }

    public AudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //进度条
        myProgressView = new MyProgressView(getContext());
        addView(myProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //直接显示，也可以放到onTouchEvent显示
        myProgressView.setProgressTitleShowAble(this);

        //波形
        waveView = new WaveView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These margins match the bar's start offsets, so the wave bars cover the same x range as
        // the progress.
        params.leftMargin = params.rightMargin = (int) myProgressView.getStartX();
        params.topMargin = (int) myProgressView.getStartY();
        // Index 0 places the waveform under the progress view in drawing order.
        addView(waveView, 0, params);

        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.wave_bg));
    }

    public void setDuration(long duration, ArrayList<Long> points) {
        // An unchanged duration returns before anything is rebuilt, so points passed with it are
        // not applied either.
        if (mDuration == duration) return;
        mDuration = duration;
        // Ticks go at the start, a quarter, a half, three quarters and the end.
        int sec = (int) (duration / 1000);
        ArrayList<MyProgressView.TickItem> tickItems = new ArrayList<>();
        tickItems.add(new MyProgressView.TickItem(sec >= 3600 ? "00:00:00" : "00:00", 0f));
        int halfSec = sec / 2;
        if (halfSec > 0) {
            long halfMs = halfSec * 1000L;
            // Tick positions come from whole seconds. Example: 125,000 ms gives halfSec 62, so
            // ticks sit at 31,000, 62,000 and 93,000 ms at 0.248, 0.496 and 0.748, and at 125,000
            // ms at 1.
            float progressStep = (float) ((double) halfMs / duration);
            tickItems.add(new MyProgressView.TickItem(Util.formatDuration(halfMs / 2), progressStep / 2));
            tickItems.add(new MyProgressView.TickItem(Util.formatDuration(halfMs), progressStep));
            tickItems.add(new MyProgressView.TickItem(Util.formatDuration(halfSec * 3000L / 2), progressStep + (1 - progressStep) / 2));
        } else {
            // Under two seconds halfSec is 0, so only an unlabelled middle tick is added.
            tickItems.add(new MyProgressView.TickItem(null, 0.5f));
        }
        String durationStr = Util.formatDuration(duration);
        tickItems.add(new MyProgressView.TickItem(durationStr, 1f));
        myProgressView.setTickItems(tickItems, durationStr);
        setPoints(points);
    }

    public void setPoints(ArrayList<Long> points) {
        ArrayList<MyProgressView.MarkItem> markItems = new ArrayList<>();
        if (points != null) {
            for (long p : points) {
                // Each mark time becomes a fraction of the duration; null leaves an empty list,
                // which clears the marks.
                markItems.add(new MyProgressView.MarkItem((float) p / mDuration));
            }
        }
        myProgressView.setMarkItems(markItems);
    }

    public void setProgress(long progress) {
        // Playback updates are dropped during a handle drag, so the handle follows the finger.
        if (mTouching && mTouchingProgressBar) {
            return;
        }
        setProgress((float) ((double) progress / mDuration));
    }

    private void setProgress(float progress) {
        // Clamped to 0..1, so a seek never goes before the start or past the duration.
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 1) {
            mProgress = 1;
        } else {
            mProgress = progress;
        }
        setViewProgress(mProgress);
    }

    private void setViewProgress(float progress) {
        waveView.setProgress(progress);
        myProgressView.setProgress(progress);
    }

    public void drawABField(int type) {
        // 0 clears the A-B range, 1 sets A and 2 sets B; any other value does nothing.
        if (type == 0) {
            myProgressView.clearABField();
        }
        if (type == 1) {
            myProgressView.setFieldA();
        }
        if (type == 2) {
            myProgressView.setFieldB();
        }
    }

    private float getProgressX() {
        return myProgressView.getProgressX();
    }

    private int getContentWidth() {
        return myProgressView.getContentWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float startY = myProgressView.getStartY();
        // The band is painted before the children, so it sits behind both the waveform and the
        // bar.
        canvas.drawRect(0, startY, getWidth(),
                startY + myProgressView.getContentHeight(),
                mBgPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a parent from taking the gesture until the finger lifts or the touch is
            // cancelled.
            requestDisallowInterceptTouchEvent(true);
            mTouching = true;
            mTouchDownX = event.getX();
            myProgressView.showProgressTime();

            // The touch grabs the handle when it lands within startX pixels of the handle's
            // current x.
            mTouchingProgressBar = Math.abs(mTouchDownX - getProgressX()) < myProgressView.getStartX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mTouchingProgressBar) {
                // The offset from the down point is a fraction of the content width. mProgress
                // stays unchanged until release, so every move is measured from the same base.
                float change = (event.getX() - mTouchDownX) / getContentWidth();
                float p = Math.min(Math.max(mProgress + change, 0), 1);
                setViewProgress(p);
                if (onSeekBarChangeListener != null) {
                    // Move events report true here; the release reports false.
                    onSeekBarChangeListener.onSeekProgressChanged((long) (p * mDuration), mDuration, true);
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
            mTouching = false;
            if (mTouchingProgressBar) {
                float change = (event.getX() - mTouchDownX) / getContentWidth();
                mProgress += change;
            } else {
                // A touch off the handle seeks only as a pure tap; any horizontal movement between
                // down and up drops the seek.
                if (event.getX() != mTouchDownX) {
                    myProgressView.delayedDismissProgressTime();
                    return true;
                }
                // Example: startX 40, content width 600 and a tap at x 340 give (340 − 40) / 600 =
                // 0.5, which seeks to 62,500 ms for a 125,000 ms file.
                mProgress = (event.getX() - myProgressView.getStartX()) / getContentWidth();
            }
            setProgress(mProgress);
            myProgressView.delayedDismissProgressTime();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onSeekProgressChanged((long) (mProgress * mDuration), mDuration, false);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled touch sends no seek to the listener.
            requestDisallowInterceptTouchEvent(false);
            mTouching = false;
            myProgressView.delayedDismissProgressTime();
        }
        return true;
    }

    public void destroy() {
        myProgressView.destroy();
    }

    @Override
    public String getProgressTitle(float progress) {
        // Converts a fraction to a time label; for example, 0.5 of 125,000 ms formats 62,500 ms.
        return Util.formatDuration((long) (mDuration * progress));
    }

    public WaveView getWaveView() {
        return waveView;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.onSeekBarChangeListener = seekBarChangeListener;
    }
}
