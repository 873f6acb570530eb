/*
 * Holds one recording, picked by list position, and its mark points. Edits go through
 * MarkPointHelper, and each one re-posts the recording's point list into points so the view can
 * redraw. setMyAudio must return true before any other method is called, since the others use
 * myAudio and mMarkPointHelper without null checks.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.MarkPointHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;

public class PlayActivityViewModel extends BaseViewModel {
    public MyAudio myAudio;
    public MutableLiveData<ArrayList<PointItem>> points = new MutableLiveData<>();
    public MarkPointHelper mMarkPointHelper;

    public PlayActivityViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns false when MyAudioHelper has no item at the position, leaving the helper unset.
     */
    public boolean setMyAudio(int audioPosition) {
        myAudio = MyAudioHelper.getInstance().getItem(audioPosition);
        if (myAudio == null) {
            return false;

        }
        points.postValue(myAudio.getPoints());
        mMarkPointHelper = new MarkPointHelper(audioPosition, myAudio);
        return true;
    }

    /**
     * Copies only the point values, in list order.
     */
    public ArrayList<Long> getCurrentAudioPoints() {
        ArrayList<Long> list = new ArrayList<>(myAudio.getPoints().size());

        for (PointItem point : myAudio.getPoints()) {
            list.add(point.point);
        }
        return list;
    }

    public void deleteMark(int position) {
        // The item is removed from the list before the helper is told, and deletePoint is given no
        // index.
        myAudio.getPoints().remove(position);
        mMarkPointHelper.deletePoint();
        points.postValue(myAudio.getPoints());

    }

    public void renameMark(int point, String markName) {
        mMarkPointHelper.updatePoint(point, markName);
        points.postValue(myAudio.getPoints());
    }

    /**
     * Only a non-negative result posts points; a negative result leaves the list unchanged.
     */
    public int markPoint(long duration) {
        int point = mMarkPointHelper.markPoint(duration);
        if (point >= 0) {
            points.postValue(myAudio.getPoints());
        }
        return point;

    }


}
