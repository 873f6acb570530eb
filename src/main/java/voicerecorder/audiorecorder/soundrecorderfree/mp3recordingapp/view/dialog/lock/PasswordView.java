/*
 * Draws a row of four underlined slots for entering a numeric code, one digit per slot.
 * fillAndNext puts a digit in the next free slot and shows it. The previous slot turns into a dot
 * at once, and every filled slot turns into a dot 500 ms after the last input, through the shared
 * handler runnable. back clears the last slot, and getPassword returns the digits only once all
 * slots are filled. The slots exist only after onSizeChanged builds them, so a showPassword call
 * made earlier is kept and replayed there. notifyError paints everything in the error color until
 * the next edit.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class PasswordView extends View {

    /**
     * All three paints are shared by every slot, and draw sets their colors again on each frame
     * from the error flag.
     */
    private Paint linePaint, textPaint, lockPaint;
    private int itemBottomLineWidth, itemBottomLineStrokeWidth, itemMargin, itemLockSize;
    private float itemTextSize;
    private int errorColor, lineColor, textColor, lockColor;
    /**
     * Set only by notifyError when all slots are filled. It is cleared by back and showPassword,
     * and by fillAndNext, which also wipes the whole entry first.
     */
    private boolean error;
    /**
     * Always equals the number of filled slots, from 0 to items.size().
     */
    private int index;//当前输入到的位置

    /**
     * Empty until the first onSizeChanged, so fillAndNext, back and notifyError do nothing before
     * layout.
     */
    private ArrayList<Item> items;

    final int LOCK_TIME = 500;//500ms后锁住
    private Handler handler = new Handler();
    /**
     * Item.lock skips slots whose value is -1, so only entered digits become dots.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //锁住
            for (Item item : items) {
                item.lock();
            }
            invalidate();
        }
    };

    public PasswordView(Context context) {
        super(context);
        init(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Example: after entering 1 and 2, index is 2. Entering 3 turns slot 1 into a dot at once,
     * shows 3 in slot 2 and restarts the 500 ms timer. When all four slots are full, further
     * digits are ignored and the listener is not called.
     */
    public void fillAndNext(int number) {
        if(error){
            error=false;
            reset();
        }
        if (index >= items.size()) {
            return;
        }
        if (index != 0) {
            //上一个Item立即锁住
            items.get(index - 1).lock();
        }

        items.get(index).setValue(number);
        index++;

        invalidate();
        // Removing the callback before posting keeps only one lock pending, so fast typing keeps
        // postponing it.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, LOCK_TIME);

        if (onPasswordChangedListener != null) {
            // The listener gets null until the fourth digit is entered.
            onPasswordChangedListener.onPasswordChanged(getPassword());
        }
    }

    /**
     * 删除最后一个item的值
     */
    public void back() {
        // When nothing has been entered yet, this does nothing and the listener is not called.
        if (index >= 1) {
            index--;
            items.get(index).reset();

            this.error = false;
            invalidate();
            //取消待执行的锁定
            handler.removeCallbacks(runnable);

            if (onPasswordChangedListener != null) {
                onPasswordChangedListener.onPasswordChanged(getPassword());
            }
        }
    }

    /**
     * @return 如果没输完所有位密码，将返回null，或各项密码
     */
    public int[] getPassword() {
        // A value of -1 marks an empty slot. Before layout the list is empty, so this returns a
        // zero-length array, not null.
        int size = items.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            int value = items.get(i).value;
            if (value == -1) return null;
            else {
                result[i] = value;
            }
        }
        return result;
    }

    /**
     * 清除item数据，恢复默认显示
     */
    public void reset() {
        index = 0;
        // Cancels a pending lock so it cannot fire after the entry has been cleared.
        handler.removeCallbacks(runnable);
        for (Item item : items) {
            item.reset();
        }
        invalidate();
    }

    public void notifyError() {
        // Ignored unless every slot is filled.
        if (index == items.size()) {
            error = true;
            invalidate();
        }
    }

    /**
     * Holds a code passed to showPassword before the slots exist. onSizeChanged applies it and
     * then clears it.
     */
    private int[] showPassword;

    /**
     * Shows every digit unlocked and marks the entry as complete. An array whose length differs
     * from the slot count is silently ignored, and the listener is not called.
     */
    public void showPassword(int[] password) {
        if (password == null) {
            return;
        }
        if (items.size() == 0) {
            showPassword = password;
        } else {
            if (password.length == items.size()) {
                this.error = false;

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setValue(password[i]);
                }
                index = items.size();
                invalidate();
            }
        }
    }

    private void init(Context context) {
        // The dimensions are fixed here and are not read from the AttributeSet.
        itemBottomLineWidth = Util.dp2px(56f);
        itemBottomLineStrokeWidth = Util.dp2px(2f);
        itemMargin = Util.dp2px(28f);
        itemLockSize = Util.dp2px(6f);
        itemTextSize = Util.sp2pxF(32f);
        Resources res = context.getResources();
        errorColor = res.getColor(R.color.colorAccent2);
        lineColor = res.getColor(R.color.colorUnableContent);
        textColor = res.getColor(R.color.colorSecondText);
        lockColor = res.getColor(R.color.colorMainText);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(itemBottomLineStrokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(itemTextSize);
        textPaint.setColor(textColor);

        lockPaint = new Paint();
        lockPaint.setAntiAlias(true);
        lockPaint.setColor(lockColor);

        // The capacity matches the four slots that onSizeChanged adds.
        items = new ArrayList<>(4);

        // With no slots yet, this only sets index to 0 and invalidates.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The slots are rebuilt from scratch on every size change; values in the old slots are not
        // carried over, so entry starts again at the first slot.
        items.clear();
        index = 0;
        // The row of four lines and three gaps is centered. Example: line width 150, margin 75, w
        // 1000 gives a row width of 825 and startX 87, so slot i starts at 87 + 225 * i.
        int startX = (w - (4 * itemBottomLineWidth + 3 * itemMargin)) / 2;
        // Lifting the line by one stroke width keeps the round-capped stroke inside the view.
        int bottomLineY = h - itemBottomLineStrokeWidth;
        for (int i = 0; i < 4; i++) {
            Item item = new Item();
            item.bottomLineY = bottomLineY;
            item.bottomLineStartX = startX + (itemMargin + itemBottomLineWidth) * i;
            item.bottomLineEndX = item.bottomLineStartX + itemBottomLineWidth;
            item.textX = item.bottomLineStartX + itemBottomLineWidth / 2;
            // Vertical middle of the area above the line. Digits are shifted down from here and
            // dots are centered on it.
            item.textY = (h - itemBottomLineStrokeWidth) / 2;
            items.add(item);
        }
        invalidate();

        // Replays a code given before layout, now that the slots exist.
        if (showPassword != null) {
            showPassword(showPassword);
            showPassword = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (error) {
            linePaint.setColor(errorColor);
            lockPaint.setColor(errorColor);
            textPaint.setColor(errorColor);
        } else {
            linePaint.setColor(lineColor);
            lockPaint.setColor(lockColor);
            textPaint.setColor(textColor);
        }

        for (Item item : items) {
            //画横线
            canvas.drawLine(item.bottomLineStartX, item.bottomLineY, item.bottomLineEndX, item.bottomLineY, linePaint);
            //画值
            if (item.value != -1) {
                // A filled, locked slot is drawn as a dot of radius itemLockSize instead of its
                // digit.
                if (item.lock) {
                    canvas.drawCircle(item.textX, item.textY, itemLockSize, lockPaint);
                } else {
                    // The baseline is moved down by a third of the text size so the digit sits
                    // near textY.
                    canvas.drawText(item.value + "", item.textX, item.textY + itemTextSize * 0.33f, textPaint);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a queued lock from running after the view leaves the window.
        handler.removeCallbacks(runnable);
    }

    private OnPasswordChangedListener onPasswordChangedListener;

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    /**
     * One slot: its line and text positions, its digit (-1 when empty), and whether it is drawn as
     * a dot.
     */
    static class Item {
        boolean lock;
        int bottomLineStartX, bottomLineEndX, bottomLineY, textX, textY;
        int value = -1;

        void lock() {
            // An empty slot never becomes locked.
            if (this.value == -1) return;
            this.lock = true;
        }

        void reset() {
            this.value = -1;
            this.lock = false;
        }

        void setValue(int value) {
            this.value = value;
            // A new digit is always shown first, not as a dot.
            this.lock = false;
        }
    }

    public interface OnPasswordChangedListener {
        void onPasswordChanged(int[] password);
    }
}
