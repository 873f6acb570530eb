/*
 * Draws a red dot of 4 dp radius into another view's overlay as a badge. attachToView waits for a
 * posted runnable so the view's size is known, then places the centre 38 dp from the right edge
 * (from the left edge under RTL) and 6 dp above the vertical middle before adding itself to the
 * overlay.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class BadgePointDrawable extends ShapeDrawable {

    private Paint mPaint;

    private int offsetX;
    private int offsetY;

    private int radius;

    public BadgePointDrawable() {
        mPaint = this.getPaint();

        mPaint.setColor(Color.RED);

        radius = Util.dp2px(4);
        setBounds(0, 0, radius * 2, radius * 2);
    }

    public void attachToView(View tagView) {
        tagView.post(() -> {
            offsetX = tagView.getWidth() - Util.dp2px(38);
            if (Util.isRTL(App.instance)) {
                offsetX = Util.dp2px(38);
            }
            offsetY = tagView.getHeight() / 2 - Util.dp2px(6);

            tagView.getOverlay().add(this);
        });
    }

    public void detachFromView(View tagView) {
        tagView.getOverlay().remove(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at the stored offsets rather than inside the bounds set in the constructor.
        canvas.drawCircle(offsetX, offsetY, radius, mPaint);
    }
}
