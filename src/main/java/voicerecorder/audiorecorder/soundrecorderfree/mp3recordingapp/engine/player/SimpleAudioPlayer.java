/*
 * A FrameLayout that hosts one play/pause ImageView and drives a MyAudioPlayer, registered as that
 * player's progress and state listener. start loads a path, caches its duration and requests audio
 * focus; onDestroy abandons the focus and destroys the player. The button is added in
 * onFinishInflate, so it exists once the view is inflated from layout XML. It stays unclickable
 * until the player is ready, and its icon follows the start, pause, resume, stop and complete
 * events. Each progress tick is checked against an optional play range, then passed to one outer
 * progress listener.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.PlaybackParameters;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class SimpleAudioPlayer extends FrameLayout implements OnProgressChangedListener, OnPlayerStateChangeListener, View.OnClickListener {
    private Context context;
    MyAudioPlayer audioPlayer;
    ImageView playButton;
    private OnProgressChangedListener onProgressChangedListener;
    /**
     * Duration in milliseconds read from the file in start; getProgress and getDuration use it.
     */
    private int duration;
    private AudioManager mAudioManager;
    private AudioFocusRequest mFocusRequest;
    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener;
    /**
     * Play range in milliseconds. endTime 0 means no upper bound, and start resets both to 0.
     */
    private long endTime;
    private long startTime;
    /**
     * Decides whether range bounces and completion keep playing; it is not passed to
     * MyAudioPlayer's own loop flag.
     */
    private boolean loop;

    public SimpleAudioPlayer(Context context) {
        this(context, null);
    }

    public SimpleAudioPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioPlayer = new MyAudioPlayer();
        audioPlayer.addOnProgressChangedListener(this);
        audioPlayer.setOnPlayerStateChangeListener(this);
    }

    /**
     * Abandons any earlier request first, so repeated starts do not stack focus requests. The
     * listener is empty, so focus changes are ignored. API 26 and later use AudioFocusRequest;
     * older releases use the stream overload.
     */
    private void registerFocus() {
        unRegisterFocus();
        mFocusChangeListener = focusChange -> {
        };
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            builder.setOnAudioFocusChangeListener(mFocusChangeListener);
            mFocusRequest = builder.build();
            mAudioManager.requestAudioFocus(mFocusRequest);
        } else {
            mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void unRegisterFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (mFocusRequest != null) {
                mAudioManager.abandonAudioFocusRequest(mFocusRequest);
                mFocusRequest = null;
            }
        } else {
            if (mFocusChangeListener != null) {
                mAudioManager.abandonAudioFocus(mFocusChangeListener);
                mFocusChangeListener = null;
            }
        }
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        audioPlayer.setPlaybackParameters(playbackParameters);
    }

    public void start(String path) {
        start(path, true);
    }

    public void start(String path, boolean autoPlay) {
        endTime = startTime = 0;
        duration = (int) Util.getMediaDuration(path);
        audioPlayer.start(path, autoPlay);
        registerFocus();
    }

    /**
     * Both arguments are ignored; the range is always reset to none.
     */
    public void clearPlayRange(int start, int end) {
        setPlayRange(0, 0);
    }

    public void setSpeed(float speed) {
        audioPlayer.setSpeed(speed);
    }

    public boolean isPlaying() {
        if (audioPlayer == null) return false;
        return audioPlayer.isPlaying();
    }

    public void pause() {
        audioPlayer.pause();
    }

    public void resume() {
        audioPlayer.resume();
    }

    public void stop() {
        audioPlayer.stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void seekTo(long time) {
        // Keeps the current play state: playing continues from the new point, and paused stays
        // paused.
        seekTo(time, isPlaying());
    }

    public void seekTo(long time, boolean start) {
        if (time < 0) {
            time = 0;
        }
        // A true value seeks and plays through start(long). A false value seeks and then pauses,
        // which fires onPause and shows the start icon.
        if (start) {
            audioPlayer.start(time);
        } else {
            audioPlayer.seekTo(time);
            audioPlayer.pause();
        }
    }

    private void initView() {
        // Inflated without a parent, then added; the layout root must be an ImageView for the
        // cast, and onClick expects it to have the id btn_play.
        playButton = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_audioplayer, null);
        playButton.setClickable(false);
        playButton.setOnClickListener(this);
        addView(playButton);
    }

    public int getProgress() {
        // Percent of the file: with a 250000 ms duration, the unit is 2500, so position 50000
        // gives 20.
        int unit = duration / 100;
        // Durations shorter than 100 ms (or unknown) would divide by zero
        if (unit <= 0) {
            return 0;
        }
        return (int) (audioPlayer.getCurrentPosition() / unit);
    }

    public int getCurrentPosition() {
        return (int) audioPlayer.getCurrentPosition();
    }

    public void setVolume(float volume) {
        audioPlayer.setVolume(volume);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            // The icon is set here, and again by the onPause or onResume callback that pause and
            // resume raise.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                playButton.setImageResource(R.drawable.ic_start);
            } else {
                audioPlayer.resume();
                playButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    public void onDestroy() {
        unRegisterFocus();
        audioPlayer.destroy();
    }

    @Override
    public void onProgressChanged(long time, long duration) {
        // Ticks come about every 20 ms, so the end can be passed by up to one tick. For a
        // 2000–5000 range, a tick at 5020 seeks to 2000 and plays on only if loop is set.
        if (endTime > 0 && time >= endTime) {
            seekTo(startTime, loop);
        }
        // Also pulls playback forward to the range start, for example on the first 0 ms tick after
        // start.
        if (time < startTime) {
            seekTo(startTime, loop);
        }
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(time, duration);
        }
    }

    @Override
    public void onReady() {
        playButton.setClickable(true);
    }

    @Override
    public void onStart() {
        playButton.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onPause() {
        playButton.setImageResource(R.drawable.ic_start);
    }

    @Override
    public void onResume() {
        playButton.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onStop() {
        playButton.setImageResource(R.drawable.ic_start);
    }

    @Override
    public void onComplete() {
        // Mirrors MyAudioPlayer's 100 ms loop threshold, but continues through resume instead of
        // seeking to 0.
        if (loop && audioPlayer.getDuration() > 100) {
            resume();
        } else {
            playButton.setImageResource(R.drawable.ic_start);
        }
    }

    /**
     * Returns the duration read from the file in start, not the player's own value.
     */
    public long getDuration() {
        return duration;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * Values are milliseconds; an end of 0 disables the upper bound.
     */
    public void setPlayRange(int start, int end) {
        this.startTime = start;
        this.endTime = end;
    }
}
