/*
 * An immutable value: all four fields are set once in the constructor and only read through
 * getters, so no holder of a Sound can change the preset it describes.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean;

/**
 * A voice preset: pitch in semitones, tempo and rate as factors.
 */
public class Sound {
    private final String name;
    private final float pitch;
    private final float tempo;
    private final float rate;

    public Sound(String name, float pitch, float tempo, float rate) {
        this.name = name;
        this.pitch = pitch;
        this.tempo = tempo;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public float getPitch() {
        return pitch;
    }

    public float getTempo() {
        return tempo;
    }

    public float getRate() {
        return rate;
    }
}
