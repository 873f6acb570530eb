/*
 * Lets the user trim a recording by picking a time range on a waveform, then either cutting to
 * that range or removing it, and saving the result. The launch path goes into the view model's
 * temPath. Each value published there redraws the waveform, rebuilds the range picker and restarts
 * the player for that file. The cut actions send the picker's current range to the view model and
 * show a loading dialog, which the temPath observer closes. A value on savePath registers the
 * saved file and closes the screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.VideoEditor;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityAudioCutBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.AudioCutActivityVM;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.GuidViewUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TimePicker;

public class AudioCutActivity extends BaseActivity<ActivityAudioCutBinding, AudioCutActivityVM> {

    private WavespicLoader mWavespicLoader;

    /**
     * The file the screen was opened with; each temPath value is compared with it to tell the
     * untouched original from an edited result.
     */
    private String path;
    /**
     * Length of the file most recently loaded into the picker; it is refreshed on every temPath
     * change and passed to cutMid.
     */
    private long mediaDuration;

    /**
     * Empty paths are dropped here, so the activity is only launched with a non-empty "path"
     * extra.
     */
    public static void start(Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        Intent intent = new Intent(context, AudioCutActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            onBackPressed();
        }
        mWavespicLoader = WavespicLoader.getInstance();


        // Sends the original file through the same observer that handles cut results, so the first
        // load and later edits share one code path; this needs mViewModel, which initViewModel
        // creates.
        mViewModel.temPath.setValue(path);

        // Posting to ivleft runs the guide later on the UI thread, after the anchor views have had
        // a chance to be laid out.
        mDataBinding.ivleft.post(() -> {
            GuidViewUtil.showCutGuid(this,
                    mDataBinding.ivleft,
                    mDataBinding.ivright);
        });


        LanSoEditor.initSDK(this, null);
        VideoEditor.logEnable(this);
    }

    private void initPicker(String path) {
        // The picker, the labels and cutMid all take their range from this one duration.
        mediaDuration = Util.getMediaDuration(path);
        mDataBinding.timePicker.setTotalDuration(mediaDuration);
        mDataBinding.tvTime.setText(Util.getCutFormatTime(mediaDuration));
        // The left value runs from 0 to the full duration. A change moves the picker's left bound
        // and shows the selection length, e.g. left 10 and right 40 display the formatted value of
        // 30.
        mDataBinding.left.setValue(0L, mediaDuration, value -> {
            mDataBinding.timePicker.setLeftBound(value);
            Point peroid = mDataBinding.timePicker.getPeroid();
            KLog.d("TAG","initPicker: peroid=="+peroid.x+"  "+peroid.y);

            mDataBinding.tvTime.setText(Util.getCutFormatTime(peroid.y - peroid.x));
        });
        // The right value starts at the full duration, so the first selection covers the whole
        // file.
        mDataBinding.right.setValue(mediaDuration, mediaDuration, value -> {
            mDataBinding.timePicker.setRightBound(value);
            Point peroid = mDataBinding.timePicker.getPeroid();
            KLog.d("TAG","initPicker: peroid=="+peroid.x+"  "+peroid.y);
            mDataBinding.tvTime.setText(Util.getCutFormatTime(peroid.y - peroid.x));
        });
        mDataBinding.timePicker.setOnChangeListener(new TimePicker.OnPeroidChangeListener() {
            @Override
            public void onPeroidChange(int mLeftSec, int mRightSec) {
                //左右指针修改
                mDataBinding.left.setValue(mLeftSec);
                mDataBinding.right.setValue(mRightSec);
                mDataBinding.player.setPlayRange(mLeftSec, mRightSec);
                mDataBinding.tvTime.setText(Util.getCutFormatTime(mRightSec - mLeftSec));
            }

            @Override
            public void onProgessChanged(int progress) {
                // Moving the picker's progress marker seeks the player to the same position.
                mDataBinding.player.seekTo(progress, true);
            }
        });
    }

    private void initPlayer(String path) {
        mDataBinding.player.start(path);
        // Playback progress moves the picker marker and fills the waveform by fraction, e.g.
        // progress 15 of length 60 gives 0.25.
        mDataBinding.player.setOnProgressChangedListener((progress, length) -> {
            mDataBinding.timePicker.setProgress(progress);
            mDataBinding.waveView.setProgress((float) progress / length);
        });
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setAct(this);

    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(AudioCutActivityVM.class);
        mViewModel.temPath.observe(this, s -> {

            // True only when the published file is the original; a cut result differs from path.
            boolean needRegulate = path.equals(s);
            // Closes the loading dialog opened by onCutSide or onCutMid.
            dismissLoading();
            mWavespicLoader.load(mDataBinding.waveView, s, needRegulate);
            initPicker(s);
            initPlayer(s);
            // Saving is offered only for an edited file; the original stays with the save button
            // hidden.
            mDataBinding.ivSave.setVisibility(needRegulate ? View.INVISIBLE : View.VISIBLE);
            if (!needRegulate && !TextUtils.isEmpty(s)) {
                GuidViewUtil.showSaveGuide(this,mDataBinding.ivSave);
            }
        });

        mViewModel.savePath.observe(this, s -> {
            // Registers the saved file with the audio list before the screen closes.
            MyAudioHelper.getInstance().addEditAudio(s,null,0,null,null);
            toast(Util.getString(R.string.save_success));
            showRate();
            finish();
        });

    }

    public void onSave() {
        // Passes the original path to the view model; the saved file arrives later through
        // savePath.
        mViewModel.save(path);
    }

    public void onCutSide() {

        Point peroid = mDataBinding.timePicker.getPeroid();
        // An empty or reversed range, where y is not above x, does nothing and shows no loading
        // dialog.
        if (peroid.y > peroid.x) {
            showLoading(Util.getString(R.string.processing));
            mViewModel.cutAudio(peroid.x, peroid.y);
        }

    }

    public void onCutMid() {

        Point peroid = mDataBinding.timePicker.getPeroid();
        if (peroid.y > peroid.x) {
            showLoading(Util.getString(R.string.processing));
            // Also passes the full duration along with the range bounds.
            mViewModel.cutMid(peroid.x, peroid.y, mediaDuration);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base class has run its own teardown.
        mDataBinding.player.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_cut;
    }
}
