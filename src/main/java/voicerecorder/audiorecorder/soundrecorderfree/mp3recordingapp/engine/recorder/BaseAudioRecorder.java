/*
 * Runs one recording session that can be split across several numbered output files, while
 * subclasses do the actual recording through the abstract setUp, doStart, doStop, doPause,
 * doResume, doRelease and getAmplitude hooks. The public setUp must run before start: it creates
 * the directory, resets the totals and adds the first item. While started and not paused, a
 * runnable on the main looper polls the amplitude every 20 ms, reports volume, total duration and
 * total size, and checks the current file against a size cap. Reaching the cap stops with the
 * auto-next flag set, so onComplete opens a new numbered file instead of reporting completion.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.os.Handler;
import android.os.Looper;

import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public abstract class BaseAudioRecorder implements IAudioRecorder {

    public static final short AMPLITUDE_LEVEL = 160;
    //3.8 * 1024 * 1024 * 1024  3.8GB
    private static final long ITEM_FILE_MAX_SIZE = 4080218931L;

    /**
     * Stops rescheduling itself once mStarted is false or mPaused is true, so the loop ends either
     * through removeCallbacks or through these flags; startRecorder and resume post it again.
     */
    private final Runnable mProgressRunnable = new Runnable() {

        @Override
        public void run() {
            if (!mStarted || mPaused) return;
            update(getAmplitude());
            mProgressHandler.postDelayed(mProgressRunnable, 20);
        }

    };
    /**
     * Bound to the main looper, so the poll loop, the new-item notice and the size-cap stop all
     * run on the main thread.
     */
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    int samplingRate;
    int bitRate;
    int channels;
    int audioEncoder;
    File mCurrentOutFile;
    boolean noiseSuppressor;
    boolean automaticGain;
    private File mRecorderDir;
    private String mBaseName;
    private String mSuffix;
    /**
     * Bytes in finished items only; getAllFileSize adds the live length of the current file.
     */
    private long mAllItemsSize;
    /**
     * Sum of finished item durations, which also becomes the offset of the next item.
     */
    private long mAllItemsDuration;
    private long mStartTime;
    private long mLastPauseTime;
    private long mPauseDuration;
    private boolean mAutoNext;
    private boolean mCancel;
    private boolean mStarted;
    private boolean mPaused;
    private List<AudioRecordHandler.RecorderConfig> recorderConfigs;
    private OnAudioRecorderListener mOnRecorderListener;
    private ArrayList<AudioRecordItem> mRecordItems;
    /**
     * Non-zero once the current item is stopped, which freezes its duration; startRecorder sets it
     * back to 0.
     */
    private long mTotalDuration;
    private AudioRecordItem mCurrentRecordItem;
    private OnNewItemListener mOnNewItemListener;

    /**
     * Hands over the live item list, not a copy.
     */
    private void notifyOnNewItem() {
        mProgressHandler.post(() -> {
            if (mOnNewItemListener != null) {
                mOnNewItemListener.onNewItem(mRecordItems);
            }
        });
    }

    /**
     * 当前正在录制的文件大小
     */
    long getFileSize() {
        if (mCurrentOutFile == null) return 0;
        return mCurrentOutFile.length();
    }

    private long getAllFileSize() {
        return mAllItemsSize + getFileSize();
    }

    private void deleteAllFiles() {
        if (mRecordItems == null) {
            return;
        }
        for (AudioRecordItem item : mRecordItems) {
            if (item.audioFile != null && item.audioFile.exists()) {
                FileUtil.delete(item.audioFile);
            }
        }
    }

    /**
     * 获取录制时长,单位毫秒
     */
    public long getRecorderDuration() {
        return getCurrentItemDuration() + mAllItemsDuration;
    }

    /**
     * Worked example while paused: start 1000, pause at 5000, 500 ms of earlier pauses, giving
     * 5000 - 1000 - 500 = 3500 ms.
     */
    private long getCurrentItemDuration() {
        long duration;
        if (mTotalDuration != 0) {
            duration = mTotalDuration;
        } else {
            if (isPaused()) {
                duration = mLastPauseTime - mStartTime - mPauseDuration;
            } else {
                duration = System.currentTimeMillis() - mStartTime - mPauseDuration;
            }
        }
        return duration;
    }

    private void update(short volume) {
        if (mOnRecorderListener != null) {
            mOnRecorderListener.onUpdate(volume, getRecorderDuration(), getAllFileSize());
        }
        checkItemMaxSize();
    }

    /**
     * Posted to the main thread; it releases the recorder, deletes the current file and forces
     * completion instead of a roll-over.
     */
    void onError(final int errCode, final String msg) {
        AsynchronousHandler.handlerMainThread().post(() -> {
            if (mOnRecorderListener != null) {
                mOnRecorderListener.onError(errCode, msg);
            }
            mProgressHandler.removeCallbacks(mProgressRunnable);
            try {
                doRelease();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mStarted = false;
            mPaused = false;
            if (mCurrentOutFile != null && mCurrentOutFile.exists()) {
                FileUtil.delete(mCurrentOutFile);
            }
            if (mRecordItems == null) {
                return;
            }
            // A single item is kept even though its file is gone; with more items, only the failed
            // current one is dropped.
            if (mRecordItems.size() > 1) {
                mRecordItems.remove(mCurrentRecordItem);
            }
            mAutoNext = false;
            onComplete();
        });
    }

    void onComplete() {
        // The duration is frozen before either branch, so the next item's offset and the reported
        // items both use it.
        setCurrentItemDuration();
        if (mAutoNext) {
            nextFile();
        } else {
            // Cancelling deletes every item's file and empties the list, so the listener receives
            // an empty list.
            if (mCancel) {
                mCancel = false;
                deleteAllFiles();
                mRecordItems.clear();
            }
            if (mOnRecorderListener != null) {
                // mStartTime is the start of the current item, since each startRecorder resets it.
                mOnRecorderListener.onComplete((mRecordItems == null ? new ArrayList<>() : mRecordItems), mStartTime);
            }
        }
    }

    private void checkItemMaxSize() {
        // The stop is posted, so it runs on a later turn of the main loop rather than inside
        // update.
        if (getFileSize() >= ITEM_FILE_MAX_SIZE) {
            mProgressHandler.post(() -> {
                mAutoNext = true;
                autoStopRecorder();
            });
        }
    }

    private void nextFile() {
        // The finished file's size and duration move into the running totals before the new item
        // is created.
        mAllItemsSize += getFileSize();
        if (mCurrentRecordItem != null) {
            mAllItemsDuration += mCurrentRecordItem.duration;
        }
        // The size is read before the add, so with base name "rec" the second file is "rec_1" and
        // the first has no number.
        addNewItem(mAllItemsDuration, mRecorderDir, mBaseName + "_" + mRecordItems.size(), mSuffix);
        // A failed setUp has already reported its error and completion.
        if (setUp()) {
            startRecorder();
        }
    }

    /**
     * The new item becomes the current output that the subclass's setUp is expected to record
     * into.
     */
    private void addNewItem(long offset, File dir, String name, String suffix) {
        //创建并进入新的资源文件以供录制
        File outFile = new File(dir, name + suffix);
        AudioRecordItem item = new AudioRecordItem();
        item.audioFile = outFile;
        item.offset = offset;
        mRecordItems.add(item);
        mCurrentOutFile = outFile;
        mCurrentRecordItem = item;
        notifyOnNewItem();
    }

    private void setCurrentItemDuration() {
        if (mCurrentRecordItem == null) {
            return;
        }
        mCurrentRecordItem.duration = getCurrentItemDuration();
    }

    /**
     * Returns null if dir is null, if it can't be created or if the subclass setup throws; in that
     * last case onError is also reported. Every call starts a fresh item list and fresh totals.
     */
    @Override
    public File setUp(
            int samplingRate,
            int bitRate,
            int channels,
            int audioEncoder,
            File dir,
            final String baseName,
            final String suffix,
            boolean noiseSuppressor,
            boolean automaticGain,
            List<AudioRecordHandler.RecorderConfig> recorderConfigs
    ) {
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        this.mRecorderDir = dir;
        this.mBaseName = baseName;
        this.mSuffix = suffix;
        this.mAllItemsSize = 0;
        this.mAllItemsDuration = 0;
        this.mRecordItems = new ArrayList<>();
        addNewItem(this.mAllItemsDuration, dir, baseName, suffix);
        this.mAutoNext = false;
        this.mCancel = false;
        this.samplingRate = samplingRate;
        this.bitRate = bitRate;
        this.channels = channels;
        this.audioEncoder = audioEncoder;
        this.noiseSuppressor = noiseSuppressor;
        this.automaticGain = automaticGain;
        this.recorderConfigs = recorderConfigs;

        return setUp() ? mCurrentOutFile : null;
    }

    /**
     * Reuses the stored parameters, so nextFile can prepare each later file the same way.
     */
    private boolean setUp() {
        try {
            setUp(samplingRate, bitRate, channels, audioEncoder, noiseSuppressor, automaticGain, recorderConfigs);
            return true;
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(0, e.getMessage());
            return false;
        }
    }

    /**
     * The timing fields are reset only after doStart succeeds; a failure reports error code 1.
     */
    private boolean startRecorder() {
        try {
            doStart();
            mTotalDuration = 0;
            mLastPauseTime = 0;
            mPauseDuration = 0;
            mStartTime = System.currentTimeMillis();
            mStarted = true;
            mPaused = false;
            mProgressHandler.post(mProgressRunnable);
            return true;
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(1, e.getMessage());
            return false;
        }
    }

    private void autoStopRecorder() {
        try {
            mStarted = false;
            mProgressHandler.removeCallbacks(mProgressRunnable);
            // Freezes the duration before doStop, so later reads don't keep growing.
            mTotalDuration = getCurrentItemDuration();
            doStop();
            mPaused = false;
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(2, e.getMessage());
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void start() {
        // Clears any earlier cancel so this session's files are kept.
        mCancel = false;
        if (this.startRecorder() && mOnRecorderListener != null) {
            mOnRecorderListener.onStarted();
        }
    }

    /*
     * 调用结束时自动执行onComplete
     * 录音机异常时自动执行onError
     */

    @Override
    public void stop() {
        try {
            // Clearing auto-next makes the following onComplete report to the listener instead of
            // rolling to a new file.
            mAutoNext = false;
            mStarted = false;
            mProgressHandler.removeCallbacks(mProgressRunnable);
            mTotalDuration = getCurrentItemDuration();
            if (mOnRecorderListener != null) {
                mOnRecorderListener.onStopped();
            }
            doStop();
            mPaused = false;
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(2, e.getMessage());
        }
    }

    @Override
    public void pause() {
        try {
            // The state changes only when the subclass reports that the pause took effect.
            if (this.doPause()) {
                mPaused = true;
                mProgressHandler.removeCallbacks(mProgressRunnable);
                mLastPauseTime = System.currentTimeMillis();
                if (mOnRecorderListener != null) {
                    mOnRecorderListener.onPaused();
                }
            }
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(2, e.getMessage());
        }
    }

    @Override
    public void resume() {
        try {
            doResume();
            mPaused = false;
            mProgressHandler.post(mProgressRunnable);
            // Example: paused at 10000 and resumed at 12500 adds 2500 ms to mPauseDuration.
            if (mLastPauseTime != 0) {
                mPauseDuration += (System.currentTimeMillis() - mLastPauseTime);
                mLastPauseTime = 0;
            }
            if (mOnRecorderListener != null) {
                mOnRecorderListener.onStarted();
            }
        } catch (Exception e) {
            /*
             * 捕获native抛出的异常
             */
            onError(2, e.getMessage());
        }
    }

    @Override
    public void cancel() {
        try {
            // Has effect only while started; the flag makes onComplete delete all the files.
            if (isStarted()) {
                mCancel = true;
                stop();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * 获取录制的时长,单位毫秒
     */
    @Override
    public long getCurrentDuration() {
        return getRecorderDuration();
    }

    @Override
    public void release() {
        // The listeners are cleared first, so the cancel that follows notifies no one, and the
        // item list is emptied, so a cancel-driven delete pass finds no files.
        mOnRecorderListener = null;
        mOnNewItemListener = null;
        if (mRecordItems != null) {
            mRecordItems.clear();
        }
        cancel();
        try {
            doRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setOnAudioRecorderListener(OnAudioRecorderListener listener) {
        this.mOnRecorderListener = listener;
    }

    public void setOnNewItemListener(OnNewItemListener listener) {
        this.mOnNewItemListener = listener;
    }

    /**
     * A throw from this method is reported as error code 0, and the session setup then returns
     * null.
     */
    abstract void setUp(
            int samplingRate,
            int bitRate,
            int channels,
            int audioEncoder,
            boolean noiseSuppressor,
            boolean automaticGain, List<AudioRecordHandler.RecorderConfig> recorderConfigs
    ) throws Exception;

    /**
     * A throw is reported as error code 1; throws from doStop, doPause and doResume are reported
     * as code 2.
     */
    abstract void doStart() throws Exception;

    /**
     * 终止录制
     */
    abstract void doStop() throws Exception;

    /**
     * 暂停录制
     */
    abstract boolean doPause() throws Exception;

    /**
     * 恢复录制
     */
    abstract void doResume() throws Exception;

    abstract void doRelease() throws Exception;

    /*
     * 用于获取Amplitude的值
     */
    abstract short getAmplitude();

    /**
     * Called on the main looper after each new item is added, including the first one made by
     * setUp.
     */
    public interface OnNewItemListener {

        /**
         * @param items 已录制的所有文件
         */
        void onNewItem(ArrayList<AudioRecordItem> items);

    }

}
