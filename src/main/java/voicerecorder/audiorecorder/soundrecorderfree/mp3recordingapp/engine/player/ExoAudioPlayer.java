/*
 * Plays local audio through a single ExoPlayer and adapts it to IAudioPlayer, with the class
 * itself registered as the player's listener. Callers run setSource, then prepare, and then
 * control playback; "playing" here means the player's playWhenReady flag. Player state changes
 * become listener callbacks: onReady and onStart on READY, and onStop on error. At the end of a
 * track the player rewinds and pauses, and the READY that follows at position 0 is reported as
 * onComplete. destroy releases the player, after which it cannot be used.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.AdtsExtractor;

import java.io.File;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;

public class ExoAudioPlayer implements Player.Listener, IAudioPlayer {

    private final ExoPlayer mPlayer;
    private OnPlayerStateChangeListener onPlayerStateChangeListener;
    private MediaSource mMediaSource;
    /**
     * Set when the end of a track triggers the rewind, and cleared when the following READY
     * reports completion.
     */
    private boolean mPlayEnd;


    public ExoAudioPlayer(Context context) {
        // Lets buffering stop on the time thresholds alone, without also waiting for the byte-size
        // target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        mPlayer = new ExoPlayer.Builder(context)
                .setLoadControl(loadControl)
                .build(); //创建 ExoPlayer
        // Holds a CPU wake lock during playback so it keeps running with the screen off.
        mPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
        mPlayer.addListener(this);
    }

    private ProgressiveMediaSource buildMediaSource(Uri uri) {
        //准备 DataSource.Factory，这里是 FileDataSource.Factory，用于读取本地文件数据
        DataSource.Factory dataSourceFactory = new FileDataSource.Factory();

        // ADTS (raw AAC) streams carry no seek index; constant-bitrate seeking lets them seek by
        // estimated byte offset.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                .setAdtsExtractorFlags(AdtsExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING);

        //设置 MediaItem
        MediaItem mediaItem = MediaItem.fromUri(uri);

        //创建 ProgressiveMediaSource，用于加载 Progressive 的流（即各种音频格式）
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mediaItem);
    }


    public void setPlaybackParameters(PlaybackParameters params) {
        mPlayer.setPlaybackParameters(params);
    }

    @Override
    public void setSource(String path) throws Exception {
        // An existing path becomes a file URI; anything else is parsed as a URI string. The
        // FileDataSource used here can only read local files.
        if (path != null && new File(path).exists()) {
            try {
                mMediaSource = buildMediaSource(Uri.fromFile(new File(path)));
            } catch (Exception e) {
                mMediaSource = buildMediaSource(Uri.parse(path));
            }
        } else {
            mMediaSource = buildMediaSource(Uri.parse(path));
        }
    }

    @Override
    public void prepare(boolean playWhenReady) {
        // The flag is set before loading, so with true playback starts by itself once READY
        // arrives.
        setPlayWhenReady(playWhenReady);
        mPlayer.setMediaSource(mMediaSource); //设置要播放的 MediaSource
        mPlayer.prepare(); // 开始加载数据，并准备播放
    }

    private void setPlayWhenReady(boolean playWhenReady) {
        // Writes the flag only when it differs from the current value.
        if (mPlayer.getPlayWhenReady() != playWhenReady) {
            mPlayer.setPlayWhenReady(playWhenReady);
        }
    }


    @Override
    public void start() {
        KLog.d("SRR start:" + getCurrentPosition());
        setPlayWhenReady(true);
        // Rewinds, so start always plays from 0, while resume continues from the current position.
        mPlayer.seekTo(0);
    }

    @Override
    public void resume() {
        KLog.d("SRR resume:" + getCurrentPosition());
        setPlayWhenReady(true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void destroy() {
        mPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // The player reports C.TIME_UNSET until the duration is known.
        return mPlayer.getContentDuration();
    }

    @Override
    public boolean isPlaying() {
        // Also true while buffering, since it reflects intent rather than audible output.
        return mPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    @Override
    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.onPlayerStateChangeListener = listener;
    }

    @Override
    public void setVolume(float volume) {
        mPlayer.setVolume(volume);
    }

    @Override
    public void setSpeed(float speed) {
        // Zero or negative speeds are ignored, and pitch stays at 1.0.
        if (speed > 0) {
            mPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
        }
    }

    @Override
    public void setSkipSilence(boolean skipSilence) {
        mPlayer.setSkipSilenceEnabled(skipSilence);
    }

    private void onCompletion() {
        KLog.d("SRR onCompletion");
        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onComplete();
        }
    }

    private void onPrepared() {
        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onReady();
        }
    }

    // A source that cannot be loaded or decoded ends here, not in STATE_READY
    @Override
    public void onPlayerError(PlaybackException error) {
        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onStop();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                // 播放结束后回到开头再次就绪时，通知播放完成
                if (mPlayEnd && getCurrentPosition() == 0) {
                    mPlayEnd = false;
                    onCompletion();
                } else {
                    onPrepared();
                    if (mPlayer.getPlayWhenReady() && onPlayerStateChangeListener != null) {
                        onPlayerStateChangeListener.onStart();
                    }
                }
                break;
            case Player.STATE_ENDED:
                // Example: the track ends while playing, so the flag is set, the player seeks to 0
                // and pauses. The resulting READY at position 0 then reports completion instead of
                // onStart.
                if (mPlayer.getPlayWhenReady()) {
                    mPlayEnd = true;
                    seekTo(0);
                    setPlayWhenReady(false);
                }
                break;
        }

    }
}
