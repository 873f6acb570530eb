/*
 * Shows onboarding overlays that dim the screen, highlight one view and place a hint layout beside
 * it. showPlayGuide, showCutGuid and showSaveGuide each read a boolean preference that defaults to
 * true and clear it as soon as the guide appears, so they show once. The first two then chain a
 * follow-up guide on a second view when dismissed. The follow-ups and the remaining show methods
 * check no flag and appear on every call. Each Component class gives GuideBuilder a layout, dp
 * offsets, an anchor side and an alignment for placing the hint.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.guideView.Component;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.guideView.GuideBuilder;

public class GuidViewUtil {

    /**
     * Preference keys for the once-only flags; a stored false means that guide has already
     * appeared.
     */
    public static final String FIRST_CUT = "first_Cut";
    public static final String FIRST_PLAY = "first_play";
    public static final String FIRST_SAVE = "first_save";

    /**
     * Shows the play guide once. When it is dismissed, the guide from showAbRepeatGuide follows on
     * viewNext.
     */
    public static void showPlayGuide(Activity activity, View view, View viewNext) {
        // A missing key yields true, so the guide shows when nothing has been stored yet.
        boolean guidePlay = (boolean) com.mibezo.ratelib.utils.SPUtil.get(activity, FIRST_PLAY, true);
        if (!guidePlay) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(200)
                .setHighTargetGraphStyle(0)
                .setHighTargetPadding(30)
                .setHighTargetCorner(Util.dp2px(20));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // Cleared on show rather than on dismiss, so merely appearing once suppresses the
                // guide later.
                com.mibezo.ratelib.utils.SPUtil.put(activity, FIRST_PLAY, false);
            }

            @Override
            public void onDismiss() {
                showAbRepeatGuide(activity, viewNext);
            }
        });
        builder.addComponent(new SkipComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Shows the cut guide once. When it is dismissed, the guide from showCutBoundsGuide follows on
     * viewNext.
     */
    public static void showCutGuid(Activity activity, View view, View viewNext) {
        boolean guidCut = (boolean) com.mibezo.ratelib.utils.SPUtil.get(activity, FIRST_CUT, true);
        if (!guidCut) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // Negative left, right and bottom paddings in dp, the same values showCutBoundsGuide uses,
        // so the chained guide frames its target with the same geometry.
        builder.setTargetView(view)
                .setAlpha(200)
                .setHighTargetCorner(Util.dp2px(20))
                .setHighTargetPaddingLeft(-Util.dp2px(20))
                .setHighTargetPaddingBottom(-Util.dp2px(5))
                .setHighTargetPaddingRight(-Util.dp2px(20));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                KLog.d("TAG", "onShown: ");
                com.mibezo.ratelib.utils.SPUtil.put(activity, FIRST_CUT, false);
            }

            @Override
            public void onDismiss() {
                KLog.d("TAG", "onDismiss: ");
                showCutBoundsGuide(activity, viewNext);
            }
        });
        builder.addComponent(new SimpleComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Guarded by FIRST_SAVE and has no follow-up; SaveComponent anchors the hint below the target.
     */
    public static void showSaveGuide(Activity activity, View view) {
        boolean guidSave = (boolean) com.mibezo.ratelib.utils.SPUtil.get(activity, FIRST_SAVE, true);
        if (!guidSave) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(200)
                .setHighTargetGraphStyle(1);
        builder.addComponent(new SaveComponent());
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                com.mibezo.ratelib.utils.SPUtil.put(activity, FIRST_SAVE, false);
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.createGuide().show(activity);
    }

    /**
     * No preference check, so it appears on each call; showCutGuid calls it when its own guide is
     * dismissed.
     */
    public static void showCutBoundsGuide(Activity activity, View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(200)
                .setHighTargetCorner(Util.dp2px(20))
                .setHighTargetPaddingLeft(-Util.dp2px(20))
                .setHighTargetPaddingBottom(-Util.dp2px(5))
                .setHighTargetPaddingRight(-Util.dp2px(20));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                KLog.d("TAG", "onShown: ");
            }

            @Override
            public void onDismiss() {
                KLog.d("TAG", "onDismiss: ");
            }
        });
        builder.addComponent(new RightComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Also unguarded, and it reuses RightComponent's hint placement.
     */
    public static void showCircleBoundsGuide(Activity activity, View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(200)
                .setHighTargetGraphStyle(1)
                .setHighTargetCorner(Util.dp2px(20));
        builder.addComponent(new RightComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Unguarded; showPlayGuide reaches it on dismissal.
     */
    public static void showAbRepeatGuide(Activity activity, View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(200).setHighTargetGraphStyle(1).setHighTargetPadding(30).setHighTargetCorner(Util.dp2px(20));
        builder.addComponent(new ABFiledComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Hint above the target, aligned to its end, shifted 2 dp on x and 8 dp on y.
     */
    public static class RightComponent implements Component {

        @Override
        public View getView(LayoutInflater inflater) {
            View layout = inflater.inflate(R.layout.layer_frends_r, null);
            // Setting a listener makes the layout clickable, so taps on the hint end in this empty
            // handler.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return layout;
        }

        @Override
        public int getXOffset() {
            return Util.dp2px(2);
        }

        @Override
        public int getYOffset() {
            return Util.dp2px(8);
        }

        @Override
        public int getAnchor() {
            return ANCHOR_TOP;
        }

        @Override
        public int getFitPosition() {
            return FIT_END;
        }
    }

    /**
     * Same placement as RightComponent but with its own layout, aligned to the start and shifted
     * -2 dp on x.
     */
    public static class SimpleComponent implements Component {

        @Override
        public View getView(LayoutInflater inflater) {
            View layout = inflater.inflate(R.layout.layer_frends, null);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return layout;
        }

        @Override
        public int getXOffset() {
            return -Util.dp2px(2);
        }

        @Override
        public int getYOffset() {
            return Util.dp2px(8);
        }

        @Override
        public int getAnchor() {
            return ANCHOR_TOP;
        }

        @Override
        public int getFitPosition() {
            return FIT_START;
        }
    }

    /**
     * Above the target, aligned to the end, shifted 3 dp on both axes.
     */
    public static class ABFiledComponent implements Component {

        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layer_frends_abfiled, null);
        }

        @Override
        public int getXOffset() {
            return Util.dp2px(3);
        }

        @Override
        public int getYOffset() {
            return Util.dp2px(3);
        }

        @Override
        public int getAnchor() {
            return ANCHOR_TOP;
        }

        @Override
        public int getFitPosition() {
            return FIT_END;
        }
    }

    /**
     * Above the target, aligned to the start, shifted -3 dp on x and 3 dp on y.
     */
    public static class SkipComponent implements Component {

        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layer_frends_skip, null);
        }

        @Override
        public int getXOffset() {
            return -Util.dp2px(3);
        }

        @Override
        public int getYOffset() {
            return Util.dp2px(3);
        }

        @Override
        public int getAnchor() {
            return ANCHOR_TOP;
        }

        @Override
        public int getFitPosition() {
            return FIT_START;
        }
    }

    /**
     * Below the target with zero offsets; the alignment becomes FIT_START when App.instance
     * reports a right-to-left layout.
     */
    public static class SaveComponent implements Component {
        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layer_frends_save, null);
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getAnchor() {
            return ANCHOR_BOTTOM;
        }

        @Override
        public int getFitPosition() {
            if (Util.isRTL(App.instance)) {
                return FIT_START;
            }
            return FIT_END;
        }
    }
}
