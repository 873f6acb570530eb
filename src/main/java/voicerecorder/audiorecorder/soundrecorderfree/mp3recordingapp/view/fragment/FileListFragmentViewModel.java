/*
 * View model for the file list that adds nothing beyond passing the Application to BaseViewModel.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import android.app.Application;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;

public class FileListFragmentViewModel extends BaseViewModel {
    public FileListFragmentViewModel(Application application) {
        super(application);
    }

}
