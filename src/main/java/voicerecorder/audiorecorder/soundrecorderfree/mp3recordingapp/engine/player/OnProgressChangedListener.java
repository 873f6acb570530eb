/*
 * Callback for playback position and duration, both in milliseconds.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

public interface OnProgressChangedListener {
    void onProgressChanged(long time, long duration);
}
