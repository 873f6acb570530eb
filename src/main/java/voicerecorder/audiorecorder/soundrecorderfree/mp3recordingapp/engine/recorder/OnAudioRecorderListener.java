package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import java.util.List;

/**
 * Recorder state callbacks. onError receives an error code and a message.
 */
public interface OnAudioRecorderListener {
    /**
     * 录音开始
     */
    void onStarted();

    /**
     * 录音暂停
     */
    void onPaused();

    /**
     * 录音停止
     */
    void onStopped();

    /**
     * 录音回调
     */
    void onUpdate(short db, long duration, long fileSize);

    /**
     * 录音完成
     */
    void onComplete(List<AudioRecordItem> audioRecordItems, long startTime);

    /**
     * 录音失败
     */
    void onError(int errorCode, String message);
}
