/*
 * Keeps a single shared recording session that builds a recorder from the stored audio settings,
 * starts, pauses, stops or cancels it, and passes its callbacks on to registered listeners. While
 * recording, amplitude updates and user marks gather in RecorderData; stop copies them into
 * SaveData before clearing, so that onComplete can attach the marks to each saved file and cache a
 * waveform preview. Each mark change posts a copy of the marks and the current base file to a
 * worker job, which writes the mark file in run. Notification state is shared: switchRecorder
 * creates the NotificationUtil that the notify methods need, and stop, cancel, onError and
 * onStopped ask AudioRecorderService to drop the notification.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.security.identity.ResultData;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibezo.ratelib.utils.rom.Miui;
import com.welnedor.billing.Purchasing;
import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveData;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.service.AudioRecorderService;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.NotificationUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.WebActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;

/**
 * Single shared coordinator between the UI, AudioRecorderService and the BaseAudioRecorder. It
 * receives recorder events through the three listener interfaces and forwards them to its own
 * listener lists.
 */
public class AudioRecordHelper implements
        OnAudioRecorderListener,
        AsynchronousHandler.AsynchroCallback,
        BaseAudioRecorder.OnNewItemListener {

    public static final int ENCODER_MP3 = 100;
    public static final int ENCODER_WAV = 101;
    // Minimum gap in milliseconds between two mark points
    private static final long MIN_POINT_GAP = 1000L;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AudioRecordHelper instance;
    /**
     * Live data of the session under way; it is reset on start, stop, cancel and check.
     */
    private final RecorderData mRecordingData;
    private final ArrayList<OnMarkListener> onMarkListeners;
    private final ArrayList<OnAudioRecorderListener> onAudioRecorderListeners;
    /**
     * Created lazily on the first setupAudioRecorder and reused by later sessions until
     * releaseAudioRecorder sets it to null.
     */
    private BaseAudioRecorder mAudioRecorder;
    private NotificationUtil mNotificationUtil;
    /**
     * Set by recorderPageStarted; toRecorderPage reads it 3 seconds later to tell whether the
     * recorder page has opened.
     */
    private boolean mRecorderPageStarted;
    private boolean mPauseOnPowerLow;
    private boolean mNoiseSuppressor;
    private boolean mAutomaticGain;
    /**
     * 0 means not yet loaded; getPausePowerLevel then reads it from stored settings.
     */
    private int mPausePowerLevel;
    private final AudioSourceHandler audioSourceHandler;
    private final RecorderConfigHandler recorderConfigHandler;
    /**
     * Base file returned by setUp; its name is the current recorder name and it keys the mark
     * file. Null while nothing is set up.
     */
    private File mCurrentBaseFile;

    private AudioRecordHelper() {
        mRecordingData = new RecorderData();
        onMarkListeners = new ArrayList<>();
        onAudioRecorderListeners = new ArrayList<>();
        mPauseOnPowerLow = SPUtil.getInstance().getPauseOnPowerLow();
        mNoiseSuppressor = SPUtil.getInstance().getNoiseSuppressor();
        mAutomaticGain = SPUtil.getInstance().getAutomaticGain();

        audioSourceHandler = new AudioSourceHandler();
        // The source handler is set up before RecorderConfigHandler receives it, so the config
        // handler starts with a prepared source.
        audioSourceHandler.setup(null);
        recorderConfigHandler = new RecorderConfigHandler(audioSourceHandler);
    }

    public static AudioRecordHelper getInstance() {
        if (instance == null) {
            synchronized (AudioRecordHelper.class) {
                if (instance == null) {
                    instance = new AudioRecordHelper();
                }
            }
        }
        return instance;
    }

    /**
     * On MIUI only, arms a 3000 ms check. If recorderPageStarted has not been called by then, it
     * shows a background-start notification (when notifications are allowed) and a permission
     * toast.
     */
    public void toRecorderPage() {
        if (Miui.is()) {
            mRecorderPageStarted = false;
            AsynchronousHandler.handlerMainThread()
                    .postDelayed(() -> {
                        if (!mRecorderPageStarted) {
                            if (NotificationUtil.canNotify(App.getContext())) {
                                if (mNotificationUtil == null) {
                                    mNotificationUtil = new NotificationUtil();
                                }
                                mNotificationUtil.showBackgroundPopNotify(App.getContext());
                            }
                            Util.toast(R.string.background_start_permissions);
                        }
                    }, 3000);
        }
    }

    public boolean pauseOnCall() {
        return SPUtil.getInstance().getPauseOnCall();
    }

    /**
     * Per-session buffer of marks and amplitudes, filled on the recorder's update and mark paths
     * and read by SaveData.fill.
     */
    private static class RecorderData {
        int index;
        boolean skipAmplitude;
        short maxAmplitude;
        ArrayList<PointItem> points = new ArrayList<>();
        /**
         * Starts one gap below zero so the first mark is measured against a virtual mark at -1000.
         * A mark at duration 0 gives exactly 1000, which is not greater than the gap, so it is
         * refused; from 1 ms on it is accepted.
         */
        long lastPoint = -MIN_POINT_GAP;
        ArrayList<Short> data = new ArrayList<>();
        boolean voiceTextAddable = true;

        /**
         * maxAmplitude always tracks the peak. Samples are stored only until MAX_AMPLITUDE_COUNT
         * (368640) is reached. After that the list is emptied and no more samples are kept for the
         * rest of the session.
         */
        void addAmplitude(short amplitude) {
            if (amplitude > maxAmplitude) {
                maxAmplitude = amplitude;
            }

            if (skipAmplitude) {
                return;
            }
            data.add(amplitude);
            if (data.size() == MAX_AMPLITUDE_COUNT) {
                data.clear();
                skipAmplitude = true;
            }
        }

        /**
         * index is pre-incremented, so titles run "1", "2", ... and never reuse a number after a
         * mark is removed. index is also what getPointIndex reports.
         */
        boolean add(long point) {
            return points.add(new PointItem(point, "" + ++index));
        }

        int size() {
            return points.size();
        }

        void clear() {
            index = 0;
            maxAmplitude = 0;
            points.clear();
            lastPoint = -MIN_POINT_GAP;
            data.clear();
            skipAmplitude = false;
            voiceTextAddable = true;
        }
    }

    public void addOnMarkListeners(@NonNull OnMarkListener onMarkListener) {
        onMarkListeners.add(onMarkListener);
    }

    public void removeOnMarkListeners(@NonNull OnMarkListener onMarkListener) {
        onMarkListeners.remove(onMarkListener);
    }

    public void addOnAudioRecorderListener(@NonNull OnAudioRecorderListener onAudioRecorderListener) {
        onAudioRecorderListeners.add(onAudioRecorderListener);
    }

    public void removeOnAudioRecorderListener(@NonNull OnAudioRecorderListener onAudioRecorderListener) {
        onAudioRecorderListeners.remove(onAudioRecorderListener);
    }

    /**
     * True also while paused; isRecording adds the not-paused check.
     */
    public boolean isStarted() {
        return mAudioRecorder != null && mAudioRecorder.isStarted();
    }

    public boolean isRecording() {
        return isStarted() && !mAudioRecorder.isPaused();
    }

    /**
     * Drops stale marks and amplitudes only when no session is running, so a live session is never
     * wiped.
     */
    public void check() {
        if (!isStarted()) {
            mRecordingData.clear();
        }
    }

    public String getCurrentRecorderName() {
        if (mCurrentBaseFile == null) {
            return null;
        }
        return mCurrentBaseFile.getName();
    }

    /**
     * Resolves the output format, then asks the recorder to set up a file named by the current
     * timestamp. It returns the base file, or null when setUp gives none.
     */
    private File setupAudioRecorder(@Nullable MediaProjection mediaProjection) {
        int[] params = recorderConfigHandler.getRecorderParamsWithCheck();
        int outIndex = recorderConfigHandler.getOutFormatIndex();
        AudioSourceHandler.AudioSourceMode audioSourceMode =
                getAudioSourceHandler().getCurrentAudioSourceModeWithCheck();

        // Before Android N, a multichannel source with output index below 3 is moved to index 3.
        if (audioSourceMode.getChannelCount() > 1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && outIndex < 3) {
            outIndex = 3;
        }

        // The sample-count check runs after the channel check and wins over it. For example,
        // params[0] = 96000 gives index 4 even if index 3 was just chosen. A value of 44100 keeps
        // the index unless that format is AMR_WB, in which case it falls back to 0; only 16000
        // keeps AMR_WB.
        if (params[0] > 48000) {
            outIndex = 4;
        } else if (params[0] != 16000) {
            if (recorderConfigHandler.getOutFormat(outIndex) == MediaRecorder.AudioEncoder.AMR_WB) {
                outIndex = 0;
            }
        }
        String suffix = recorderConfigHandler.getRecorderSuffixByIndex(outIndex);
        int mode = recorderConfigHandler.getOutFormat(outIndex);

        // A nonzero stored sound-touch index is reset to 0 unless Purchasing reports a purchase.
        if (SPUtil.getInstance().getSoundTouchIndex() != 0 &&
                !Purchasing.isPurchased()) {
            SPUtil.getInstance().setSoundTouchIndex(0);
        }

        if (mAudioRecorder == null) {
            mAudioRecorder = new SAudioRecorder();
        }

        // One RecorderConfig per source item of the mode, each carrying the same projection (null
        // unless remote submix is in use).
        List<AudioRecordHandler.RecorderConfig> recorderConfigs = new ArrayList<>();
        for (AudioSourceHandler.AudioSourceItem item : audioSourceMode.getConfigs()) {
            recorderConfigs.add(new AudioRecordHandler.RecorderConfig.Builder()
                    .setChannelCount(item.getChannelCount())
                    .setAudioSource(item.getAudioSource())
                    .setGain(item.getGain())
                    .setMediaProjection(mediaProjection)
                    .build());
        }
        return mAudioRecorder.setUp(params[0], params[1] * 1000,
                audioSourceMode.getChannelCount(),
                mode,
                FileUtil.getAppRecorderDir(),
                DateFormat.format("yyyyMMdd-HHmmss", new Date()).toString(),
                suffix,
                mNoiseSuppressor || audioSourceMode.isNoiseSuppressor(),
                mAutomaticGain,
                recorderConfigs);
    }

    public String[] getPausePowerParams() {
        return new String[]{"20%", "10%", "5%"};
    }

    /**
     * Unlike the other setters, this one re-reads the stored value instead of keeping the
     * argument.
     */
    public void setPauseOnPowerLow(boolean pauseOnPowerLow) {
        SPUtil.getInstance().setPauseOnPowerLow(pauseOnPowerLow);
        mPauseOnPowerLow = SPUtil.getInstance().getPauseOnPowerLow();
    }

    public void setAutomaticGain(boolean automaticGain) {
        SPUtil.getInstance().setAutomaticGain(automaticGain);
        mAutomaticGain = automaticGain;
    }

    public void setNoiseSuppressor(boolean noiseSuppressor) {
        SPUtil.getInstance().setNoiseSuppressor(noiseSuppressor);
        mNoiseSuppressor = noiseSuppressor;
    }

    public void setPowerLowIndex(int index) {
        SPUtil.getInstance().setPowerLowIndex(index);
        mPausePowerLevel = getPausePowerLevelFromSP();
    }

    public int getPausePowerLevel() {
        if (mPausePowerLevel == 0) {
            mPausePowerLevel = getPausePowerLevelFromSP();
        }
        return mPausePowerLevel;
    }

    /**
     * Strips the trailing percent sign from the chosen entry, e.g. index 1 gives "10%" and so 10.
     */
    private int getPausePowerLevelFromSP() {
        String s = getPausePowerParams()[SPUtil.getInstance().getPowerLowIndex()];
        return Integer.parseInt(s.substring(0, s.length() - 1));
    }

    /**
     * For remote submix, data must be the screen-capture consent result Intent; it is turned into
     * a MediaProjection with RESULT_OK. Without a projection manager, nothing is set up.
     */
    @SuppressLint("WrongConstant")
    public void start(Context context, Intent data) {
        MediaProjection mediaProjection = null;
        if (recorderConfigHandler.isRemoteSubmix()) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager == null) {
                return;
            }
            mediaProjection = mediaProjectionManager.getMediaProjection(
                    Activity.RESULT_OK,
                    data);
        }
        MediaProjection finalMediaProjection = mediaProjection;
        // The rest runs as the source handler's setup callback. The listener is attached before
        // the null check, so the recorder has it even when setUp returns no file. The new-item
        // listener and start follow only for a valid file.
        getAudioSourceHandler().setup(() -> {
            mCurrentBaseFile = setupAudioRecorder(finalMediaProjection);
            mAudioRecorder.setOnAudioRecorderListener(this);
            if (mCurrentBaseFile == null) {
                return;
            }
            mAudioRecorder.setOnNewItemListener(this);
            mAudioRecorder.start();
            mRecordingData.clear();
        });
    }

    public void pause() {
        if (!isStarted()) {
            return;
        }
        if (mAudioRecorder.isPaused()) {
            return;
        }
        mAudioRecorder.pause();
    }

    /**
     * Toggles pause and resume when a session exists. Otherwise it starts AudioRecorderService
     * with action 1 and the projection data. It also creates the NotificationUtil that
     * showRecorderNotify and updateRecorderNotify return early without.
     */
    public void switchRecorder(Context context, Intent data) {
        if (isStarted()) {
            if (mAudioRecorder.isPaused()) {
                mAudioRecorder.resume();
            } else {
                mAudioRecorder.pause();
            }
        } else {
            if (mNotificationUtil == null) {
                mNotificationUtil = new NotificationUtil();
            }
            Intent recorderIntent = new Intent(context, AudioRecorderService.class);
            recorderIntent.putExtra("action_key", 1);
            recorderIntent.putExtra("data_key", data);
            context.startService(recorderIntent);
            MyAudioHelper.getInstance();
        }
    }

    /**
     * Order matters: marks and amplitudes are copied into mSavingData before mRecordingData is
     * cleared, because onComplete reads only mSavingData.
     */
    public void stop(Context context) {
        if (!isStarted()) {
            return;
        }

        if (mSavingData == null) {
            mSavingData = new SaveData();
        } else {
            mSavingData.clear();
        }

        // The silence tip shows only when no amplitude above 0 was seen, the caller is an
        // Activity, and the item has not been marked as read.
        boolean showSilenceTip = mRecordingData.maxAmplitude == 0 &&
                context instanceof Activity &&
                SPUtil.getInstance().unreadItemShowAble("r_silence");
        if (showSilenceTip) {
            Activity activity = (Activity) context;
            NormalDialog dialog = new NormalDialog(activity, R.string.record_silence_tip);
            dialog.withNoLongerShowBox(true)
                    .setPositiveButtonTextId(R.string.common_problems)
                    .setNegativeButtonTextId(0)
                    .setOnActionListener(new OnActionListener<Boolean>() {
                        @Override
                        public void onPositiveAction(Boolean value) {
                            WebActivity.start(activity, "",
                                    UriHelper.getFAQDetailUrl(Util.getLocale().getLanguage(), 17));
                        }

                        @Override
                        public void onNegativeAction() {

                        }
                    })
                    .addOnDismissListeners(dialog1 -> {
                        // The tip is marked as read only when the dialog result is true.
                        if (dialog.getResult()) {
                            SPUtil.getInstance().unreadItemShown("r_silence");
                        }
                    })
                    .show();
        }

        mSavingData.fill(mRecordingData);
        mRecordingData.clear();
        // onComplete follows from the recorder once its writer has finished the file.
        mAudioRecorder.stop();
        InterruptRecoveryHelper.clearRecorderInfo();
        mCurrentBaseFile = null;
    }

    /**
     * Discards the session. mSavingData is emptied so no earlier marks are reused, and the mark
     * file of the base file is deleted.
     */
    public void cancel() {
        if (!isStarted()) {
            return;
        }
        if (mSavingData == null) {
            mSavingData = new SaveData();
        } else {
            mSavingData.clear();
        }
        if (mRecordingData != null) {
            mRecordingData.clear();
        }
        mAudioRecorder.cancel();
        InterruptRecoveryHelper.clearRecorderInfo();
        if (mCurrentBaseFile != null) {
            FileUtil.delete(FileUtil.getAppRecorderPoint(mCurrentBaseFile));
            mCurrentBaseFile = null;
        }
    }

    /**
     * Returns the live list, so callers see and affect the session's marks directly.
     */
    public ArrayList<PointItem> getPoints() {
        return mRecordingData.points;
    }

    public int getPointIndex() {
        return mRecordingData.index;
    }

    /**
     * Out-of-range indexes are ignored. The file job gets a copy of the list so later main-thread
     * changes do not touch what is written.
     */
    public void updateMarkPoint(int markIndex, @NonNull String title) {
        if (markIndex < 0 || markIndex >= getPoints().size()) {
            return;
        }
        PointItem pointItem = getPoints().get(markIndex);
        pointItem.setTitle(title);
        AsynchronousHandler.doUserThreadAsynchronousJob
                (AudioRecordHelper.this, WHAT_UPDATE_MARK, (int) pointItem.point, getPointIndex(),
                        new Object[]{new ArrayList<>(getPoints()), mCurrentBaseFile});
    }

    /**
     * Returns false for an out-of-range index. The removed mark's time goes as arg1 and the
     * updated list is persisted like a new mark.
     */
    public boolean removeMarkPoint(int markIndex) {
        if (markIndex < 0 || markIndex >= getPoints().size()) {
            return false;
        }
        PointItem remove = getPoints().remove(markIndex);
        AsynchronousHandler.doUserThreadAsynchronousJob
                (AudioRecordHelper.this, WHAT_UPDATE_MARK, (int) remove.point, getPointIndex(),
                        new Object[]{new ArrayList<>(getPoints()), mCurrentBaseFile});
        return true;
    }

    public long getRecorderDuration() {
        return mAudioRecorder != null ? mAudioRecorder.getRecorderDuration() : 0;
    }

    public int markPoint() {
        if (!isStarted()) {
            return -1;
        }

        // Marks within MIN_POINT_GAP of the last accepted one return -1. After a mark at 5000,
        // 5800 is rejected and 6001 accepted. The returned value is the mark's position in
        // getPoints().
        long point = mAudioRecorder.getCurrentDuration();
        if (point - mRecordingData.lastPoint > MIN_POINT_GAP) {
            if (mRecordingData.add(point)) {
                mRecordingData.lastPoint = point;
                AsynchronousHandler.doUserThreadAsynchronousJob
                        (AudioRecordHelper.this, WHAT_UPDATE_MARK, (int) point, getPointIndex(),
                                new Object[]{new ArrayList<>(getPoints()), mCurrentBaseFile});

                // Listeners are told on the calling thread, after the file job is posted.
                int pointIndex = mRecordingData.size() - 1;
                for (OnMarkListener onMarkListener : onMarkListeners) {
                    onMarkListener.onMark(pointIndex);
                }
                return pointIndex;
            }
        }
        return -1;
    }

    /**
     * After release the next start builds a new recorder, and all listeners must register again.
     */
    public void release() {
        releaseAudioRecorder();
        onMarkListeners.clear();
        onAudioRecorderListeners.clear();
    }

    private void releaseAudioRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Forwards the error to every listener, then removes the recording notification.
        for (int i = 0; i < onAudioRecorderListeners.size(); i++) {
            onAudioRecorderListeners.get(i).onError(code, message);
        }
        removeRecordNotify(App.getContext());
    }

    /**
     * For each item, shifts every mark by the item's offset so its time is relative to that file.
     * Marks before the offset are skipped. The loop stops at the first mark past the item's
     * duration; a duration of 0 means no end limit. For example, with offset 60000 and duration
     * 30000, marks 10000, 65000 and 95000 become skipped, 5000, and stop.
     */
    public static void saveAudioRecordItemToMyAudio(@NonNull List<AudioRecordItem> recordItems,
                                                    @Nullable ArrayList<PointItem> points,
                                                    int pointIndex) {
        // An empty list returns at once; nothing is added.
        if (recordItems.size() == 0) {
            return;
        }

        for (AudioRecordItem item : recordItems) {
            ArrayList<PointItem> newPoints = null;
            if (points != null) {
                newPoints = new ArrayList<>();
                for (PointItem pointItem : points) {
                    long newPoint = pointItem.point - item.offset;
                    if (item.duration != 0 && newPoint > item.duration) {
                        break;
                    }
                    if (newPoint >= 0) {
                        pointItem.point = newPoint;
                        newPoints.add(pointItem);
                    }
                }
            }
            MyAudioHelper.getInstance().addRecorderAudio(item.audioFile.getAbsolutePath(),
                    item.duration,
                    item.audioFile.lastModified(),
                    newPoints,
                    pointIndex);
        }
    }

    /**
     * Snapshot taken at stop so the asynchronous onComplete can still save marks and the waveform
     * after RecorderData has been cleared.
     */
    private static class SaveData {
        ArrayList<PointItem> points = new ArrayList<>();
        int pointIndex;
        WaveData data = new WaveData();
        long count = 0;
        ArrayList<ResultData> offlineSTTDates = new ArrayList<>();
        ArrayList<ResultData> onlineSTTDates = new ArrayList<>();

        // Downsamples the recorded amplitudes into a 96-value preview, taking
        // evenly spaced samples from the start of each quarter of the recording
        void fill(RecorderData recorderData) {
            count = recorderData.data.size();
            points.addAll(recorderData.points);
            pointIndex = recorderData.index;
            data.data = new short[WavespicLoader.SAMPLE_COUNT];
            // Fewer samples than preview slots gives an interval of 0. The preview then stays all
            // zero, and onComplete does not cache it.
            int sampleInterval = (int) (count / data.data.length);
            if (sampleInterval == 0) {
                return;
            }
            // Example with 1000 samples and 96 slots: interval 10, quarter length 250, 24 samples
            // per quarter. Quarter 0 reads 0, 10, ..., 230 and quarter 3 reads 750 to 980, so
            // reads stay below count.
            int quarterLength = (int) (count / 4);
            int samplesPerQuarter = data.data.length / 4;
            int index = 0;
            for (int i = 0; i < 4; i++) {
                int offset = i * quarterLength;
                int end = offset + samplesPerQuarter * sampleInterval;
                for (int j = offset; j < end; j += sampleInterval) {
                    short d = recorderData.data.get(j);
                    data.data[index++] = d;
                    if (d > data.max) {
                        data.max = d;
                    }
                }
            }
        }

        void clear() {
            count = 0;
            points.clear();
            offlineSTTDates.clear();
            onlineSTTDates.clear();
            data.data = null;
            data.max = 0;
        }
    }

    /**
     * Created on the first stop or cancel and reused after being cleared.
     */
    private SaveData mSavingData;
    private final int WHAT_UPDATE_MARK = 1;
    private final int WHAT_APPEND_VOICE_TEXT = 2;

    @Override
    public void onComplete(List<AudioRecordItem> recordItems, long createTime) {
        List<AudioRecordItem> audioRecordItems = new ArrayList<>(recordItems.size());
        audioRecordItems.addAll(recordItems);
        if (mAudioRecorder != null) {
            mAudioRecorder.setOnAudioRecorderListener(null);
        }
        if (mSavingData != null) {
            saveAudioRecordItemToMyAudio(audioRecordItems,
                    mSavingData.points,
                    mSavingData.pointIndex);
        }
        // Iterates a copy so a listener may remove itself inside onComplete.
        ArrayList<OnAudioRecorderListener> recorderListeners = new ArrayList<>(onAudioRecorderListeners.size());
        recorderListeners.addAll(onAudioRecorderListeners);
        for (OnAudioRecorderListener onAudioRecorderListener : recorderListeners) {
            onAudioRecorderListener.onComplete(audioRecordItems, createTime);
        }
        // The waveform is cached only for a single output file whose session had at least three
        // samples per preview slot.
        if (audioRecordItems.size() == 1
                && mSavingData != null
                && mSavingData.data.data != null
                && mSavingData.count >= mSavingData.data.data.length * 3L) {
            WavespicLoader.getInstance().cacheToFile(audioRecordItems.get(0).audioFile.getAbsolutePath(),
                    mSavingData.data);
        }
    }

    @Override
    public void onPaused() {
        for (int i = 0; i < onAudioRecorderListeners.size(); i++) {
            onAudioRecorderListeners.get(i).onPaused();
        }
    }

    @Override
    public void onStopped() {
        for (int i = 0; i < onAudioRecorderListeners.size(); i++) {
            onAudioRecorderListeners.get(i).onStopped();
        }
        removeRecordNotify(App.getContext());
    }

    @Override
    public void onStarted() {
        ArrayList<OnAudioRecorderListener> recorderListeners = new ArrayList<>(onAudioRecorderListeners.size());
        recorderListeners.addAll(onAudioRecorderListeners);
        for (OnAudioRecorderListener onAudioRecorderListener : recorderListeners) {
            onAudioRecorderListener.onStarted();
        }
    }

    /**
     * Asks AudioRecorderService (action 4) to remove the recording notification; failures to start
     * the service are only printed.
     */
    public void removeRecordNotify(@NonNull Context context) {
        try {
            Intent intent = new Intent(context, AudioRecorderService.class);
            intent.putExtra("action_key", 4);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(short maxAmplitude, long duration, long fileSize) {
        for (int i = 0; i < onAudioRecorderListeners.size(); i++) {
            onAudioRecorderListeners.get(i).onUpdate(maxAmplitude, duration, fileSize);
        }
        mRecordingData.addAmplitude(maxAmplitude);
    }

    /**
     * Equals 368640 stored amplitudes per session.
     */
    private static final int MAX_AMPLITUDE_COUNT = 6 * 60 * 1024;

    @Override
    public void onNewItem(ArrayList<AudioRecordItem> items) {
        InterruptRecoveryHelper.saveRecorderInfo(items);
    }

    @Override
    public void run(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case WHAT_UPDATE_MARK:
                try {
                    // The points and the base file come as they were when the job was posted, since
                    // the main thread goes on changing them.
                    Object[] job = (Object[]) obj;
                    PointItemParser.save((ArrayList<PointItem>) job[0],
                            FileUtil.getAppRecorderPoint((File) job[1]),
                            arg2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public interface OnMarkListener {
        void onMark(int pointIndex);
    }

    public void showRecorderNotify(Service service) {
        if (mNotificationUtil == null) {
            return;
        }
        boolean remoteSubmix = getRecorderConfigHandler().isRemoteSubmix();
        // The first notification always shows the recording state, whatever the recorder's state.
        mNotificationUtil.showRecorderNotify(service, true, remoteSubmix, remoteSubmix,
                new Intent(service, MainActivity.class));
    }

    public void updateRecorderNotify(Service service) {
        if (mNotificationUtil == null) {
            return;
        }
        boolean remoteSubmix = getRecorderConfigHandler().isRemoteSubmix();
        // Refreshes the notification with the actual recording or paused state.
        mNotificationUtil.showRecorderNotify(service, isRecording(), remoteSubmix, remoteSubmix,
                new Intent(service, MainActivity.class));
    }

    public AudioSourceHandler getAudioSourceHandler() {
        return audioSourceHandler;
    }

    public RecorderConfigHandler getRecorderConfigHandler() {
        return recorderConfigHandler;
    }

    public boolean isAutomaticGain() {
        return mAutomaticGain;
    }

    public boolean isNoiseSuppressor() {
        return mNoiseSuppressor;
    }

    public boolean isPauseOnPowerLow() {
        return mPauseOnPowerLow;
    }

    public void recorderPageStarted() {
        mRecorderPageStarted = true;
    }
}
