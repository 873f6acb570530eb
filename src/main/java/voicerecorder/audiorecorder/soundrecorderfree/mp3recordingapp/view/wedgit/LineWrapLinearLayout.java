/*
 * Lays children out in rows that wrap when the next child would overflow the width, like a flow
 * layout. onMeasure walks the children to sum the row heights, counting only the first maxLine
 * rows, and to find the widest row. onLayout repeats the same wrapping against the actual width,
 * stores each row and its height, then places rows top to bottom. Gravity read at construction,
 * combined with the locale direction, decides whether each row is walked from its last child and
 * whether children are placed from the right edge.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class LineWrapLinearLayout extends LinearLayout {

    /**
     * Caps how many rows add to the measured height; onLayout still places every row.
     */
    private int maxLine = 100;

    private List<List<View>> mAllChildViews = new ArrayList<>();

    private List<Integer> mLineHeight = new ArrayList<>();

    private boolean isEndGravity;
    private boolean isRTL;

    public LineWrapLinearLayout(Context context) {
        super(context);
        init();
    }

    public LineWrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineWrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getGravity exists only from API 24, so older devices are treated as start gravity.
        int gravity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getGravity() : Gravity.START;
        isEndGravity = (gravity & Gravity.END) == Gravity.END;
        // Children are placed from the right when exactly one of RTL locale and end gravity holds;
        // when both hold they are placed from the left.
        if (Util.isRTL(getContext())) {
            isRTL = !isEndGravity;
        } else {
            isRTL = isEndGravity;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        int lineCount = 0;
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (childView.getVisibility() == View.GONE) {
                // A gone child takes no room, as in onLayout; only the last row is closed below.
            } else if (lineWidth + childWidth > contentWidth) {
                // The finished row updates the widest width and, within maxLine, adds its height.
                // With contentWidth 300 and three 120 px children, the third opens row two, and
                // the height becomes the padding plus both row heights.
                width = Math.max(width, lineWidth);
                if (lineCount < maxLine) {
                    height += lineHeight;
                }
                lineCount++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The final child closes the open row, even when that child is gone, so the last row's
            // height is counted once.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                if (lineCount < maxLine) {
                    height += lineHeight;
                }
                lineCount++;
            }
        }

        // An exact spec wins; otherwise the summed rows give the size, and with no children only
        // the padding remains.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? contentWidth : width,
                             modeHeight == MeasureSpec.EXACTLY ? contentHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilt on each layout pass so the rows follow the current width and visibility.
        mAllChildViews.clear();
        mLineHeight.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childheight = child.getMeasuredHeight();

            // Same wrapping rule as onMeasure, but tested against the laid-out width.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                mLineHeight.add(lineHeight);
                mAllChildViews.add(lineViews);

                lineWidth = 0;
                lineHeight = childheight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childheight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // The last row
        mLineHeight.add(lineHeight);
        mAllChildViews.add(lineViews);

        int cl = 0;
        int ct = 0;
        int cr = 0;
        int cb = 0;

        int lineCount = mAllChildViews.size();

        int measuredWidth = getMeasuredWidth();

        int lineTop = 0;

        for (int i = 0; i < lineCount; i++) {

            lineViews = mAllChildViews.get(i);
            lineHeight = mLineHeight.get(i);

            // width already taken by the previous views of this line
            int usedWidth = 0;

            int vCount = lineViews.size();

            for (int j = 0; j < vCount; j++) {
                int pos = j;

                // With end gravity the row is walked from its last child; since placement then
                // starts at the right edge in a left-to-right locale, the children keep their
                // left-to-right order.
                if (isEndGravity) {
                    pos = vCount - j - 1;
                }

                View lineView = lineViews.get(pos);

                if (lineView.getVisibility() == View.GONE) continue;

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();

                // From the right edge: with measuredWidth 300, a 100 px child with start margin 10
                // spans 190 to 290, and usedWidth then grows by the child width plus both margins.
                if (isRTL) {
                    cr = measuredWidth - (lp.getMarginStart() + usedWidth);
                    cl = cr - lineView.getMeasuredWidth();
                } else {
                    cl = usedWidth + lp.leftMargin;
                    cr = cl + lineView.getMeasuredWidth();
                }

                ct = lineTop + lp.topMargin;
                cb = ct + lineView.getMeasuredHeight();

                lineView.layout(cl, ct, cr, cb);

                usedWidth += lineView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            lineTop += lineHeight;
        }
    }

    /**
     * Inflated children get LinearLayout params, which extend MarginLayoutParams, so the casts in
     * onMeasure and onLayout hold for them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
