/*
 * Applies a voice effect to a recording and lets the user preview and save the result. A preset
 * grid and three sliders (pitch, tempo, rate) feed change(), which stops playback and asks the
 * view model to process the source file. The canPlay observer closes the loading dialog and
 * enables saving. On success it plays the processed file from the view model's path, and on
 * failure it shows a retry message. Saving registers that processed path with the audio list and
 * closes the screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.slider.Slider;

import java.io.File;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityAudioSoundChangeBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.AudioSoundChangeActivityVM;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FeedbackAPI;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.SoundChangeAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.ViewSizeChangeAnimation;

public class AudioSoundChangeActivity extends BaseActivity<ActivityAudioSoundChangeBinding, AudioSoundChangeActivityVM> implements Slider.OnSliderTouchListener {

    /**
     * Path of the untouched input; every change() is applied to this file, not to an earlier
     * processed output.
     */
    private String source;
    /**
     * Expanded height of the slider panel, captured in initSlider so toggleBar can restore it
     * after collapsing.
     */
    private int llRegulateHeight;

    public static void start(Context context, String path) {
        // Launches only for a non-empty path to an existing file.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Intent intent = new Intent(context, AudioSoundChangeActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        source = getIntent().getStringExtra("path");

        initAudioProgressView();
        initPlayer();
        initSlider();
        initSound();
    }

    private void initSound() {

        SoundChangeAdapter adapter = new SoundChangeAdapter();
        mDataBinding.rv.setLayoutManager(new GridLayoutManager(this, 3));
        mDataBinding.rv.setAdapter(adapter);
        // Picking a preset copies its pitch, tempo and rate into the sliders, then processes at
        // once with those values.
        adapter.setCallBack(sound -> {
            mDataBinding.voiceChangeParamPitch.setValue(sound.getPitch());
            mDataBinding.voiceChangeParamTempo.setValue(sound.getTempo());
            mDataBinding.voiceChangeParamRate.setValue(sound.getRate());
            change();
        });

        // Save stays disabled until a processing run reports canPlay true.
        mDataBinding.ivSave.setEnabled(false);

    }

    private void initSlider() {
        mDataBinding.voiceChangeParamPitch.addOnSliderTouchListener(this);
        mDataBinding.voiceChangeParamTempo.addOnSliderTouchListener(this);
        mDataBinding.voiceChangeParamRate.addOnSliderTouchListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDataBinding.llRegulate.getLayoutParams();
        // Read before any toggleBar call, since toggleBar changes this height.
        llRegulateHeight = layoutParams.height;
    }

    private void initPlayer() {
        // Looping keeps the preview repeating while the user adjusts the sliders.
        mDataBinding.audioPlayer.setLoop(true);
        mDataBinding.audioPlayer.start(source);
        mDataBinding.audioPlayer.setOnProgressChangedListener((progress, length) -> {
            // The progress view's duration is reset on each tick from the player's reported
            // length.
            mDataBinding.audioProgressView.setDuration(length, null);
            mDataBinding.audioProgressView.setProgress(progress);
        });
    }


    private void initAudioProgressView() {
        WavespicLoader.getInstance().load(mDataBinding.audioProgressView.getWaveView(), source, true);

        mDataBinding.audioProgressView.setDuration(Util.getMediaDuration(source),null);
        mDataBinding.audioProgressView.setOnSeekBarChangeListener((progress, maxProgress, fromUser) -> {
            // Only changes flagged as not coming from the user are forwarded to the player as
            // seeks.
            if (!fromUser) {
                mDataBinding.audioPlayer.seekTo(progress);
            }
        });

    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setAct(this);

    }


    public void toggleBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDataBinding.llRegulate.getLayoutParams();
        // A height of 5 marks the collapsed state: from 5 the panel animates back to the saved
        // height, and from any other height it shrinks to 5 over 200 ms.
        int height = layoutParams.height == 5 ? llRegulateHeight : 5;
        ViewSizeChangeAnimation animation = new ViewSizeChangeAnimation(mDataBinding.llRegulate, height, -1);
        animation.setDuration(200);
        mDataBinding.llRegulate.startAnimation(animation);
    }

    public void toggleItem() {
        int visibility = mDataBinding.rv.getVisibility();
        // 0 is View.VISIBLE, so a shown grid is hidden and a hidden one is shown.
        mDataBinding.rv.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(AudioSoundChangeActivityVM.class);

        mViewModel.canPlay.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canPlay) {
                dismissLoading();
                // Save follows the outcome of the latest run, so a failed run disables saving
                // again.
                mDataBinding.ivSave.setEnabled(canPlay);
                if (canPlay) {
                    //播放音频
                    mDataBinding.audioPlayer.start(mViewModel.path.getValue());


                }else{
                    toast(Util.getString(R.string.fail_retry));
                }

                KLog.d("TAG","onChanged: canPlay=="+canPlay);


            }
        });


    }


    public void change() {
        showLoading(Util.getString(R.string.processing));
        // Stopping before processing keeps the old output out of the preview while a new one is
        // being made.
        mDataBinding.audioPlayer.stop();
        mViewModel.change(source,
                mDataBinding.voiceChangeParamPitch.getValue(),
                mDataBinding.voiceChangeParamTempo.getValue(),
                mDataBinding.voiceChangeParamRate.getValue());
    }

    public void onSave() {
        // No processed file yet, so there is nothing to save.
        if (TextUtils.isEmpty(mViewModel.path.getValue())) {
            toast(Util.getString(R.string.fail_retry));
            return;
        }
        MyAudioHelper.getInstance().addEditAudio(mViewModel.path.getValue(), null, 0, null, null);
        toast(Util.getString(R.string.save_success));
        finish();
    }

    public void onReport() {
        FeedbackAPI.openFeedbackActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base class has run its own teardown.
        mDataBinding.audioPlayer.onDestroy();
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {

    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        // Each slider release triggers a full reprocessing with the current values of all three
        // sliders.
        change();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_sound_change;
    }
}
