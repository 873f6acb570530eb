package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.BatteryManager;
import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The host's microphone and codecs: AudioRecord reads the WAV file named by the system property
 * {@code host.audio.wav} (16-bit PCM, looped; a 440 Hz tone when none is named), paced at the recording's real
 * rate; the MIME types the app asks MediaCodec for get pass-through codecs, listed in MediaCodecList, but for the MP3
 * decoder, which jump3r's mpglib plays (HostMediaFiles reads the files); the battery is full.
 */
public final class HostMedia {
  public static final String WAV_PROPERTY = "host.audio.wav";
  /** The app's process; an AudioRecord of an ended one reads no more (Host.kill). */
  static volatile int process;

  private HostMedia() {}

  public static void install() {
    String wav = System.getProperty(WAV_PROPERTY);
    short[][] input = wav == null || wav.isEmpty() ? null : readWav(wav);
    // Robolectric asks for the source at every read: one per AudioRecord, kept while it lives
    Map<AudioRecord, Source> sources = Collections.synchronizedMap(new WeakHashMap<>());
    ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new Source(r, input)));
    ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, (in, out) -> out.put(in));
    ShadowMediaCodec.CodecConfig mp3 = new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, new Mp3Decoder());
    for (String mime : new String[] {MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_AUDIO_AMR_WB,
        MediaFormat.MIMETYPE_AUDIO_AMR_NB, MediaFormat.MIMETYPE_AUDIO_MPEG, MediaFormat.MIMETYPE_AUDIO_RAW}) {
      for (boolean encoder : new boolean[] {true, false}) {
        // a device lists its codecs: by type for createDecoderByType, by name for players that pick from the list
        // (PCM, not coded, goes to the AudioTrack as it is)
        String name = "host." + (encoder ? "encoder." : "decoder.") + mime;
        ShadowMediaCodec.CodecConfig config = !encoder && mime.equals(MediaFormat.MIMETYPE_AUDIO_MPEG) ? mp3 : passThrough;
        for (String key : new String[] {mime, name}) {
          if (encoder) ShadowMediaCodec.addEncoder(key, config);
          else ShadowMediaCodec.addDecoder(key, config);
        }
        if (!mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW)) ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat(mime, 48000, 2))
                .setIsEncoder(encoder).setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[0]).build()).build());
      }
    }
    BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
    Shadows.shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
  }

  /** The WAV's sample rate in [0][0], then one array of samples per channel. */
  static short[][] readWav(String path) {
    try {
      ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
      int channels = 1, rate = 44100, pos = 12;
      while (pos + 8 <= b.limit()) {
        int id = b.getInt(pos), size = b.getInt(pos + 4);
        if (id == 0x20746d66) { // "fmt "
          channels = b.getShort(pos + 10);
          rate = b.getInt(pos + 12);
        } else if (id == 0x61746164) { // "data"
          int frames = Math.min(size, b.limit() - pos - 8) / 2 / channels;
          short[][] out = new short[channels + 1][frames];
          out[0] = new short[] {(short) (rate >> 16), (short) rate};
          for (int f = 0; f < frames; f++)
            for (int c = 0; c < channels; c++) out[c + 1][f] = b.getShort(pos + 8 + (f * channels + c) * 2);
          return out;
        }
        pos += 8 + size + (size & 1);
      }
      throw new IllegalArgumentException(path + " holds no PCM data");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** MP3 frames in, the 16-bit PCM that they hold out; one stream per thread, as each codec is fed from one. */
  private static final class Mp3Decoder implements ShadowMediaCodec.CodecConfig.Codec {
    private final ThreadLocal<Object[]> streams = new ThreadLocal<>(); // the decoder and its stream

    @Override
    public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
      MPGLib lib = new MPGLib();
      Interface parts = new Interface();
      Common common = new Common();
      lib.setModules(parts, common);
      parts.setModules(new VBRTag(), common);
      streams.set(new Object[] {lib, lib.hip_decode_init()});
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
      if (streams.get() == null) onConfigured(null, null, null, 0);
      MPGLib lib = (MPGLib) streams.get()[0];
      MPGLib.mpstr_tag stream = (MPGLib.mpstr_tag) streams.get()[1];
      byte[] frame = new byte[in.remaining()];
      in.get(frame);
      short[] left = new short[4608], right = new short[4608];
      MP3Data data = new MP3Data();
      out.order(ByteOrder.nativeOrder());
      for (int n = lib.hip_decode1_headers(stream, frame, frame.length, left, right, data); n > 0;
          n = lib.hip_decode1_headers(stream, new byte[0], 0, left, right, data)) {
        for (int i = 0; i < n; i++) {
          out.putShort(left[i]);
          if (data.stereo == 2) out.putShort(right[i]);
        }
      }
    }
  }

  /** One AudioRecord's input: frames handed out no faster than its sample rate. */
  private static final class Source implements ShadowAudioRecord.AudioRecordSource {
    private final int rate, channels, inRate;
    private final short[][] input;
    private final int process = HostMedia.process;
    private long frame, clockFrame, clockStart, lastRead;

    Source(AudioRecord record, short[][] input) {
      rate = record.getSampleRate() > 0 ? record.getSampleRate() : 44100;
      channels = Math.max(1, record.getChannelCount());
      this.input = input;
      inRate = input == null ? rate : ((input[0][0] & 0xffff) << 16) | (input[0][1] & 0xffff);
    }

    @Override
    public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
      while (process != HostMedia.process) { // the thread of an ended process runs no more
        try {
          Thread.sleep(60_000);
        } catch (InterruptedException ignored) { // nothing wakes it
        }
      }
      long now = System.nanoTime();
      // a read after a pause starts a new clock: no burst of the paused time
      if (now - lastRead > 200_000_000L) { clockStart = now; clockFrame = frame; }
      int frames = size / channels;
      long due = clockStart + (frame + frames - clockFrame) * 1_000_000_000L / rate;
      try {
        if (due > now) Thread.sleep((due - now) / 1_000_000L, (int) ((due - now) % 1_000_000L));
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      for (int f = 0; f < frames; f++, frame++)
        for (int c = 0; c < channels; c++) buf[offset + f * channels + c] = sample(c);
      lastRead = System.nanoTime();
      return frames * channels;
    }

    @Override
    public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
      short[] s = new short[size / 2];
      int n = readInShortArray(s, 0, s.length, blocking);
      ByteBuffer.wrap(buf, offset, n * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(s, 0, n);
      return n * 2;
    }

    private short sample(int c) {
      if (input == null) return (short) (12000 * Math.sin(2 * Math.PI * 440 * frame / rate));
      short[] ch = input[Math.min(c, input.length - 2) + 1];
      return ch.length == 0 ? 0 : ch[(int) ((frame * inRate / rate) % ch.length)];
    }
  }
}
