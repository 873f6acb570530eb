package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView;

/**
 * Seeks from AudioProgressView: fromUser is true while the thumb is dragged and false on release or tap.
 */
public interface OnSeekBarChangeListener {
    void onSeekProgressChanged(long progress, long max, boolean fromUser);
}
