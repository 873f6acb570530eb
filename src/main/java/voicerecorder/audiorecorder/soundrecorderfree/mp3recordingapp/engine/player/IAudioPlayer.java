/*
 * Playback contract used by the recorder's UI: set a path, prepare, and then control playback,
 * seeking, speed, volume and silence skipping, with state changes reported to the registered
 * listener.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

public interface IAudioPlayer {
    void setSource(String path) throws Exception;
    void prepare(boolean playWhenReady);

    void start();

    void resume();

    void reset();

    void pause();

    void stop();

    void destroy();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void seekTo(long position);

    void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener);

    void setVolume(float volume);

    void setSpeed(float speed);

    void setSkipSilence(boolean skipSilence);
}
