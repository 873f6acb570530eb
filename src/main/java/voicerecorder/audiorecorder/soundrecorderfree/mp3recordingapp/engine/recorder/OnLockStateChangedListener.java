package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

/**
 * Receives the new locked state together with the auto flag.
 */
public interface OnLockStateChangedListener {
    void onLockStateChanged(boolean locked, boolean auto);
}
