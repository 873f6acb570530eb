/*
 * Extracts the audio track of a video file into an AAC file in the app's recorder folder and
 * imports it as a recording, showing a percentage progress dialog while it runs. convert builds
 * the target path and starts a VideoToAudioTask on the AsyncTask thread pool. The task reports
 * back through its Callback, which opens the dialog before work starts, updates its text on
 * progress, and on completion dismisses it and either imports the file or shows a failure toast.
 * The dialog's negative action cancels the task held in mToAudioTask.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;

public class VideoToAudioDialog {
    private BaseActivity activity;
    private ProgressDialog mProgressDialog;
    private VideoToAudioTask mToAudioTask;

    public VideoToAudioDialog(BaseActivity activity) {
        this.activity = activity;
        // The editing SDK is initialised here, before any VideoEditor is created in the background
        // task.
        LanSoEditor.initSDK(activity, null);
        VideoEditor.logEnable(activity);
    }

    public void convert(String videoPath) {
        // A null or empty path starts nothing, so no dialog is shown.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        mToAudioTask = new VideoToAudioTask();
        // FileUtil.getOnlyFile is given the video's name plus ".aac" inside the recorder
        // directory; its absolute path becomes the task's second parameter.
        String targetAudioPath = FileUtil.getOnlyFile(FileUtil.getAppRecorderDir(), FileUtil.getName(videoPath) + ".aac").getAbsolutePath();
        mToAudioTask.videoToAudio(videoPath, targetAudioPath, new VideoToAudioTask.Callback() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onProgress(int progress) {
                updateProgressDialog(progress);
            }

            @Override
            public void onCompleted(boolean success, String audioPath) {
                dismissProgressDialog();
                if (success) {
                    MyAudioHelper.getInstance().importAudio(audioPath);
                    Util.toast(R.string.save_success);
                } else {
                    Util.toast(R.string.proces_fail_retry);
                }
            }
        });
    }

    private void updateProgressDialog(int progress) {
        // Progress that arrives while no dialog has been created is ignored.
        if (mProgressDialog == null) return;
        String progressText = progress + "%";
        mProgressDialog.setProgressText(progressText);
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setOnActionListener(new OnActionListener<Void>() {
            @Override
            public void onPositiveAction(Void v) {
            }

            @Override
            public void onNegativeAction() {
                if (mToAudioTask != null) {
                    mToAudioTask.cancel();
                }
            }
        });
        mProgressDialog.getDialog().show();
    }

    private void dismissProgressDialog() {
        activity.safeDismissDialog(mProgressDialog.getDialog());
    }

    /**
     * Runs the extraction off the UI thread; the parameters are [videoPath, targetAudioPath] and
     * the returned string decides success in onPostExecute.
     */
    public static class VideoToAudioTask extends AsyncTask<String, Void, String> {
        private Callback callback;
        private VideoEditor videoEditor;

        public void videoToAudio(String videoPath, String targetAudioPath, Callback callback) {
            this.callback = callback;
            // THREAD_POOL_EXECUTOR lets conversions run in parallel rather than queuing behind
            // other AsyncTasks on the default serial executor.
            executeOnExecutor(THREAD_POOL_EXECUTOR, videoPath, targetAudioPath);
        }

        public void cancel() {
            // A second cancel returns at once; otherwise the editor, if one has been created, is
            // told to stop before the task itself is cancelled with interruption.
            if (isCancelled()) return;
            if (videoEditor != null) {
                videoEditor.cancel();
            }
            cancel(true);
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onPreExecute();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String videoPath = strings[0];
            // A missing or nonexistent source returns null, which onPostExecute treats as failure.
            if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                return null;
            }

            if (!Util.containsAudio(videoPath)) {
                // The "no_audio" marker lets onPostExecute show a specific toast before reporting
                // failure.
                return "no_audio";
            }

            videoEditor = new VideoEditor();
            videoEditor.setOnProgessListener((v, i) -> {
                if (callback != null) {
                    callback.onProgress(i);
                }
            });
            String targetAudioPath = strings[1];
            // The first attempt gets the target with every ".aac" removed, e.g. "/rec/clip.aac"
            // becomes "/rec/clip"; only when it returns null is executeGetAudioTrack0 tried with
            // the full ".aac" path, and its result, possibly null, is returned.
            String result = videoEditor.executeGetAudioTrack(videoPath, targetAudioPath.replace(".aac", ""), 0.0f, 0.0f);
            if (result == null) {
                result = videoEditor.executeGetAudioTrack0(videoPath, targetAudioPath, 0.0f, 0.0f);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String audioPath) {
            // A cancelled task reports nothing, so onCompleted does not fire after the user
            // cancels.
            if (isCancelled()) return;
            boolean success = true;
            if (TextUtils.isEmpty(audioPath)) {
                success = false;
            } else if ("no_audio".equals(audioPath)) {
                Util.toast(R.string.no_audio_track);
                success = false;
            }

            if (callback != null) {
                callback.onCompleted(success, audioPath);
            }
        }

        /**
         * Methods are called as onPreExecute first, then any number of onProgress calls, then at
         * most one onCompleted.
         */
        public interface Callback {
            void onPreExecute();

            void onProgress(int progress);

            void onCompleted(boolean success, String audioPath);
        }
    }
}
