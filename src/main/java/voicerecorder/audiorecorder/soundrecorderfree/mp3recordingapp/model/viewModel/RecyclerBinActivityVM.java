package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public class RecyclerBinActivityVM extends BaseViewModel {
    public MutableLiveData<List<MyAudio>> files = new MutableLiveData<>();
    public RecyclerBinActivityVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Only resolves the bin directory and the given path as File objects. Nothing is returned or
     * posted to files.
     */
    public void getFileTime(String path) {
        File recyclerBinDir = FileUtil.getRecyclerBinDir();
        File file = new File(path);

    }
}
