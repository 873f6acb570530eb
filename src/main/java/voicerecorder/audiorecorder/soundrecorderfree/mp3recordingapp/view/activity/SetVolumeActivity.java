/*
 * Previews a recording with a volume slider and saves a copy at the chosen gain. The source path
 * comes either from the intent or from a MyAudioHelper item looked up by index. Saving shows a
 * progress dialog and picks an output path. An .amr source may first be converted to a temporary
 * .aac file. DealAsyncTask then either copies the file unchanged (gain exactly 1) or runs
 * VideoEditor.executeSetVolume on a thread pool. On success the result is registered with
 * MyAudioHelper and the screen closes. Cancelling from the dialog or destroying the activity stops
 * the converter and the task, and a cancelled task deletes its output file.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySetVolumeBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioFormatConverter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.ProgressDialog;

public class SetVolumeActivity extends BaseActivity<ActivitySetVolumeBinding,
        BaseViewModel> {

    /**
     * In-app items carry their points into the saved copy; the outside type supplies only a file
     * path, so points stays null.
     */
    public static final int TYPE_FROM_IN_APP = 0;
    public static final int TYPE_FROM_OUT = 1;

    private String path;
    private int type;
    private ArrayList<PointItem> points;

    private String mResultPath;
    private ProgressDialog mProgressDialog;
    private DealAsyncTask mDealAsyncTask;
    private float mVolume;
    private AudioFormatConverter mConverter;

    /**
     * An empty path returns without starting the activity.
     */
    public static void start(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent starter = new Intent(context, SetVolumeActivity.class);
        starter.putExtra("path", path);
        starter.putExtra("type", TYPE_FROM_OUT);
        context.startActivity(starter);
    }

    public static void start(Context context, int index) {
        Intent starter = new Intent(context, SetVolumeActivity.class);
        starter.putExtra("index", index);
        starter.putExtra("type", TYPE_FROM_IN_APP);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        // initIntent must run first because the wave view and the player both read path.
        initIntent();
        initToolbar();
        initWaveView();
        initAudioPlayer();
        LanSoEditor.initSDK(this, null);
        VideoEditor.logEnable(this);
    }

    private void initWaveView() {
        WavespicLoader.getInstance().load(
                mDataBinding.audioProgressView.getWaveView(), path, true);
        mDataBinding.audioProgressView.setDuration(Util.getMediaDuration(path), null);
        mDataBinding.audioProgressView.setOnSeekBarChangeListener((progress,
                                                                   maxProgress, fromUser) -> {
            if (!fromUser) {
                mDataBinding.audioPlayer.seekTo(progress);
            }
        });
    }

    private void initAudioPlayer() {
        mDataBinding.audioPlayer.setLoop(true);
        mDataBinding.audioPlayer.start(path, true);
        mDataBinding.audioPlayer.setOnProgressChangedListener((currentPosition, duration) -> {
            mDataBinding.audioProgressView.setDuration(duration, null);
            mDataBinding.audioProgressView.setProgress(currentPosition);
        });
        mDataBinding.textSeekBar.setOnTextSeekBarChangeListener((seekBar, progress,
                                                                 fromUser) -> {
            // Slider progress maps to a gain factor: progress 150 gives 1.5 and the label "1.50".
            // With max 300 the range is 0.00 to 3.00, and the slider starts at 100, that is 1.00.
            mVolume = progress / 100.0f;
            mDataBinding.audioPlayer.setVolume(mVolume);
            return String.format(Locale.getDefault(), "%.2f", mVolume);
        });
        mDataBinding.textSeekBar.setProgress(100);
        mDataBinding.textSeekBar.setMax(300);
    }

    private void initIntent() {
        // A missing type counts as in-app, and a missing index means item 0.
        type = getIntent().getIntExtra("type", TYPE_FROM_IN_APP);
        if (type == TYPE_FROM_IN_APP) {
            int index = getIntent().getIntExtra("index", 0);
            MyAudioHelper helper = MyAudioHelper.getInstance();
            MyAudio item = helper.getItem(index);
            if (item == null) {
                finish();
                return;
            }
            points = item.getPoints();
            path = item.getPath();
        } else {
            path = getIntent().getStringExtra("path");
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.set_volume);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void cancelAction() {
        // Both stages are checked because cancelling may happen during conversion, during the
        // task, or before either has started.
        if (mConverter != null) {
            mConverter.cancel();
        }
        if (mDealAsyncTask != null && !mDealAsyncTask.isCancelled()) {
            mDealAsyncTask.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        dealSimpleAudio();
        return true;
    }

    private void dealSimpleAudio() {
        showProgressDialog();
        // The output path is derived once and kept for later saves from the same screen.
        if (mResultPath == null) {
            mResultPath = FileUtil.getNewEditFile(path).getAbsolutePath();
        }
        // If no temporary .aac file can be created, control falls through to processing the .amr
        // source directly.
        if (path.toLowerCase().endsWith(".amr")) {
            File tempFile = FileUtil.getTempFile(".aac");
            if (tempFile != null) {
                mConverter = new AudioFormatConverter(path, tempFile.getAbsolutePath());
                mConverter.setOnConvertStateChangedListener(new AudioFormatConverter.OnConvertStateChangedListener() {

                    @Override
                    public void onConvertStart() {

                    }

                    @Override
                    public void onConvertCompleted(boolean success, boolean canceled, String outPutFile) {
                        // A cancelled conversion starts no task.
                        if (canceled) {
                            return;
                        }
                        if (!TextUtils.isEmpty(outPutFile) && new File(outPutFile).exists()) {
                            // Drops the last four characters of the result path, such as ".amr",
                            // and appends ".aac" so the extension matches the converted input. A
                            // failed conversion falls back to the original path below.
                            mResultPath = FileUtil.getNewEditFile(mResultPath.substring(0, mResultPath.length() - 4) + ".aac").getAbsolutePath();
                            startTask(outPutFile);
                        } else {
                            startTask(path);
                        }
                    }
                });
                mConverter.convert();
                return;
            }
        }
        startTask(path);
    }

    private void startTask(String inFilePath) {
        mDealAsyncTask = new DealAsyncTask();
        // THREAD_POOL_EXECUTOR lets the task run without waiting on the default serial executor.
        mDealAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inFilePath);
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setOnActionListener(new OnActionListener<Void>() {
            @Override
            public void onPositiveAction(Void value) {

            }

            @Override
            public void onNegativeAction() {
                // Dismissing via the negative action stops both the conversion and the volume
                // task.
                cancelAction();
            }
        });
        safeShowDialog(mProgressDialog.getDialog());
    }

    private void dismissProgressDialog() {
        safeDismissDialog(mProgressDialog.getDialog());
    }

    private void onSuccess() {
        Util.toast(R.string.save_success);
        MyAudioHelper helper = MyAudioHelper.getInstance();
        // The saved file is added with the source's points, or null for outside files.
        helper.addEditAudio(mResultPath, points, 0, null, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before any pending save work is cancelled.
        mDataBinding.audioPlayer.onDestroy();
        cancelAction();
    }

    /**
     * Takes the input path and returns the written output path, or null on failure.
     */
    class DealAsyncTask extends AsyncTask<String, Integer, String> {
        VideoEditor mediaEditor;

        /**
         * The editor is stopped first so native work ends. cancel(true) then routes the result to
         * onCancelled instead of onPostExecute.
         */
        void cancel() {
            if (mediaEditor != null) {
                mediaEditor.cancel();
            }
            this.cancel(true);
        }

        @Override
        protected String doInBackground(String... paths) {
            mediaEditor = new VideoEditor();
            mediaEditor.setOnProgessListener((videoEditor, percent) -> {
                // Updates at 100% or above are skipped, so the dialog never shows "100%".
                if (percent >= 100) {
                    return;
                }
                String text = percent + "%";
                mProgressDialog.setProgressText(text);
            });
            // A gain of 0 is replaced by 0.0000001, so the editor always receives a nonzero
            // factor. A gain of exactly 1 skips re-encoding and copies the input to the output
            // path.
            if (mVolume == 0) {
                mVolume = 0.0000001f;
            } else if (mVolume == 1) {
                if (FileUtil.copy(paths[0], mResultPath, false, true,
                        false)) {
                    return mResultPath;
                } else {
                    return null;
                }
            }
            return mediaEditor.executeSetVolume(paths[0], mResultPath, mVolume, true);
        }

        @Override
        protected void onCancelled(String result) {
            // Forwarding here makes a cancelled task also dismiss the dialog and reach the cleanup
            // in onPostExecute.
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            // A cancelled run deletes any partial output and shows no toast.
            if (isCancelled()) {
                if (mResultPath != null) {
                    FileUtil.delete(new File(mResultPath));
                }
                return;
            }
            // A null or empty result shows the failure toast and keeps the screen open, so the
            // user can try again.
            if (!TextUtils.isEmpty(result)) {
                onSuccess();
            } else {
                Util.toast(R.string.proces_fail_retry);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_volume;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void bindViewModel() {

    }

}
