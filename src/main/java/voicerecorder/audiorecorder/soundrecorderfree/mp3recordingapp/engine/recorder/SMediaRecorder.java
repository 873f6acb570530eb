/*
 * Records audio with Android's MediaRecorder as a BaseAudioRecorder, taking one of two paths
 * chosen by SDK level. From Android N on, the recorder writes straight to mCurrentOutFile and uses
 * native pause and resume. Below N, a pause stops the recorder and a resume starts a new segment
 * in a temp file, with each segment path collected in mPaths. Stopping then merges the segments on
 * a background AsyncTask, whose callback reports onComplete or onError. setUp must run before
 * doStart, and it clears the segment list and size.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.AsyncTask;
import android.os.Build;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public class SMediaRecorder extends BaseAudioRecorder {

    private MediaRecorder mMediaRecorder;
    /**
     * Paths of the recorded segments in order; below N each resume appends one, and the list is
     * the input to the merge.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Bytes in segments already closed by a pause; getFileSize adds the live file on top.
     */
    private long mTotalSize;
    private File mCurrentFile;

    @Override
    long getFileSize() {
        // E.g. closed segments of 40000 and 25000 bytes plus 10000 in the current file report
        // 75000.
        return mTotalSize + (mCurrentFile == null ? 0 : mCurrentFile.length());
    }

    @Override
    public void setUp(int audioSource, int samplingRate, int bitRate, int channels, int audioEncoder, boolean noiseSuppressor, boolean automaticGain, MediaProjection mediaProjection)
            throws Exception {
        // An existing recorder is reused; doRelease nulls it, so the next setUp builds a fresh
        // one.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        mPaths.clear();
        // A new recording starts its size anew, whichever file it records to.
        mTotalSize = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCurrentFile = mCurrentOutFile;
        } else {
            // Below N the first segment goes to a temp file with the output's suffix, falling back
            // to the output file itself if no temp file can be made.
            File tempFile = FileUtil.getTempFile(FileUtil.getDotSuffix(mCurrentOutFile.getName()));
            if (tempFile == null) {
                mCurrentFile = mCurrentOutFile;
            } else {
                mCurrentFile = tempFile;
            }
        }
        mPaths.add(mCurrentFile.getAbsolutePath());

        setUpRecorder(mCurrentFile);
    }

    private void setUpRecorder(File outFile) throws Exception {
        // Setters follow the order MediaRecorder requires: source, then format, then encoder
        // settings and output file, then prepare.
        mMediaRecorder.setAudioSource(audioSource);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setAudioSamplingRate(samplingRate);
        mMediaRecorder.setAudioEncodingBitRate(bitRate);
        mMediaRecorder.setAudioChannels(channels);
        mMediaRecorder.setAudioEncoder(audioEncoder);
        // Any recorder error is reported as code -1 with an empty message.
        mMediaRecorder.setOnErrorListener((mr, what, extra) -> onError(-1, ""));

        // setOutputFile(File) exists only from Android O; older versions take the path string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMediaRecorder.setOutputFile(outFile);
        } else {
            mMediaRecorder.setOutputFile(outFile.getAbsolutePath());
        }
        mMediaRecorder.prepare();
    }

    @Override
    public void doStart() throws Exception {
        mMediaRecorder.start();
    }

    @Override
    public void doStop() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            doRelease();
            onComplete();
        } else {
            // When paused below N, doPause already stopped and reset the recorder, so stopping it
            // again is skipped.
            if (!isPaused()) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
            }
            // Below N, completion is reported by the merge task's callback rather than here.
            mergeAudios();
        }
    }

    @Override
    boolean doPause() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.pause();
        } else {
            File tempFile = FileUtil.getTempFile(FileUtil.getDotSuffix(mCurrentOutFile.getName()));
            if (tempFile == null) {
                // Without a temp file the pause is refused and the recorder keeps running.
                return false;
            }
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            // The closed segment's size is banked before mCurrentFile switches to the next
            // segment's temp file.
            mTotalSize += mCurrentFile.length();
            // The new file joins mPaths only on resume, so stopping right after a pause merges
            // only segments that were recorded.
            mCurrentFile = tempFile;
        }
        return true;
    }

    @Override
    void doResume() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.resume();
        } else {
            // The recorder is rebuilt for the new segment, because doPause reset it.
            setUpRecorder(mCurrentFile);
            mPaths.add(mCurrentFile.getAbsolutePath());
            mMediaRecorder.start();
        }
    }

    @Override
    void doRelease() throws Exception {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    // MediaRecorder.getMaxAmplitude范围在0到32768之间
    @Override
    short getAmplitude() {
        if (mMediaRecorder == null) {
            return 0;
        }
        // Scales to 0..160, e.g. 16384 * 160 / 32768 = 80; returns 0 after release.
        return (short) (mMediaRecorder.getMaxAmplitude() * 160 / 32768);
    }

    @Override
    void onComplete() {
        super.onComplete();
        // The temp directory is cleared only after the base completion handling has run.
        FileUtil.delete(FileUtil.getTempDirectory());
    }

    private static class MergeTask extends AsyncTask<String, Void, String> {

        Runnable runnable;
        String savePath;

        MergeTask(Runnable runnable, String savePath) {
            this.runnable = runnable;
            this.savePath = savePath;
        }

        @Override
        protected String doInBackground(String... params) {
            // A single segment needs no merge: it is copied to the save path only when it is a
            // different file.
            if (params.length ==  1) {
                if (savePath != null && !savePath.equals(params[0])) {
                    FileUtil.copy(params[0], savePath, true, true, false);
                }
                return savePath;
            }
            // Several segments are listed one per line as "file <path>" in a temp text file, which
            // is handed to executeMergeAudio.
            File dest = FileUtil.getTempFile(".txt");
            StringBuilder sb = new StringBuilder();
            for (String path : params) {
                sb.append("file ").append(path).append("\n");
            }
            boolean stateOk = FileUtil.saveToFile(sb.toString(), dest, false);
            if (!stateOk) {
                return null;
            }
            // Gives null when the merge returns null and the save path is absent or deleted, else
            // the save path; onPostExecute ignores this value, and its callback checks the output
            // file instead.
            return new VideoEditor().executeMergeAudio(dest, savePath) == null && (savePath == null || new File(savePath).delete()) ? null : savePath;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the main thread, so the callback reports completion there.
            runnable.run();
        }
    }

    private void mergeAudios() {
        MergeTask task = new MergeTask(() -> {
            if (mCurrentOutFile == null) {
                return;
            }
            // An existing output file counts as success; otherwise a single segment is copied once
            // more, and any other case is error 100.
            if (mCurrentOutFile.exists()) {
                onComplete();
            } else if (mPaths.size() == 1
                    && FileUtil.copy(mPaths.get(0), mCurrentOutFile.getAbsolutePath(), true, true, false)) {
                onComplete();
            } else {
                onError(100, "mergeAudios fail");
            }
        }, mCurrentOutFile.getAbsolutePath());
        // Runs on the thread pool executor so it does not queue behind other serially executed
        // AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPaths.toArray(new String[0]));
    }
}
