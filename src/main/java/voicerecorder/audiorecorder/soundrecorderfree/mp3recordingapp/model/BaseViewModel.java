/*
 * An AndroidViewModel base that holds the Application, so subclasses can reach a context that
 * outlives any activity.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
