package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.guideView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown beside the guide's target: above it (anchor 2) or below it (4), its start edge on the target's
 * start (fit 16), its end edge on the target's end (48) or centred (32), moved by the offsets (px).
 */
public interface Component {
    int ANCHOR_TOP = 2;
    int ANCHOR_BOTTOM = 4;
    int FIT_START = 16;
    int FIT_CENTER = 32;
    int FIT_END = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
