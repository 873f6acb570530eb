package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.OnAudioRecorderListener;

/**
 * Started service that turns intent commands into calls on the shared AudioRecordHelper, and
 * leaves the foreground when recording completes or a remove command arrives.
 */
public class AudioRecorderService extends Service implements OnAudioRecorderListener {

    public static final String ACTION_KEY = "action_key";
    public static final String DATA_KEY = "data_key";
    public static final int ACTION_START = 1;
    public static final int ACTION_SWITCH = 2;
    public static final int ACTION_STOP = 3;
    public static final int ACTION_REMOVE = 4;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as 0, which matches no case and is ignored.
            int action = intent.getIntExtra(ACTION_KEY, 0);
            switch (action) {
                case ACTION_START:
                    AudioRecordHelper.getInstance().showRecorderNotify(this);//显示前台通知
                    AudioRecordHelper.getInstance().start(this, intent.getParcelableExtra(DATA_KEY));//开启录音
                    // The listener is added after start(), so only callbacks raised after start()
                    // returns reach this service.
                    AudioRecordHelper.getInstance().addOnAudioRecorderListener(this);//设置监听
                    break;
                case ACTION_SWITCH:
                    AudioRecordHelper.getInstance().switchRecorder(this, null);
                    break;
                case ACTION_STOP:
                    AudioRecordHelper.getInstance().stop(this);
                    break;
                case ACTION_REMOVE:
                    AudioRecordHelper.getInstance().removeOnAudioRecorderListener(this);
                    // Passing true also removes the notification; the service itself keeps
                    // running.
                    stopForeground(true);//关闭前台通知
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unregister so the helper singleton stops calling back into a destroyed service.
        AudioRecordHelper.getInstance().removeOnAudioRecorderListener(this);
        super.onDestroy();
    }

    @Override
    public void onError(int errCode, String errDesc) {

    }

    @Override
    public void onUpdate(short mes, long time, long size) {


    }

    @Override
    public void onComplete(List<AudioRecordItem> items, long errTime) {
        // Completion does the same teardown as ACTION_REMOVE.
        AudioRecordHelper.getInstance().removeOnAudioRecorderListener(this);
        stopForeground(true);//关闭前台通知
    }

    @Override
    public void onStarted() {
        // Refreshed on both start and pause so the notification matches the recorder state.
        AudioRecordHelper.getInstance().updateRecorderNotify(this);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPaused() {
        AudioRecordHelper.getInstance().updateRecorderNotify(this);
    }
}
