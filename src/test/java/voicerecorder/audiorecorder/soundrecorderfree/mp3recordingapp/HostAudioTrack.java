package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.media.AudioFormat;
import android.media.AudioTrack;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's loudspeaker: an AudioTrack plays what it was given at its sample rate in real time (the clock that
 * players read besides the track's position), pausing and flushing as a device does, and takes no more than its
 * buffer holds, so a player's position advances with the clock. Registered in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {
  @RealObject private AudioTrack real;
  private long written; // frames handed over
  private long playedBefore; // frames played up to the last pause
  private long playingSince = -1; // now() of the last play(), -1 while paused

  private static long now() {
    return System.nanoTime() / 1_000_000L;
  }

  private int frameBytes() {
    int enc = real.getAudioFormat();
    int bytes = enc == AudioFormat.ENCODING_PCM_8BIT ? 1 : enc == AudioFormat.ENCODING_PCM_24BIT_PACKED ? 3
        : enc == AudioFormat.ENCODING_PCM_FLOAT || enc == AudioFormat.ENCODING_PCM_32BIT ? 4 : 2;
    return Math.max(1, real.getChannelCount()) * bytes;
  }

  private long played() {
    long p = playedBefore;
    if (playingSince >= 0) p += (now() - playingSince) * real.getSampleRate() / 1000;
    return Math.min(p, written);
  }

  /** The bytes of size that fit into the free part of the buffer, whole frames. */
  private int fits(int size) {
    int capacity = real.getBufferSizeInFrames() > 0 ? real.getBufferSizeInFrames() : real.getSampleRate() / 4;
    long free = capacity - (written - played());
    return (int) Math.max(0, Math.min(size / frameBytes(), free)) * frameBytes();
  }

  @Implementation
  @Override
  protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
    int n = fits(size);
    if (n == 0) return 0;
    int r = super.native_write_byte(data, offset, n, format, blocking);
    if (r > 0) written += r / frameBytes();
    return r;
  }

  @Implementation
  @Override
  protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
    int n = fits(size);
    if (n == 0) return 0;
    int r = super.native_write_native_bytes(data, position, n, format, blocking);
    if (r > 0) written += r / frameBytes();
    return r;
  }

  @Implementation
  @Override
  protected int getPlaybackHeadPosition() {
    return (int) played();
  }

  @Implementation
  @Override
  protected void play() {
    super.play();
    if (playingSince < 0) playingSince = now();
  }

  @Implementation
  protected void native_pause() {
    playedBefore = played();
    playingSince = -1;
  }

  @Implementation
  @Override
  protected void flush() {
    super.flush();
    written = playedBefore = 0;
    if (playingSince >= 0) playingSince = now();
  }
}
