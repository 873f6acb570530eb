/*
 * Adds nothing to BaseViewModel; the constructor only passes the Application on.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;

public class MainActivityViewModel extends BaseViewModel {


    public MainActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
