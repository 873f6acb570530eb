/*
 * Collects a guide's settings through chainable setters. createGuide hands this builder itself to
 * the Guide, which reads the fields when it shows, lays out and draws. Setters called after
 * createGuide therefore still take effect wherever the Guide reads the fields later.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.guideView;

import android.view.View;

import java.util.ArrayList;

/**
 * Builds a Guide: a mask over the activity with a hole around the target view and components beside it.
 */
public class GuideBuilder {
    View targetView;
    /**
     * Alpha of the black mask, from 0 to 255, read each time a mask is created.
     */
    int alpha = 150;
    /** 0 a rounded rectangle, 1 a circle. */
    int graphStyle;
    /**
     * The paddings are pixels added around the target, and corner is the radius of a rounded hole;
     * all start at 0.
     */
    int padding, paddingLeft, paddingRight, paddingBottom, corner;
    OnVisibilityChangedListener listener;
    /**
     * Kept in the order added, and each becomes one child of the mask.
     */
    final ArrayList<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
