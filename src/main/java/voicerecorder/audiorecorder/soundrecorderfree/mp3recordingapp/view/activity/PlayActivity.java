/*
 * Plays one recording picked by list index, with a waveform progress view, mark points, speed
 * control, silence skipping and A-B looping. init loads the recording through the view model,
 * builds the mark list, loads the waveform and creates a looping MyAudioPlayer. The player's
 * progress callback drives the progress view, the time label and the A-B check. The view model's
 * points LiveData refreshes both the mark list and the points drawn on the progress view. Silence
 * skipping and A-B looping run only when Purchasing.isPurchased() returns true; otherwise they
 * launch the purchase flow. onDestroy releases the player and the progress view.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnedor.billing.Purchasing;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityPlayBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.MyAudioPlayer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.OnPlayerStateChangeListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.PlayActivityViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.GuidViewUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.MarkPointAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogUtils;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;

public class PlayActivity extends BaseActivity<ActivityPlayBinding, PlayActivityViewModel> implements MarkPointAdapter.OnClickCallBack {

    private long pointA,pointB;//ab复读模式,ABFiled
    /**
     * currentField is the A-B state: 0 means off, 1 means the start point is stored, and 2 means
     * the loop is active. clicktimes counts taps on the A-B button, and its remainder by 3 gives
     * currentField.
     */
    int currentField,clicktimes;
    private MarkPointAdapter adapter;
    private MyAudioPlayer myAudioPlayer;
    /**
     * Playback speed multiplier, also passed to the speed dialog as its starting value.
     */
    private float currrentSpeed = 1f;
    boolean mSkipSilence;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_play;
    }

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        int index = getIntent().getIntExtra("index", 0);
        // A false return from setMyAudio closes the screen before the adapter or the player is
        // created. The null check on myAudioPlayer in onDestroy covers this early exit.
        boolean isSuccess = mViewModel.setMyAudio(index);

        if (!isSuccess) {
            finish();
            return;
        }

        adapter = new MarkPointAdapter();
        mDataBinding.rv.setAdapter(adapter);
        mDataBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnClickCallBack(this);

        WavespicLoader.getInstance().load(mDataBinding.audioProgressView.getWaveView(), mViewModel.myAudio.getPath(), true);
        mDataBinding.audioProgressView.setDuration(mViewModel.myAudio.getDuration(), mViewModel.getCurrentAudioPoints());

        initPlayer();
        // Seeks only when isMove is false; callbacks with isMove true leave playback where it is.
        mDataBinding.audioProgressView.setOnSeekBarChangeListener((p, max, isMove) -> {
            if (!isMove) {
                myAudioPlayer.seekTo(p);
            }
        });

        showGuideView();
    }

    private void showGuideView() {
        // Deferred with post, so the guide runs on a later UI-thread pass instead of inside init.
        mDataBinding.tvSpeed.post(() -> {
            GuidViewUtil.showPlayGuide(PlayActivity.this, mDataBinding.ivSkip, mDataBinding.ivAbRepeat);
        });
    }

    private void initPlayer() {

        myAudioPlayer = new MyAudioPlayer();
        myAudioPlayer.setLoop(true);
        myAudioPlayer.start(mViewModel.myAudio.getPath(), true);

        myAudioPlayer.addOnProgressChangedListener((position, duration) -> {
            // Each tick refreshes the view's duration from the duration the player reports, then
            // the progress and the time label. In A-B state 2 it also keeps the position inside
            // the loop.
            mDataBinding.audioProgressView.setDuration(duration, mViewModel.getCurrentAudioPoints());
            mDataBinding.audioProgressView.setProgress(position);
            mDataBinding.tvTime.setText(Util.formatDurationWithHour(position));
            if (currentField == 2) {
                abFieldPlay(position);
            }
        });

        myAudioPlayer.setOnPlayerStateChangeListener(new OnPlayerStateChangeListener.SimpleOnPlayerStateChangeListener() {
            @Override
            public void onPause() {
                super.onPause();
                // The screen stays awake only while playing: pause clears FLAG_KEEP_SCREEN_ON, and
                // start or resume set it again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mDataBinding.ivPalyPause.setImageResource(R.drawable.ic_start);
            }

            @Override
            public void onStart() {
                super.onStart();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mDataBinding.ivPalyPause.setImageResource(R.drawable.ic_pause);
            }

            @Override
            public void onResume() {
                super.onResume();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mDataBinding.ivPalyPause.setImageResource(R.drawable.ic_pause);
            }
        });


    }

    private void abFieldPlay(long position) {
        // The bounds come from min and max, so the loop works whichever point is earlier. Example:
        // with A at 20000, B at 5000 and the position at 21000, playback seeks back to 5000; a
        // position of 12000 plays on.
        if (position > (Math.max(pointA, pointB)) || position < Math.min(pointA, pointB)) {
            myAudioPlayer.seekTo(Math.min(pointA, pointB));
        }
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setAct(this);
        mDataBinding.setVm(mViewModel);
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(PlayActivityViewModel.class);

        mViewModel.points.observe(this, list -> {
            // adapter.notify gets the list the LiveData emits, while the progress view takes the
            // view model's current points.
            adapter.notify(list);
            mDataBinding.audioProgressView.setPoints(mViewModel.getCurrentAudioPoints());
        });

    }

    public void mark() {
        int pos = mViewModel.markPoint(myAudioPlayer.getCurrentPosition());
        // Scrolls only when markPoint returns a positive index; 0 or less leaves the list where it
        // is.
        if (pos > 0)
            mDataBinding.rv.smoothScrollToPosition(pos);
    }

    public void speed() {
        // Only the positive action applies the chosen speed, to both the label and the player;
        // cancelling leaves everything unchanged.
        DialogUtils.showPlaySpeedDialog(this, currrentSpeed, new OnActionListener<Float>() {
            @Override
            public void onPositiveAction(Float result) {
                currrentSpeed = result;
                mDataBinding.tvSpeed.setText(currrentSpeed + "");
                myAudioPlayer.setSpeed(currrentSpeed);
            }

            @Override
            public void onNegativeAction() {

            }
        });
    }

    public void abFiledPlay() {
        if (!Purchasing.isPurchased()) {
            Purchasing.launch(this);
            return;
        }
        clicktimes++;
        // A cycle of three taps. Tap 1 gives 1 and stores pointA; tap 2 gives 2 and stores pointB,
        // so the progress callback starts looping; tap 3 gives 0 and clears both points. The count
        // keeps growing, so the fourth tap starts over at 1.
        currentField = clicktimes % 3;
        mDataBinding.audioProgressView.drawABField(currentField);
        if (currentField == 0) {
            clearABField();
        }
        if (currentField == 1) {
            toast(Util.getString(R.string.loop_begin));
            pointA = myAudioPlayer.getCurrentPosition();

        }
        if (currentField == 2) {
            toast(Util.getString(R.string.loop_end));
            pointB = myAudioPlayer.getCurrentPosition();
        }

        // The button stays selected while a start point or a loop is set.
        mDataBinding.ivAbRepeat.setSelected(currentField != 0);
    }

    public void switchPlayState() {
        if (myAudioPlayer.isPlaying()) {
            myAudioPlayer.pause();
        } else {
            myAudioPlayer.resume();
        }
    }

    public void skipSilence() {
        if (!Purchasing.isPurchased()) {
            Purchasing.launch(this);
            return;
        }
        // Toggles between on and off; the icon, the player and the toast all follow the new value.
        mSkipSilence = !mSkipSilence;
        mDataBinding.ivSkip.setSelected(mSkipSilence);

        myAudioPlayer.setSkipSilence(mSkipSilence);
        toast(Util.getString(mSkipSilence?R.string.skip_silence_on:R.string.skip_silence_off));
    }

    public void replay10s() {
        // Moves back 15 000 ms; forword10s moves forward by the same amount.
        myAudioPlayer.fastRewind(15 * 1000);
    }

    public void forword10s() {
        myAudioPlayer.fastForward(15 * 1000);
    }

    public void onMoreClick() {
        DialogUtils.showPlayMorePopup(mDataBinding.ivMore, mViewModel.myAudio);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (myAudioPlayer != null) {
            myAudioPlayer.destroy();
        }
        mDataBinding.audioProgressView.destroy();
    }

    @Override
    public void onMarkDelete(int position) {
        mViewModel.deleteMark(position);
    }

    @Override
    public void onMarkRename(int positon, String name) {
        mViewModel.renameMark(positon, name);
    }

    @Override
    public void onMarkClick(PointItem pointItem) {
        if (myAudioPlayer != null) {
            myAudioPlayer.seekTo(pointItem.point);
        }
    }

    private void clearABField() {
        currentField = 0;
        pointA = 0;
        pointB = 0;
    }

}
