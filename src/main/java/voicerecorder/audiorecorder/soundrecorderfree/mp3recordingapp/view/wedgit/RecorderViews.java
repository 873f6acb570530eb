/*
 * Drives the recording screen around the shared AudioRecordHelper: starting, pausing on calls or
 * low battery, stopping, and renaming the saved files. startRecord checks the battery and may ask
 * the user to turn on notifications. It then picks in-app (remote submix) capture, Bluetooth SCO
 * capture or the plain recorder on a pool thread, and returns to the UI thread through safeRun to
 * call startRecorderNow. Each start or resume runs registerRecorder, which attaches a call-state
 * listener, a battery receiver, the keep-screen-on flag and a wake lock; unregisterReceiver
 * removes them all together. Stopping may first show a rename-and-tag dialog, whose values are
 * held until onComplete applies them to the finished files.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.mibezo.ratelib.RateHelper;
import com.welnedor.billing.Purchasing;
import com.welnedor.common.ThreadPoolUtil;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.OnAudioRecorderListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.RecorderConfigHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.InAppRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.NotificationUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.WakeLockUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.ReNameAndTagDialog;

/**
 * Registers itself as mark and recorder listener only in onRecorderStarted and drops both in
 * release; the rating callback only unregisters itself.
 */
public class RecorderViews implements OnAudioRecorderListener, AudioRecordHelper.OnMarkListener, RateHelper.OnRatingChangedListener {
    /**
     * Set by bindWaveView; the recorder callbacks skip it while it is null.
     */
    AmplitudeView waveView;
    private final AudioRecordHelper mAudioRecorder;
    private final BaseActivity activity;
    private WakeLockUtil mWakeLockUtil;
    /**
     * True once a low-battery pause has happened, or when recording began at or below the pause
     * level, so the battery receiver does not pause again.
     */
    private boolean mIgnoreBattery;
    /**
     * Last battery percentage seen; the receiver acts only when a new reading is lower than this.
     */
    private int mLastBatteryLevel;
    private boolean mMarkClicked;
    private boolean mStopAction;
    /**
     * A caller's task that runs once and is then cleared, either just before recording begins or
     * after stopping; each startRecord or stopRecord call replaces it.
     */
    private Runnable mNextTask;
    private BroadcastReceiver mRecorderActionReceiver;
    private BroadcastReceiver bluetoothReceiver;
    private boolean mPauseHappened;
    /**
     * A TelephonyCallback only gets call-state events if it also implements CallStateListener, so
     * this abstract type lets one anonymous class do both (API 31 and up).
     */
    private abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    }

    private InAppRecordHelper inAppRecordHelper;
    private CallStateCallback callStateCallback;
    private PhoneStateListener phoneStateListener;


    /**
     * The recorder comes from getInstance, so isStarted and isRecording describe that shared
     * instance rather than state owned by this object.
     */
    public RecorderViews(BaseActivity activity) {
        this.activity = activity;
        mAudioRecorder = AudioRecordHelper.getInstance();
    }

    /**
     * Passes true so a fresh start first checks whether notifications are allowed.
     */
    public void startRecord(Runnable task) {
        this.mNextTask = task;
        startRecord(true);
    }

    /**
     * The recorder stops either at once or after the rename dialog's positive action; on the
     * negative action it is left paused.
     */
    public void stopRecord(Runnable task) {
        this.mNextTask = task;
        mStopAction = true;

        showRenameDialogIfNeed();
    }

    public void markPoint() {
        if (mAudioRecorder.isStarted()) {
            mAudioRecorder.markPoint();
        }
    }


    /**
     * Passes the in-app capture data once an InAppRecordHelper exists, and null otherwise.
     */
    public void switchRecorderState() {
        mAudioRecorder.switchRecorder(activity, inAppRecordHelper == null ? null : inAppRecordHelper.getData());
    }

    public void cancel() {
        mAudioRecorder.cancel();
        unregisterReceiver(activity);
    }

    /**
     * Unlike cancel, this detaches listeners and receivers but leaves the recorder itself running.
     */
    public void release() {
        mAudioRecorder.removeOnMarkListeners(this);
        mAudioRecorder.removeOnAudioRecorderListener(this);
        unregisterReceiver(activity);
    }

    /**
     * The in-app helper sees the result first, because its own callback may start recording.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (inAppRecordHelper != null) {
            inAppRecordHelper.onActivityResult(activity, requestCode, resultCode, data);
        }

        // Coming back from the notification settings page resumes the start with false, so the tip
        // dialog is not shown again.
        if (NotificationUtil.isNotificationRequest(requestCode)) {
            startRecord(false);
        }
    }

    /**
     * The recorder is stopped and every receiver and lock dropped before the pending task runs;
     * the task is then cleared so it runs only once.
     */
    private void stopRecordNow() {
        mAudioRecorder.stop(activity);
        waveView.stop();
        unregisterReceiver(activity);
        if (mNextTask != null) {
            mNextTask.run();
            mNextTask = null;
        }
    }


    /**
     * Runs on every start and resume through onRecorderStarted; the call listener is attached only
     * when pause-on-call is enabled and READ_PHONE_STATE is already granted.
     */
    private void registerRecorder() {
        if (activity == null) {
            return;
        }
        if (mAudioRecorder.pauseOnCall()) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && PermissionsUtil.onlyCheckPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                // The TelephonyCallback (from API 31) or the PhoneStateListener is kept in a field
                // so unregisterReceiver can remove it. startRecord on a paused recorder runs this
                // again, so the one of the earlier start is removed first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (callStateCallback != null) tm.unregisterTelephonyCallback(callStateCallback);
                    callStateCallback = new CallStateCallback() {
                        @Override
                        public void onCallStateChanged(int i) {
                            // The state is checked again inside the callback because the recorder
                            // may be paused, or the setting changed, after registration; the
                            // current call state is read from the TelephonyManager.
                            if (mAudioRecorder.isRecording()
                                    && mAudioRecorder.pauseOnCall()) {
                                callStateChanged(tm.getCallState());
                            }
                        }
                    };
                    tm.registerTelephonyCallback(activity.getMainExecutor(), callStateCallback);
                } else {
                    if (phoneStateListener != null) tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String phoneNumber) {
                            if (mAudioRecorder.isRecording()
                                    && mAudioRecorder.pauseOnCall()) {
                                callStateChanged(tm.getCallState());
                            }
                            super.onCallStateChanged(state, phoneNumber);
                        }
                    };
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered.
        IntentFilter filter = new IntentFilter();

        // The receiver is built only while the field is null; unregisterReceiver nulls it, so the
        // next start builds a new one.
        initRecorderActionReceiver();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(mRecorderActionReceiver, filter);

        if (SPUtil.getInstance().getLockScreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The wake-lock helper is made once and reused for each acquire and release.
        if (mWakeLockUtil == null) {
            mWakeLockUtil = new WakeLockUtil();
        }
        mWakeLockUtil.acquire(activity);
    }

    private void initRecorderActionReceiver() {
        if (mRecorderActionReceiver == null) {
            mRecorderActionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        // A missing level extra reads as 0, which the next check ignores like a
                        // repeated reading.
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        if (level == mLastBatteryLevel || level == 0) {
                            return;
                        }
                        // A rising level only moves the baseline, e.g. baseline 20 and reading 21
                        // sets 21 and returns; a later reading of 15 sets 15 and goes on to the
                        // checks.
                        if (level > mLastBatteryLevel) {
                            mLastBatteryLevel = level;
                            return;
                        }

                        mLastBatteryLevel = level;
                        activity.runOnUiThread(() -> {
                            // For example, with a pause level of 10, a reading of 9 while
                            // recording switches the recorder and sets mIgnoreBattery, so a
                            // reading of 8 later does nothing.
                            if (mAudioRecorder.isRecording() && !mIgnoreBattery
                                    && mAudioRecorder.isPauseOnPowerLow()
                                    && level <= mAudioRecorder.getPausePowerLevel()) {
                                mAudioRecorder.switchRecorder(activity, null);
                                mIgnoreBattery = true;
                            }
                            // At 1 percent the recording is stopped and saved whatever the pause
                            // settings are.
                            if (level == 1) {
                                stopRecordNow();
                            }
                        });
                    }
                }

            };

        }
    }

    /**
     * Only RINGING acts; every other state is ignored, so recording does not resume by itself
     * after the call.
     */
    private void callStateChanged(int callState) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:

                //Incoming call: pause recording
                mAudioRecorder.pause();
                break;
        }

    }


    /**
     * Each listener is nulled after it is removed, so a second call skips it; the window flag is
     * cleared and the wake lock released on every call.
     */
    public void unregisterReceiver(Activity activity) {
        if (mRecorderActionReceiver != null) {
            activity.unregisterReceiver(mRecorderActionReceiver);
            mRecorderActionReceiver = null;
        }
        if (bluetoothReceiver != null) {
            activity.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        if (callStateCallback != null) {
            // A callback is only created from API 31, so below that the field is just cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.unregisterTelephonyCallback(callStateCallback);
                }
            }

            callStateCallback = null;
        }
        if (phoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mWakeLockUtil != null) {
            mWakeLockUtil.release();
        }
    }

    /**
     * The battery check runs only when not already recording; a capacity of 1 or less shows a
     * toast and stops. For example, a pause level of 10 and a capacity of 8 set mIgnoreBattery, so
     * the battery receiver does not pause the recording straight away.
     */
    private void startRecord(boolean reqNotification) {
        if (!mAudioRecorder.isRecording()) {
            mLastBatteryLevel = Util.getBatteryCapacity(activity);
            if (mLastBatteryLevel <= 1) {
                Util.toast(R.string.record_unable_power_low);
                return;
            }
            mIgnoreBattery = mLastBatteryLevel <= mAudioRecorder.getPausePowerLevel();
        }

        // A recorder that is not started takes the full start path; one that is started but paused
        // resumes directly.
        if (!mAudioRecorder.isStarted()) {
            // The tip shows only for a user-started request while notifications are off and the
            // tip has not been turned off; the positive action leads back through
            // onActivityResult.
            if (reqNotification && !NotificationUtil.canNotify(activity) && SPUtil.getInstance().showTipWhenRecordNotificationUnable()) {
                NormalDialog dialog = new NormalDialog(activity, R.string.notification_turn_on_tip);
                dialog.setCancelAble(false)
                        .withNoLongerShowBox(true)
                        .setNegativeButtonTextId(R.string.dialog_cancel)
                        .setPositiveButtonTextId(R.string.open)
                        .setOnActionListener(new OnActionListener<Boolean>() {
                            @Override
                            public void onPositiveAction(Boolean noLongerShow) {
                                NotificationUtil.startPostNotificationManagementPage(activity);
                                if (noLongerShow) {
                                    SPUtil.getInstance().closeTipWhenRecordNotificationUnable();
                                }
                            }

                            @Override
                            public void onNegativeAction() {
                                // Declining starts recording without notifications and without
                                // asking again.
                                startRecord(false);
                            }
                        });
                safeShowDialog(dialog.getDialog());
                return;
            }


            // Configuration and purchase checks run on a pool thread; each step that touches the
            // UI goes through safeRun.
            ThreadPoolUtil.getInstance().execute(() -> {
                RecorderConfigHandler recorderConfigHandler = mAudioRecorder.getRecorderConfigHandler();
                // Remote-submix capture is only for purchased users; everyone else is reset to the
                // default source and falls through to the later checks.
                if (recorderConfigHandler.isRemoteSubmix()) {
                    boolean purchased = Purchasing.isPurchased();
                    if (purchased) {
                        if (inAppRecordHelper == null) {
                            inAppRecordHelper = new InAppRecordHelper();
                        }
                        // The InAppRecordHelper is made once and reused; recording starts only
                        // when its callback reports ok.
                        safeRun(() -> inAppRecordHelper.startRecord(activity, ok -> {
                            if (ok) {
                                startRecorderNow();
                            }
                        }));
                        return;
                    } else {
                        mAudioRecorder.getAudioSourceHandler().resetToDefaultSource();
                    }
                }

                // A purchased user with a connected Bluetooth mic waits for the SCO link; a
                // purchased user with no mic falls through without a source reset, and others are
                // reset.
                if (recorderConfigHandler.isBluetoothMode()) {
                    boolean purchased = Purchasing.isPurchased();
                    if (purchased) {
                        if (mAudioRecorder.getAudioSourceHandler().isBluetoothMicConnected()) {

                            safeRun(() -> {
                                AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
                                audioManager.startBluetoothSco();
                                bluetoothReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        startBluetoothRecord(intent);
                                    }
                                };
                                // The SCO state broadcast is sticky, so the returned intent is
                                // checked at once in case the link is already connected. It is
                                // null while no SCO state has been sent yet.
                                Intent intent = activity.registerReceiver(bluetoothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                                if (intent != null) {
                                    startBluetoothRecord(intent);
                                }
                            });
                            return;
                        }
                    } else {
                        mAudioRecorder.getAudioSourceHandler().resetToDefaultSource();
                    }
                }
                // Plain start for every case not handled above.
                safeRun(this::startRecorderNow);
            });
        } else {
            startRecorderNow();
        }
    }

    /**
     * Posts to the UI thread and drops the task if the activity is finishing or destroyed by then.
     */
    private void safeRun(Runnable runnable) {
        activity.runOnUiThread(() -> {
            if (!(activity.isDestroyed() || activity.isFinishing())) {
                runnable.run();
            }
        });
    }

    // Starts recording once the Bluetooth SCO audio link is connected
    private void startBluetoothRecord(Intent intent) {
        // A missing extra reads as -1, which never equals CONNECTED; other states such as
        // connecting leave the receiver registered to wait.
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            // The receiver is removed before starting so a later SCO update cannot start recording
            // a second time.
            if (bluetoothReceiver != null) {
                activity.unregisterReceiver(bluetoothReceiver);
                bluetoothReceiver = null;
            }
            startRecorderNow();
        }
    }

    /**
     * The pending task runs before the switch, so it sees the recorder before recording begins;
     * switchRecorderState then starts or resumes it.
     */
    private void startRecorderNow() {
        if (mNextTask != null) {
            mNextTask.run();
            mNextTask = null;
        }
        switchRecorderState();
        onRecorderStarted();
    }

    /**
     * Runs on every start and resume, re-registering the receivers and adding this object as a
     * listener.
     */
    public void onRecorderStarted() {
        registerRecorder();
        mAudioRecorder.addOnMarkListeners(this);
        mAudioRecorder.addOnAudioRecorderListener(this);
    }

    private void safeShowDialog(Dialog dialog) {
        activity.safeShowDialog(dialog);
    }

    /**
     * The dialog appears only when the rename setting is on; with no current recording name this
     * returns without stopping.
     */
    private void showRenameDialogIfNeed() {
        if (SPUtil.getInstance().getPopRename()) {
            String currentRecorderName = mAudioRecorder.getCurrentRecorderName();
            if (currentRecorderName == null) {
                return;
            }

            // A running recording is switched first so audio is not captured while the dialog is
            // open.
            if (mAudioRecorder.isStarted() && mAudioRecorder.isRecording()) {
                mAudioRecorder.switchRecorder(activity, null);
            }
            new ReNameAndTagDialog(activity, null, FileUtil.getName(currentRecorderName))
                    .setOnActionListener(new OnActionListener<String[]>() {
                        @Override
                        public void onPositiveAction(String[] text) {
                            // Name and tag are held until onComplete renames the files produced by
                            // stopRecordNow.
                            mNewFileName = text[0];
                            mNewFileTag = text[1];
                            stopRecordNow();
                        }

                        @Override
                        public void onNegativeAction() {

                        }
                    })
                    .show();
        } else {
            stopRecordNow();
        }
    }

    /**
     * The recorder is released and the wave stopped before anything else; an empty item list
     * returns with nothing to rename.
     */
    @Override
    public void onComplete(List<AudioRecordItem> recordItems, long recordTime) {
        mAudioRecorder.release();
        if (waveView != null) {
            waveView.stop();
        }
        if (recordItems.size() == 0) {
            return;
        }

        MyAudioHelper audioHelper = MyAudioHelper.getInstance();
        boolean rename = false;
        if (mNewFileName != null || mNewFileTag != null) {

            MyAudio lastAudio = audioHelper.getItemInAll(recordItems.size() - 1);
            if (lastAudio != null
            ) {
                // The first file's name is the part that gets replaced, e.g. old base Rec_01 and
                // new name Meeting turn Rec_01 and Rec_01_1 into Meeting and Meeting_1.
                String oldFileName = FileUtil.getName(recordItems.get(0).audioFile.getPath());
                for (int i = 0; i < recordItems.size(); i++) {
                    MyAudio item = MyAudioHelper.getInstance().getItem(i);
                    if (item != null) {
                        boolean bOk = MyAudioHelper.getInstance().renameAndTag(i, item.getName()
                                        .replace(oldFileName, mNewFileName),
                                mNewFileTag);
                        if (bOk) {
                            rename = true;
                        }
                    }

                }

                // Success is reported if at least one rename worked.
                if (rename) {
                    Util.toast(R.string.save_success);
                } else {
                    Util.toast(R.string.dialog_rename_fail);
                }
            }

        }

        // Cleared so the next recording keeps its own name.
        mNewFileName = null;
        mNewFileTag = null;

        showRate();
    }

    private void showRate() {
        boolean mIsRecoverRemoteRecording = false;
        if ((activity instanceof BaseActivity) && mIsRecoverRemoteRecording) {
            activity.showRate();
        }
    }

    private String mNewFileName;
    private String mNewFileTag;

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onPaused() {
        MyAudioHelper audioHelper = MyAudioHelper.getInstance();

        // Marks that a pause occurred, so the next onStarted (a resume) keeps mMarkClicked.
        mPauseHappened = true;
        if (waveView != null) {
            waveView.pause();
        }
    }

    @Override
    public void onStopped() {
        if (waveView != null) {
            waveView.pause();
        }
    }

    @Override
    public void onStarted() {
        // A start or resume cancels any pending stop flag; the mark flag is reset only on a fresh
        // start.
        mStopAction = false;
        if (!mPauseHappened) {
            mMarkClicked = false;
        }

        if (waveView != null) {
            waveView.start();
        }
    }

    @Override
    public void onUpdate(short maxAmplitude, long simpleTime, long totolLength) {
        if (waveView != null) {
            waveView.addAmplitude(maxAmplitude);
        }
    }

    @Override
    public void onMark(int markId) {
        mMarkClicked = true;
    }

    @Override
    public void onRatingChanged(int versionCode, boolean changed, float rating) {
        // The listener removes itself after the first rating change.
        RateHelper.getInstance().removeOnRatingChangedListener(this);

    }

    public void bindWaveView(AmplitudeView waveView) {
        this.waveView = waveView;
    }

}
