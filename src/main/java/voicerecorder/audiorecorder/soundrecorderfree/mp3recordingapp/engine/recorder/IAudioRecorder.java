/*
 * Lifecycle contract for a recorder: setUp with format, directory and naming returns the output
 * file, then start, pause and resume, stop or cancel, and finally release; progress is reported
 * through the listener.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import java.io.File;
import java.util.List;

public interface IAudioRecorder {

    File setUp(
            int samplingRate,
            int bitRate,
            int channels,
            int audioEncoder,
            File dir,
            String baseName,
            String suffix,
            boolean noiseSuppressor,
            boolean automaticGain, List<AudioRecordHandler.RecorderConfig> recorderConfigs
    );

    void start();

    void pause();

    void resume();

    void stop();

    void cancel();

    long getCurrentDuration();

    void release();

    void setOnAudioRecorderListener(OnAudioRecorderListener listener);

}
