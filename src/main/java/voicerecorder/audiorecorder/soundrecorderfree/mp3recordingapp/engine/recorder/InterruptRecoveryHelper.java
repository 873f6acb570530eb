/*
 * Saves the list of recorded segments to a private text file while recording, and on a later start
 * offers to recover them after an interruption. saveRecorderInfo and clearRecorderInfo write or
 * remove that file on background threads. existsInterruptFile parses the file and must run before
 * showRecoveryDialog, which works only from the list it loaded. Choosing retrieve starts
 * RecoveryTask, which renames the earlier segments, repairs the last one, loads the marker points
 * and then saves everything and runs the completion callback on the main thread. Choosing cancel
 * deletes the segments and the marker file instead.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.WakeLockUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.ProgressDialog;

public class InterruptRecoveryHelper {

    /**
     * The file holds one record per segment in the form "path&&offset&&duration", with records
     * joined by ",,".
     */
    private static final String BACK_RECORDER_INFO_PATH = new File(App.getContext().getFilesDir(), "recorderInfo").getAbsolutePath();
    private final BaseActivity mActivity;
    private final Runnable mCompleteRunnable;
    /**
     * Filled by existsInterruptFile. The last entry is treated as the interrupted segment and
     * every earlier entry as complete.
     */
    private ArrayList<AudioRecordItem> mBackRecordItems;
    private RecoveryTask mRecoveryTask;

    private ProgressDialog mProgressDialog;
    /**
     * mPointIndex and mPoints are set by RecoveryTask on its worker thread and passed on in
     * onPostExecute; mPoints stays null when reading the marker file is skipped or throws.
     */
    private int mPointIndex;
    private ArrayList<PointItem> mPoints;

    public static void clearRecorderInfo() {
        new Thread() {
            @Override
            public void run() {
                File file = new File(BACK_RECORDER_INFO_PATH);
                if (file.exists()) {
                    // If delete fails, the file is emptied instead, so getBackRecordItems finds
                    // empty content and reports nothing to recover.
                    if (!file.delete()) {
                        FileUtil.saveToFile("", file, false);
                    }
                }
            }
        }.start();
    }

    public static void saveRecorderInfo(ArrayList<AudioRecordItem> audioRecordItems) {
        if (audioRecordItems == null || audioRecordItems.size() == 0)
            return;

        // The caller's list is not copied here; the new thread reads it after this method has
        // returned.
        new Thread() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                for (AudioRecordItem audioRecordItem : audioRecordItems) {
                    stringBuilder.append(audioRecordItem.audioFile.getAbsolutePath())
                            .append("&&")
                            .append(audioRecordItem.offset)
                            .append("&&")
                            .append(audioRecordItem.duration)
                            .append(",,");
                }
                // Removes the trailing ",," after the last record; the list is non-empty here, so
                // the length is at least 2. Two items give "a&&0&&5,,b&&5&&3".
                int length = stringBuilder.length();
                stringBuilder.delete(length - 2, length);
                FileUtil.saveToFile(stringBuilder.toString(), new File(BACK_RECORDER_INFO_PATH), false);
            }
        }.start();
    }

    /**
     * Returns null when the content is empty. Records that do not have exactly three fields, that
     * hold non-numeric numbers, or whose audio file no longer exists are skipped, so the result
     * can be an empty list.
     */
    private ArrayList<AudioRecordItem> getBackRecordItems() {
        String str = FileUtil.getFileContent(new File(BACK_RECORDER_INFO_PATH));
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] strings = str.split(",,");
        // Content such as ",," splits into no elements at all.
        if (strings.length == 0) {
            return null;
        }
        ArrayList<AudioRecordItem> recordItems = new ArrayList<>();
        for (String s : strings) {
            String[] ss = s.split("&&");
            // A path that itself contains "&&" splits into more than three fields, so its record
            // is skipped.
            if (ss.length != 3) continue;
            String path = ss[0];
            long offset, duration;
            try {
                offset = Long.parseLong(ss[1]);
                duration = Long.parseLong(ss[2]);
                File file = new File(path);
                if (file.exists()) {
                    AudioRecordItem item = new AudioRecordItem();
                    item.audioFile = file;
                    item.offset = offset;
                    item.duration = duration;
                    recordItems.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recordItems;
    }

    public InterruptRecoveryHelper(BaseActivity activity, Runnable completeRunnable) {
        mActivity = activity;
        mCompleteRunnable = completeRunnable;
    }

    /**
     * Loads the saved list. When nothing usable remains, it runs the completion callback at once
     * and returns false, so the caller shows the dialog only on true.
     */
    public boolean existsInterruptFile() {
        mBackRecordItems = getBackRecordItems();
        if (mBackRecordItems == null || mBackRecordItems.size() == 0) {
            onComplete();
            return false;
        }
        return true;
    }

    public void showRecoveryDialog() {
        if (mBackRecordItems == null || mBackRecordItems.size() == 0) return;
        if (mActivity == null) return;
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.tip_interrupt_file)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> {
                    for (AudioRecordItem mBackRecordItem : mBackRecordItems) {
                        FileUtil.delete(mBackRecordItem.audioFile);
                    }
                    // The marker file is located from the first segment's file name.
                    FileUtil.delete(FileUtil.getAppRecorderPoint(mBackRecordItems.get(0).audioFile));
                    onComplete();
                })
                .setPositiveButton(R.string.dialog_retrieve, (dialog12, which) -> recoveryRecorderFile())
                .setCancelable(false)
                .setOnDismissListener(dialog13 -> {
                    // Runs after either button has been pressed; it offers the
                    // battery-optimization prompt only when the app is not exempt.
                    if (!WakeLockUtil.isIgnoringBatteryOptimizations(mActivity)) {
                        showFAQDialog(mActivity);
                    }
                })
                .create();
        mActivity.safeShowDialog(dialog);
    }


    private void showFAQDialog(Activity activity) {
        new NormalDialog(activity, R.string.tip_interrupt_battery_limit)
                .setPositiveButtonTextId(R.string.open)
                .setNegativeButtonTextId(0)
                .setOnActionListener(new OnActionListener<Boolean>() {
                    @Override
                    public void onPositiveAction(Boolean param) {
                        WakeLockUtil.requestIgnoreBatteryOptimizations(activity);
                    }

                    @Override
                    public void onNegativeAction() {

                    }
                }).show();
    }

    /**
     * The callback is skipped once the activity is finishing or destroyed.
     */
    private void onComplete() {
        if (mCompleteRunnable != null && mActivity != null)
            if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mCompleteRunnable.run();
            }
    }

    private void recoveryRecorderFile() {
        mRecoveryTask = new RecoveryTask();
        // The progress dialog is shown before the source setup, so it stays visible while the
        // audio sources load.
        showProgressDialog();
        // A WAV segment needs the recorder's channel count, known once the audio sources are loaded.
        AudioRecordHelper.getInstance().getAudioSourceHandler().setup(() -> mRecoveryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * After cancel, AsyncTask delivers onCancelled instead of onPostExecute, so neither the save
     * nor the completion callback follows.
     */
    private void cancelAction() {
        if (mRecoveryTask != null && !mRecoveryTask.isCancelled()) {
            mRecoveryTask.cancel();
        }
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setOnActionListener(new OnActionListener<Void>() {
            @Override
            public void onPositiveAction(Void param) {

            }

            @Override
            public void onNegativeAction() {
                cancelAction();
            }
        });
        mActivity.safeShowDialog(mProgressDialog.getDialog());
    }

    private void dismissProgressDialog() {
        if (mActivity != null)
            mActivity.safeDismissDialog(mProgressDialog.getDialog());
    }


    /**
     * Runs off the main thread. Its result is the path of the repaired interrupted segment, or
     * null when the repair failed.
     */
    class RecoveryTask extends AsyncTask<String, Integer, String> {

        VideoEditor mediaEditor;

        /**
         * Stops a running VideoEditor recovery first, then cancels the task and interrupts its
         * thread.
         */
        void cancel() {
            if (mediaEditor != null) {
                mediaEditor.cancel();
            }
            cancel(true);
        }

        @Override
        protected String doInBackground(String... strings) {

            AudioRecordItem interruptedItem = mBackRecordItems.get(mBackRecordItems.size() - 1);
            File interruptedFile = interruptedItem.audioFile;
            // The marker file is named after the first segment as recorded, before the renames
            // below.
            File pointFile = FileUtil.getAppRecorderPoint(mBackRecordItems.get(0).audioFile);

            // Each earlier segment gets a "recovery_" prefix, so "a.m4a" becomes "recovery_a.m4a".
            // If the rename fails, the item keeps its original file.
            for (int i = 0; i < mBackRecordItems.size() - 1; i++) {
                AudioRecordItem audioRecordItem = mBackRecordItems.get(i);
                File file = audioRecordItem.audioFile;
                File newFile = new File(file.getParentFile(), "recovery_" + file.getName());
                if (file.renameTo(newFile)) {
                    audioRecordItem.audioFile = newFile;
                }
            }
            String fileName = interruptedFile.getName();
            String path = new File(interruptedFile.getParentFile(), "recovery_" + fileName).getAbsolutePath();
            // The WAV header is rewritten from the current config, with the data length taken as
            // the file length minus the 44-byte header. The byte rate assumes 2 bytes per sample,
            // so 44100 Hz stereo gives 44100 × 2 × 2 = 176400.
            if (fileName.toLowerCase().endsWith(".wav")) {
                RecorderConfigHandler configHandler = AudioRecordHelper.getInstance().getRecorderConfigHandler();
                int[] recorderParams = configHandler.getRecorderParams();
                int sampleRate = recorderParams[0], channel = configHandler.getRecordChannelCount();
                long byteRate = sampleRate * channel * 2L;
                try {
                    WavEncoder.addWaveHeader(interruptedFile, interruptedFile.length() - 44, sampleRate, channel, byteRate);
                    // If the rename fails, the repaired file under its old name is the result.
                    if (!interruptedFile.renameTo(new File(path))) {
                        path = interruptedFile.getAbsolutePath();
                    }
                } catch (IOException e) {
                    // A null path marks the repair as failed.
                    path = null;
                }
            } else {
                mediaEditor = new VideoEditor();
                // Progress of 100 or more is not displayed.
                mediaEditor.setOnProgessListener((videoEditor, percent) -> {
                    if (percent >= 100) return;
                    String progress = percent + "%";
                    mProgressDialog.setProgressText(progress);
                });
                path = mediaEditor.executeRecovery(interruptedFile.getAbsolutePath(), path);
            }
            // When the repair failed and there is no other segment, nothing is left to save, so
            // the markers are discarded. Otherwise the markers are read and outParams[1] gives the
            // stored index.
            if (path == null && mBackRecordItems.size() == 1) {
                FileUtil.delete(pointFile);
            } else {
                try {
                    int[] outParams = new int[2];
                    mPoints = PointItemParser.read(pointFile, outParams);
                    mPointIndex = outParams[1];
                } catch (IOException e) {
                    // An unreadable marker file is deleted, and mPoints keeps its previous value.
                    FileUtil.delete(pointFile);
                }
                // A stored duration of zero is replaced by the duration measured from the
                // recovered file. The path can be null here when earlier segments exist.
                if (interruptedItem.duration == 0) {
                    interruptedItem.duration = Util.getMediaDuration(path);
                }
            }
            // Kept when it is itself the result, i.e. when its rename failed.
            if (!interruptedFile.getAbsolutePath().equals(path)) {
                FileUtil.delete(interruptedFile);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            if (isCancelled()) return;
            dismissProgressDialog();
            boolean isSucceed = !TextUtils.isEmpty(path);
            int index = mBackRecordItems.size() - 1;
            // On success the last item points at the recovered file. On failure it is dropped, so
            // only the earlier segments are saved.
            if (isSucceed) {
                mBackRecordItems.get(index).audioFile = new File(path);
            } else {
                mBackRecordItems.remove(index);
            }

            // Called even when the list is now empty; mPoints may be null.
            AudioRecordHelper.saveAudioRecordItemToMyAudio(mBackRecordItems, mPoints, mPointIndex);

            if (mBackRecordItems.size() == 0) {
                Util.toast(R.string.proces_fail_retry);
            } else {
                Util.toast(R.string.save_success);
            }

            // With the list empty, a second showRecoveryDialog call returns early.
            mBackRecordItems.clear();

            if (mPoints != null) {
                mPoints.clear();
                mPoints = null;
            }
            onComplete();
        }
    }

}
