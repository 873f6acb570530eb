/*
 * Drives the recording screen: it starts, pauses, resumes, marks, stops and discards recordings,
 * and asks for recording permission when needed. Clicks arrive through data binding, which gets
 * both this fragment and the view model. Each click is checked against the AudioRecordHelper state
 * held by RecorderFragmentViewModel, then handed to RecorderViews, which runs the waveform and the
 * recorder transitions. Mark points come back through the view model's markPoints LiveData into
 * MarkPointAdapter, and the waveform height is animated as that list goes between empty and
 * non-empty. init creates mPermissionsUtil and mRecorderViews, so startRecord, switchRecord and
 * the icon click handlers return early until it has run.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnedor.common.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FragmentRecorderBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.AdConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.MarkPointAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogUtils;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.NormalDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.RecorderQualityDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.RecorderViews;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.ViewSizeChangeAnimation;

public class RecorderFragment extends BaseFragment<FragmentRecorderBinding, RecorderFragmentViewModel> implements MarkPointAdapter.OnClickCallBack {

    private PermissionsUtil mPermissionsUtil;

    private RecorderViews mRecorderViews;

    private MarkPointAdapter adapter;

    /**
     * 注册权限请求
     */
    private final ActivityResultLauncher<String[]> mPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // The result map is not read; the record permissions are checked again through
                    // PermissionsUtil, and recording starts only if that check passes, otherwise
                    // an explanatory dialog is shown.
                    if (mPermissionsUtil.onlyCheckPermission(PermissionsUtil.getRecordPermissions())) {
                        startRecord();
                    } else {
                        showAllowPermisionView();
                    }
                }
            });

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recorder;
    }

    @Override
    protected void initViewModel() {
        // AndroidViewModelFactory.create builds a new instance every time rather than fetching a
        // retained one through ViewModelProvider.get, so lasting recording state has to come from
        // the AudioRecordHelper singleton.
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(RecorderFragmentViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setFragment(this);
        mDataBinding.setViewModel(mViewModel);

        // The target height follows the list size. An empty list restores the 200dp waveform, and
        // the first mark shrinks it to 106dp. Further marks only scroll to the newest item,
        // because startAnimation ignores a target it already holds.
        mViewModel.markPoints.observe(this, new Observer<ArrayList<PointItem>>() {
            @Override
            public void onChanged(ArrayList<PointItem> list) {
                adapter.notify(list);
                if (list.size() == 0) {
                    startAnimation(Util.dp2px(200));
                }
                if (list.size() > 0) {
                    mDataBinding.rv.smoothScrollToPosition(list.size() - 1);
                    if (list.size() == 1) {
                        startAnimation(Util.dp2px(106));
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        mPermissionsUtil = new PermissionsUtil(getActivity());
        mRecorderViews = new RecorderViews((BaseActivity) getActivity());
        mDataBinding.wave.setMaxLevel((short) 160);
        mRecorderViews.bindWaveView(mDataBinding.wave);
        adapter = new MarkPointAdapter();
        mDataBinding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.rv.setAdapter(adapter);
        adapter.setOnClickCallBack(this);
        // The recorder singleton can still be running when this fragment is recreated, so the UI
        // is brought back in line with it. The view model's startRecord re-attaches the listeners,
        // the save icon is shown, and isRecording decides whether the started or the paused state
        // is mirrored.
        if (mViewModel.mAudioRecorder.isStarted()) {
            mViewModel.startRecord();
            mDataBinding.tvOriginal.setVisibility(View.GONE);
            mDataBinding.ivSave.setVisibility(View.VISIBLE);
            mRecorderViews.onRecorderStarted();
            if (mViewModel.mAudioRecorder.isRecording()) {
                mViewModel.onStarted();
                mRecorderViews.onStarted();
            } else {
                mViewModel.onPaused();
                mRecorderViews.onPaused();
            }
        } else {
            // A fresh screen can be told to start at once through the "auto_recorde" argument;
            // startRecord still goes through the permission and quality checks.
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.getBoolean("auto_recorde", false)) {
                    startRecord();
                }
            }
        }
    }

    /**
     * Only starts, never toggles: it does nothing once the recorder has started, whereas
     * switchRecord would pause or resume in that case.
     */
    public void startRecord() {
        if (mRecorderViews != null && !mViewModel.mAudioRecorder.isStarted()) {
            switchRecord();
        }
    }

    public void switchRecord() {
        if (mPermissionsUtil == null) {
            return;
        }
        // The quality prompt applies only to a fresh start with permission already granted. Every
        // other case goes straight to doSwitchRecord, which either toggles the state or asks for
        // permission.
        if (!mViewModel.mAudioRecorder.isStarted() && mPermissionsUtil.onlyCheckPermission(PermissionsUtil.getRecordPermissions())) {//没有录音且已有权限
            // Recorder params and ad config are read off the UI thread, and every UI step is
            // posted back through safeRun.
            ThreadPoolUtil.getInstance().execute(() -> {
                // If the first recorder parameter is at most 48000, the "rq_times" placement is
                // viewed. If that daily event is still showable, the quality dialog is shown and
                // recording begins only from its dismiss listener. Otherwise recording starts
                // directly.
                if (AudioRecordHelper.getInstance().getRecorderConfigHandler().getRecorderParams()[0] <= 48000) {
                    AdConfigHelper.getInstance().viewAdPlacement("rq_times");
                    if (AdConfigHelper.getInstance().isDayEventShowAble("rq_times")) {
                        safeRun(() -> {
                            RecorderQualityDialog qualityDialog = new RecorderQualityDialog();
                            AlertDialog alertDialog = qualityDialog.getDialog(getActivity());
                            alertDialog.setOnDismissListener(di -> doSwitchRecord());
                            alertDialog.show();
                            AdConfigHelper.getInstance().markAdShown("rq_times");
                        });
                        // Returning here skips the fallback doSwitchRecord below, so the recording
                        // waits for the dialog to close.
                        return;
                    }
                }
                safeRun(() -> doSwitchRecord());
            });
            return;
        }
        doSwitchRecord();
    }

    /**
     * Handles one user action. With permission, it toggles pause and resume on a started recorder,
     * or starts a new one and shows the save icon once RecorderViews reports the start. Without
     * permission, AppConfigHelper.checkGuestAndShow may handle it first, and the permission
     * request is launched only when that returns false.
     */
    private void doSwitchRecord() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mPermissionsUtil.onlyCheckPermission(PermissionsUtil.getRecordPermissions())) {//权限已给
            if (mRecorderViews != null) {
                if (mViewModel.mAudioRecorder.isStarted()) {
                    mRecorderViews.switchRecorderState();
                } else {
                    mViewModel.startRecord();
                    mDataBinding.tvOriginal.setVisibility(View.GONE);
                    mRecorderViews.startRecord(() -> mDataBinding.ivSave.setVisibility(View.VISIBLE));
                }
            }
        } else {
            if (AppConfigHelper.getInstance().checkGuestAndShow(activity)) {
                return;
            }
            checkPermissions();
        }
    }

    /**
     * Posts to the UI thread only while the activity exists and is not destroyed; otherwise the
     * runnable is dropped, so a background check that finishes after the screen closes has no
     * effect.
     */
    private void safeRun(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The left icon does two jobs: while recording it adds a mark point, and while paused it asks
     * whether to discard and resets on confirmation. Before a recording starts it does nothing.
     */
    public void onLeftIconClick() {
        if (mRecorderViews == null) {
            return;
        }
        if (mViewModel.mAudioRecorder.isStarted()) {
            if (mViewModel.mAudioRecorder.isRecording()) {
                mRecorderViews.markPoint();
            } else {
                DialogUtils.showGiveUpRecordingDialog(getActivity(), () -> reset());
            }
        }
    }

    public void onRightIconClick() {
        if (mRecorderViews == null) {
            return;
        }
        // Once RecorderViews has stopped, the screen is reset and the host, cast to MainActivity,
        // switches to the file list.
        mRecorderViews.stopRecord(() -> {
            reset();
            ((MainActivity) getActivity()).toFileList();
        });
    }

    /**
     * Returns the screen to its idle state. Posting an empty mark list also makes the markPoints
     * observer animate the waveform back to 200dp.
     */
    public void reset() {
        if (mRecorderViews == null) {
            return;
        }
        mRecorderViews.cancel();
        mDataBinding.wave.stop();
        mViewModel.reset();
        mDataBinding.ivSave.setVisibility(View.GONE);
        mViewModel.markPoints.postValue(new ArrayList<>());
        mDataBinding.tvOriginal.setVisibility(View.VISIBLE);
    }

    /**
     * The last target height given to startAnimation; it starts at 200dp so that the first
     * empty-list notification causes no animation.
     */
    private int height = Util.dp2px(200);

    /**
     * Builds a 500ms ViewSizeChangeAnimation on the wave view with the new height and
     * MATCH_PARENT. A call with the height already stored returns at once, so repeated list
     * updates of the same size don't restart the animation.
     */
    public void startAnimation(int height) {
        if (height == this.height) {
            return;
        } else {
            this.height = height;
        }
        ViewSizeChangeAnimation animation = new ViewSizeChangeAnimation(mDataBinding.wave, this.height, FrameLayout.LayoutParams.MATCH_PARENT);
        animation.setDuration(500);
        mDataBinding.wave.startAnimation(animation);
    }

    /**
     * 请求录音相关权限
     */
    private void checkPermissions() {
        // The system permission request and a floating explanatory tip are shown together. The
        // tip's body comes from R.string.tip_permission, and its title is a fixed string.
        mPermissionsLauncher.launch(PermissionsUtil.getRecordPermissions());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PermissionsUtil.showFloatPermissionTip(activity, "录音及存储权限说明", getString(R.string.tip_permission));
        }
    }

    /**
     * 显示自定义弹框
     */
    private void showAllowPermisionView() {

        CharSequence contentCharSequence = getResources().getText(R.string.tip_permission);

        NormalDialog dialog = new NormalDialog(getActivity(), contentCharSequence);

        dialog.setOnActionListener(new OnActionListener<Boolean>() {
            @Override
            public void onPositiveAction(Boolean value) {
                // The request is made again only when
                // PermissionsUtil.shouldShowRequestPermissionRationale reports true for the record
                // permissions; otherwise the positive action does nothing.
                if (mPermissionsUtil.shouldShowRequestPermissionRationale(PermissionsUtil.getRecordPermissions())) {
                    checkPermissions();
                }
            }

            @Override
            public void onNegativeAction() {
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If init has not yet created RecorderViews, it runs here; otherwise the result is
        // forwarded to RecorderViews.
        if (mRecorderViews == null) {
            init();
        } else {
            mRecorderViews.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onMarkClick(PointItem pointItem) {
    }

    @Override
    public void onMarkDelete(int position) {
        mViewModel.deleteMark(position);
    }

    @Override
    public void onMarkRename(int positon, String newName) {
        // A rename updates the recorder's mark directly and refreshes only that row, without
        // posting a new markPoints list; a delete goes through the view model so the observer
        // receives the whole list.
        mViewModel.mAudioRecorder.updateMarkPoint(positon, newName);
        adapter.notifyItemChanged(positon);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecorderViews.release();
    }
}
