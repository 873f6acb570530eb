/*
 * Holds one process-wide list of six voice options. The list is built on the first
 * provideSoundTouch call and reused after that, with lookup by index and a single selected flag.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.voice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class SoundTouchManager {
    private static SoundTouchManager singleton;

    private List<SoundTouchOption> data = new ArrayList<>();

    private SoundTouchManager(Context context) {
    }

    /**
     * Double-checked locking creates the instance once; the context is not kept.
     */
    public static SoundTouchManager singleton(Context context) {
        if (null == singleton) {
            synchronized (SoundTouchManager.class) {
                if (null == singleton) {
                    singleton = new SoundTouchManager(context);
                }
            }
        }
        return singleton;
    }

    public List<SoundTouchOption> provideSoundTouch(int id) {
        // Later calls return the cached list and ignore id, so id marks the selected option only
        // on the first build.
        if (data.size() > 0) {
            return data;
        }
        float[] pitchs = new float[]{1, 10, -2, 4, -6, -11};
        int[] textResIds = new int[]{R.string.sound_change_normal, R.string.sound_change_gaoguai,
                R.string.sound_change_dashu, R.string.sound_change_luoli, R.string.sound_change_guaishow,
                R.string.sound_change_damowang};

        SoundTouchOption soundTouch;
        int soundId;
        for (int i = 0; i < 6; i++) {
            soundTouch = new SoundTouchOption();
            // The id is the list size before adding, so ids run from 0 to 5 and match the indices.
            // With id 0, the first option (pitch 1) is selected.
            soundId = generateId();
            soundTouch.id = soundId;
            soundTouch.textResId = textResIds[i];
            soundTouch.pitch = pitchs[i];
            if (soundId == id) {
                soundTouch.selected = true;
            }
            data.add(soundTouch);
        }

        return data;
    }

    private int generateId() {
        return data.size();
    }

    public void select(int id) {
        for (SoundTouchOption soundTouch : data) {
            // Clears every other flag, so at most one option stays selected; an unknown id clears
            // them all.
            soundTouch.selected = soundTouch.id == id;
        }
    }

    public SoundTouchOption getSelectedSoundTouch() {
        for (SoundTouchOption soundTouch : data) {
            if (soundTouch.selected) {
                return soundTouch;
            }
        }
        return null;
    }

    public SoundTouchOption getSoundTouchOption(int index) {
        // Returns null for an index at or past the size, including before the list is built; a
        // negative index throws.
        if (data.size() > index) {
            return data.get(index);
        }
        return null;
    }
}
