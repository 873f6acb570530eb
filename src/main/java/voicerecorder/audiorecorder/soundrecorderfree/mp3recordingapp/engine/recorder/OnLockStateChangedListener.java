package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

/**
 * Receives whether the lock or unlock succeeded, and whether it was a lock.
 */
public interface OnLockStateChangedListener {
    void onLockStateChanged(boolean success, boolean locked);
}
