/*
 * show adds a MaskView over the window's decor view, with one child per component, and dismiss
 * removes it again. On each layout the mask finds the target's bounds and places the components
 * around them. On each draw it fills the whole view except a rectangle or circle over those
 * bounds. The builder's listener hears onShown after the mask is attached and onDismiss after it
 * is removed.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.guideView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A mask over the activity's window that dims everything but the target, shows the components beside it and
 * goes away on a tap.
 */
public class Guide {
    private final GuideBuilder builder;
    /**
     * Non-null exactly while the mask is shown; it blocks a second show and makes a repeated
     * dismiss do nothing.
     */
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // Show does nothing when there is no target, when a mask is already up, or when the
        // activity is finishing.
        if (builder.targetView == null || mask != null || activity.isFinishing()) {
            return;
        }
        // The decor view spans the whole window, so the mask covers everything in it.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            // The tag carries the component so that onLayout can read its anchor, fit and offsets.
            v.setTag(c);
            mask.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A tap anywhere on the mask, the hole included, dismisses it.
        mask.setOnClickListener(v -> dismiss());
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        // Cleared so that the same Guide can be shown again.
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();
        private final Path path = new Path();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this line no mask is painted.
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            // With even-odd filling, the target shape added inside the full-view rectangle is left
            // unpainted as a hole.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        /** The target's bounds in this view, grown by the paddings. */
        private void findTarget() {
            int[] t = new int[2], m = new int[2];
            builder.targetView.getLocationInWindow(t);
            getLocationInWindow(m);
            // Both locations are in window coordinates, so their difference places the target
            // inside this view.
            float l = t[0] - m[0], top = t[1] - m[1];
            // padding grows all four sides, and each other padding adds to one side; there is no
            // extra top. A 50 by 40 target at (100, 200), with padding 8 and paddingLeft 4, gives
            // the bounds 88, 192, 158, 248.
            target.set(l - builder.padding - builder.paddingLeft, top - builder.padding,
                    l + builder.targetView.getWidth() + builder.padding + builder.paddingRight,
                    top + builder.targetView.getHeight() + builder.padding + builder.paddingBottom);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The bounds are computed before the children are placed, and onDraw reuses them.
            findTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
                int x;
                // Any fit other than start or end centres the view on the target.
                if (c.getFitPosition() == Component.FIT_START) {
                    x = (int) target.left;
                } else if (c.getFitPosition() == Component.FIT_END) {
                    x = (int) target.right - w;
                } else {
                    x = (int) target.centerX() - w / 2;
                }
                x += c.getXOffset();
                // Any anchor other than bottom places the view above the target, and a positive y
                // offset raises it further.
                int y = c.getAnchor() == Component.ANCHOR_BOTTOM ? (int) target.bottom + c.getYOffset()
                        : (int) target.top - h - c.getYOffset();
                // Clamped inside the mask: a 200 px view at x 950 in a 1080 px mask moves to 880.
                x = Math.max(0, Math.min(getWidth() - w, x));
                y = Math.max(0, Math.min(getHeight() - h, y));
                v.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Style 1 is a circle over the larger side, so a 100 by 60 target gets radius 50; any
            // other style is a rounded rectangle.
            if (builder.graphStyle == 1) {
                path.addCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2, Path.Direction.CW);
            } else {
                path.addRoundRect(target, builder.corner, builder.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
