/*
 * Wraps an ExoAudioPlayer, held as an IAudioPlayer, and adds prepare tracking, a 20 ms progress
 * poll and looping on completion. A caller starts with start(path, autoPlay), which resets a
 * prepared inner player, reads the file duration, sets the source and prepares. The inner player's
 * onReady callback then marks the player prepared. Until then, seek, resume, speed, volume and
 * skip-silence have no effect on the inner player, and the current position reads 0. While
 * playback runs, mProgressRunnable re-posts itself and pushes the position and cached duration to
 * every progress listener; pause, stop, non-looping completion and destroy remove it. State events
 * go to one optional OnPlayerStateChangeListener.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

import android.os.Handler;

import androidx.media3.common.PlaybackParameters;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class MyAudioPlayer implements OnPlayerStateChangeListener {

    /**
     * Inner player; this object registers itself as its state listener, so the callbacks below
     * drive mPlayerPrepared and mPreparing.
     */
    private final IAudioPlayer mPlayer;
    private final ArrayList<OnProgressChangedListener> onProgressChangedListeners;
    private String mPath;
    private boolean mPlayWhenReady;
    /**
     * Reports the position, then re-posts itself 20 ms later, about 50 updates a second, until a
     * removeCallbacks call breaks the chain.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            notifyProgress(getCurrentPosition());
            mProgressHandler.postDelayed(this, 20);
        }
    };
    /**
     * Created without a Looper argument, so it uses the constructing thread's Looper, and progress
     * callbacks run on that thread.
     */
    private final Handler mProgressHandler = new Handler();
    private boolean mLoop;
    private long mDuration;
    /**
     * Set for each new path so that onReady resets volume, speed and skip-silence once per
     * prepare, not on every ready event.
     */
    private boolean mFirstReset;
    private OnPlayerStateChangeListener onPlayerStateChangeListener;
    /**
     * True from setPath until onReady, onStop or a setup exception; while it is set, further
     * setPath calls are dropped.
     */
    private boolean mPreparing;
    private boolean mPlayerPrepared;

    public MyAudioPlayer() {
        mPlayer = new ExoAudioPlayer(App.getContext());
        mPlayer.setOnPlayerStateChangeListener(this);
        onProgressChangedListeners = new ArrayList<>();
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (mPlayer instanceof ExoAudioPlayer) {
            ((ExoAudioPlayer) mPlayer).setPlaybackParameters(playbackParameters);
        }
    }

    public void addOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        onProgressChangedListeners.add(onProgressChangedListener);
    }

    public void removeOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        onProgressChangedListeners.remove(onProgressChangedListener);
    }

    /**
     * Loops only when enabled and the clip is longer than 100 ms; an 80 ms clip ends normally even
     * with looping on.
     */
    private boolean loopAble() {
        return mLoop && getDuration() > 100;
    }

    private void setPath(String path, boolean autoPlay) {
        // A second start before the first prepare finishes is ignored here.
        if (mPreparing) {
            return;
        }
        mPreparing = true;
        try {
            if (mPlayerPrepared) {
                mPlayer.reset();
                mPlayerPrepared = false;
            }
            // Read from the file up front so progress listeners get a duration before preparation;
            // a result of 0 is filled from the player in onReady or getDuration.
            mDuration = Util.getMediaDuration(path);
            mFirstReset = true;
            //设置音频的路径。
            mPlayer.setSource(path);
            //准备，准备完成后回调 onReady。
            mPlayer.prepare(autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag so a later start is not blocked.
            mPreparing = false;
        }
    }

    public boolean isPlaying() {
        return isPlayerPrepared() && mPlayer.isPlaying();
    }

    public long getDuration() {
        // Caches the player's duration the first time the stored value is 0 once it is prepared;
        // before that the player knows no duration and 0 is returned.
        return mDuration = mDuration == 0 && isPlayerPrepared() ? mPlayer.getDuration() : mDuration;
    }

    public long getCurrentPosition() {
        return isPlayerPrepared() ? mPlayer.getCurrentPosition() : 0L;
    }

    public void start(String path) {
        start(path, true);
    }

    public void start(String path, boolean autoPlay) {
        mPath = path;
        mPlayWhenReady = autoPlay;
        setPath(path, autoPlay);
        if (autoPlay) {
            // Removing before posting keeps a single poll chain even when start is called
            // repeatedly. Until onReady, the poll reports position 0.
            mProgressHandler.removeCallbacks(mProgressRunnable);
            mProgressHandler.post(mProgressRunnable);
        }
    }

    /**
     * Seeks and plays from the given millisecond, then raises onStart directly. It does nothing
     * before the player is prepared.
     */
    public void start(long time) {
        if (!isPlayerPrepared()) {
            return;
        }

        mPlayer.seekTo(time);
        mPlayer.resume();

        mProgressHandler.removeCallbacks(mProgressRunnable);
        mProgressHandler.post(mProgressRunnable);

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onStart();
        }
    }

    public void stop() {
        if (isPlayerPrepared()) {
            mPlayer.stop();
        }
        mProgressHandler.removeCallbacks(mProgressRunnable);

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onStop();
        }
    }

    public void seekTo(long time) {
        if (isPlayerPrepared()) {
            mPlayer.seekTo(time);
        }
    }

    public void pause() {
        if (isPlayerPrepared()) {
            mPlayer.pause();
        }
        mProgressHandler.removeCallbacks(mProgressRunnable);

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onPause();
        }
    }

    public void resume() {
        if (isPlayerPrepared()) {
            mPlayer.resume();
        }
        mProgressHandler.removeCallbacks(mProgressRunnable);
        mProgressHandler.post(mProgressRunnable);

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onResume();
        }
    }

    public void fastForward(long step) { //前进
        // No upper clamp; the sum may pass the duration.
        start(getCurrentPosition() + step);
    }

    /**
     * Steps back, stopping at 0: at 8000 ms with a 5000 ms step it plays from 3000; at 3000 ms it
     * plays from 0. At position 0, including the unprepared case, nothing happens.
     */
    public void fastRewind(long step) { //后退
        long currentPosition = getCurrentPosition();
        if (currentPosition == 0) {
            return;
        }
        if (currentPosition > step) {
            start(currentPosition - step);
        } else {
            start(0);
        }
    }

    public void setSpeed(float speed) {
        if (isPlayerPrepared()) {
            mPlayer.setSpeed(speed);
        }
    }

    /**
     * Returns false when unprepared so the caller knows the setting was not applied.
     */
    public boolean setSkipSilence(boolean skipSilence) {
        if (!isPlayerPrepared()) {
            return false;
        }
        mPlayer.setSkipSilence(skipSilence);
        return true;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener onPlayerStateChangeListener) {
        this.onPlayerStateChangeListener = onPlayerStateChangeListener;
    }

    public void setVolume(float volume) {
        if (isPlayerPrepared()) {
            mPlayer.setVolume(volume);
        }
    }

    /**
     * Drops listeners and the poll first so no callback reaches released state, then stops the
     * inner player if it is playing and destroys it.
     */
    public void destroy() {
        onProgressChangedListeners.clear();
        mPath = null;
        mProgressHandler.removeCallbacks(mProgressRunnable);
        try {
            if (mPlayerPrepared) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayerPrepared = false;
            }
            mPlayer.destroy();
            mPreparing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyProgress(long position) {
        for (OnProgressChangedListener onProgressChangedListener : onProgressChangedListeners) {
            if (onProgressChangedListener != null) {
                // Sends the cached mDuration field, not getDuration(), so the value is 0 until a
                // duration has been read.
                onProgressChangedListener.onProgressChanged(position, mDuration);
            }
        }
    }

    @Override
    public void onReady() {
        // Falls back to the player's duration when the file read gave 0.
        if (mDuration == 0) {
            mDuration = mPlayer.getDuration();
        }
        mPreparing = false;
        mPlayerPrepared = true;

        // Runs after mPlayerPrepared is set, because the setters below are ignored while it is
        // false.
        if (mFirstReset) {
            mFirstReset = false;
            setVolume(1.0f);
            setSpeed(1.0f);
            setSkipSilence(false);
        }

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onReady();
        }
    }

    @Override
    public void onStart() {
        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onStart();
        }
    }

    /**
     * Inner player events are ignored here. The public methods raise pause, resume and stop
     * themselves. An inner stop (a source that failed to load) only ends the preparing, so a later
     * path is taken.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        mPreparing = false;
    }

    @Override
    public void onComplete() {
        // Looping restarts through start(0), which also raises onStart. Otherwise the poll stops
        // and completion is forwarded. In both cases listeners then see position 0.
        if (loopAble()) {
            start(0);
        } else {
            mProgressHandler.removeCallbacks(mProgressRunnable);
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onComplete();
            }
        }
        notifyProgress(0);
    }

    private boolean isPlayerPrepared() {
        return mPlayerPrepared;
    }

    /**
     * Speed change is reported as always supported.
     */
    public boolean isChangeSpeedAble() {
        return true;
    }
}
