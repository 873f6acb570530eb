package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resizes a view through its layout params: the height goes from the current one to the target,
 * the width is set to the target width (a size or MATCH_PARENT).
 */
public class ViewSizeChangeAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final int targetHeight;
    private final int targetWidth;

    public ViewSizeChangeAnimation(View view, int targetHeight, int targetWidth) {
        this.view = view;
        this.startHeight = view.getHeight();
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        params.width = targetWidth;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
