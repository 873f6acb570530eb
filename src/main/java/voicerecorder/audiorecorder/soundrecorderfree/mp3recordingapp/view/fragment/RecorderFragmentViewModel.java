/*
 * Exposes recording-screen state to data binding as LiveData: the left and start icon resources,
 * the elapsed-time text and the mark-point list. It listens to the AudioRecordHelper singleton for
 * recorder events and for new marks, and turns each event into posted values. Listeners are added
 * in startRecord and removed in onCleared. Every update uses postValue, so events may arrive on
 * any thread.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.OnAudioRecorderListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class RecorderFragmentViewModel extends BaseViewModel implements OnAudioRecorderListener, AudioRecordHelper.OnMarkListener {


    //左边icon资源
    public MutableLiveData<Integer> leftIconResouce = new MutableLiveData<>();
    public MutableLiveData<Integer> startIconResouce = new MutableLiveData<>();

    //标记数组
    public MutableLiveData<ArrayList<PointItem>> markPoints = new MutableLiveData<>();
    public MutableLiveData<String> time = new MutableLiveData<>();

    public AudioRecordHelper mAudioRecorder;

    public RecorderFragmentViewModel(Application application) {
        super(application);
        mAudioRecorder = AudioRecordHelper.getInstance();
        startIconResouce.postValue(R.drawable.ic_record_start);
        time.postValue(Util.formatDurationWithHour(0));
    }


    /**
     * Registers both listeners and publishes the marks the recorder already holds, so a screen
     * attaching to a recording in progress shows its existing marks.
     */
    public void startRecord() {
        mAudioRecorder.addOnAudioRecorderListener(this);
        markPoints.postValue(mAudioRecorder.getPoints());
        mAudioRecorder.addOnMarkListeners(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The recorder singleton outlives this screen.
        mAudioRecorder.removeOnAudioRecorderListener(this);
        mAudioRecorder.removeOnMarkListeners(this);
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onComplete(List<AudioRecordItem> recordFiles, long startTime) {
        time.postValue(Util.formatDurationWithHour(0));
    }

    @Override
    public void onPaused() {
        leftIconResouce.postValue(R.drawable.ic_abandon);
        startIconResouce.postValue(R.drawable.ic_record_start);
    }

    @Override
    public void onStopped() {
        startIconResouce.postValue(R.drawable.ic_record_start);
        time.postValue(Util.formatDurationWithHour(0));
    }

    @Override
    public void onStarted() {
        leftIconResouce.postValue(R.drawable.ic_home_mark);
        startIconResouce.postValue(R.drawable.ic_record_pause);
    }

    @Override
    public void onUpdate(short maxAmplitude, long simpleTime, long fileSize) {
        time.postValue(Util.formatDurationWithHour(simpleTime));
    }

    public void reset() {
        time.postValue(Util.formatDurationWithHour(0));
        // The left icon gets resource 0 here, unlike the mark and discard drawables posted while a
        // recording is started or paused.
        leftIconResouce.postValue(0);
        startIconResouce.postValue(R.drawable.ic_record_start);
    }


    /**
     * The position is ignored; the whole point list is read again and posted, so the fragment's
     * observer can scroll to the newest mark and adjust the waveform height.
     */
    @Override
    public void onMark(int position) {
        markPoints.postValue(mAudioRecorder.getPoints());
    }

    /**
     * Removes the mark through the recorder, then publishes the full list again so the adapter and
     * the waveform height follow.
     */
    public void deleteMark(int position) {
        mAudioRecorder.removeMarkPoint(position);
        markPoints.postValue(mAudioRecorder.getPoints());
    }
}
