package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.MediaFormatUtil;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's media framework for files (registered in robolectric.properties): MediaExtractor and
 * MediaMetadataRetriever read the file that the app names, as a device's do, with androidx.media3's extractors
 * (WAV, MP3, ADTS, MP4, ...); MediaMuxer writes a RIFF/WAVE file whose data chunk holds the audio track's samples
 * as they come and whose "hmux" chunk keeps every track's MediaFormat, which the extractor gives back. The host's
 * AAC and AMR encoders are pass-through, so those frames hold 16-bit PCM: their times and length follow from the
 * bytes, and a raw AMR file ("#!AMR" + frames) is PCM at the AMR rate.
 */
public final class HostMediaFiles {
  private HostMediaFiles() {}

  /** One track: its format and its samples in order. */
  static final class Track {
    MediaFormat format;
    final List<byte[]> data = new ArrayList<>();
    final List<Long> times = new ArrayList<>();
    final List<Integer> flags = new ArrayList<>();
  }

  /** The tracks of a file, as a device's extractor finds them; the file's length in µs. */
  static List<Track> read(String path) throws IOException {
    byte[] bytes = Files.readAllBytes(Paths.get(path));
    List<Track> tracks = new ArrayList<>();
    if (new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.US_ASCII).equals("#!AMR")) {
      boolean wb = bytes.length > 8 && bytes[5] == '-';
      Track t = new Track();
      t.format = MediaFormat.createAudioFormat(wb ? MediaFormat.MIMETYPE_AUDIO_AMR_WB : MediaFormat.MIMETYPE_AUDIO_AMR_NB, wb ? 16000 : 8000, 1);
      int frame = (wb ? 16000 : 8000) * 2 / 50; // 20 ms
      for (int off = wb ? 9 : 6; off < bytes.length; off += frame) add(t, Arrays.copyOfRange(bytes, off, Math.min(bytes.length, off + frame)), 0);
      tracks.add(t);
    } else {
      extract(bytes, tracks);
      List<MediaFormat> kept = muxed(bytes);
      if (kept != null) { // written by the host's muxer: its tracks as they were added, the audio's samples from the data chunk
        Track wav = tracks.isEmpty() ? null : tracks.get(0);
        tracks.clear();
        for (MediaFormat f : kept) {
          Track t = wav != null && f.getString(MediaFormat.KEY_MIME).startsWith("audio/") ? wav : new Track();
          if (t == wav) wav = null;
          t.format = f;
          tracks.add(t);
        }
      }
    }
    for (Track t : tracks) {
      String mime = t.format.getString(MediaFormat.KEY_MIME);
      long us = 0;
      if (mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC) || mime.startsWith("audio/amr") || mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW)) {
        // PCM: each sample's time and the length follow from the bytes before it
        long bytesPerSecond = (long) t.format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * androidx.media3.common.util.Util.getPcmFrameSize(
            t.format.getInteger(MediaFormat.KEY_PCM_ENCODING, C.ENCODING_PCM_16BIT), t.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        long done = 0;
        for (int i = 0; i < t.data.size(); i++) {
          t.times.set(i, done * 1_000_000L / bytesPerSecond);
          done += t.data.get(i).length;
        }
        us = done * 1_000_000L / bytesPerSecond;
      } else if (!t.times.isEmpty()) {
        us = t.times.get(t.times.size() - 1) + (t.times.size() > 1 ? t.times.get(1) - t.times.get(0) : 0);
      }
      if (!t.format.containsKey(MediaFormat.KEY_DURATION) || mime.startsWith("audio/")) t.format.setLong(MediaFormat.KEY_DURATION, us);
    }
    return tracks;
  }

  private static void add(Track t, byte[] sample, int flags) {
    t.data.add(sample);
    t.times.add(0L);
    t.flags.add(flags | MediaExtractor.SAMPLE_FLAG_SYNC);
  }

  /** Reads every sample with the first media3 extractor that knows the file. */
  private static void extract(byte[] bytes, List<Track> tracks) throws IOException {
    for (Extractor e : new DefaultExtractorsFactory().createExtractors()) {
      if (!e.sniff(input(bytes, 0))) continue;
      Map<Integer, Output> outputs = new TreeMap<>();
      e.init(new ExtractorOutput() {
        @Override public TrackOutput track(int id, int type) { return outputs.computeIfAbsent(id, k -> new Output()); }
        @Override public void endTracks() {}
        @Override public void seekMap(SeekMap seekMap) {}
      });
      ExtractorInput in = input(bytes, 0);
      PositionHolder seek = new PositionHolder();
      for (int r; (r = e.read(in, seek)) != Extractor.RESULT_END_OF_INPUT; ) if (r == Extractor.RESULT_SEEK) in = input(bytes, seek.position);
      for (Output o : outputs.values()) if (o.track.format != null) tracks.add(o.track);
      return;
    }
    throw new IOException("no extractor knows this file");
  }

  private static ExtractorInput input(byte[] bytes, long from) {
    ByteArrayInputStream s = new ByteArrayInputStream(bytes, (int) from, bytes.length - (int) from);
    return new DefaultExtractorInput(s::read, from, bytes.length);
  }

  /** Collects one track's samples as media3 hands them on. */
  private static final class Output implements TrackOutput {
    final Track track = new Track();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    @Override public void format(Format format) {
      track.format = MediaFormatUtil.createMediaFormatFromFormat(format);
    }

    @Override public int sampleData(androidx.media3.common.DataReader input, int length, boolean allowEnd, int part) throws IOException {
      byte[] b = new byte[length];
      int n = input.read(b, 0, length);
      if (n == C.RESULT_END_OF_INPUT) {
        if (allowEnd) return n;
        throw new EOFException();
      }
      pending.write(b, 0, n);
      return n;
    }

    @Override public void sampleData(ParsableByteArray data, int length, int part) {
      byte[] b = new byte[length];
      data.readBytes(b, 0, length);
      pending.write(b, 0, length);
    }

    @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
      byte[] all = pending.toByteArray();
      int end = all.length - offset;
      add(track, Arrays.copyOfRange(all, end - size, end), flags & MediaExtractor.SAMPLE_FLAG_SYNC);
      track.times.set(track.times.size() - 1, timeUs);
      pending.reset();
      pending.write(all, end, offset);
    }
  }

  /** The formats kept in the "hmux" chunk of a file that the host's muxer wrote; null for any other file. */
  private static List<MediaFormat> muxed(byte[] bytes) {
    ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    if (bytes.length < 12 || b.getInt(0) != 0x46464952) return null; // "RIFF"
    for (int pos = 12; pos + 8 <= bytes.length; pos += 8 + b.getInt(pos + 4) + (b.getInt(pos + 4) & 1)) {
      if (b.getInt(pos) != 0x78756d68) continue; // "hmux"
      List<MediaFormat> formats = new ArrayList<>();
      for (String line : new String(bytes, pos + 8, b.getInt(pos + 4), StandardCharsets.UTF_8).split("\n")) {
        String[] f = line.split("\t", 4); // track, key, type, value
        if (f.length < 4) continue;
        int track = Integer.parseInt(f[0]);
        while (formats.size() <= track) formats.add(new MediaFormat());
        MediaFormat m = formats.get(track);
        switch (f[2]) {
          case "i": m.setInteger(f[1], Integer.parseInt(f[3])); break;
          case "l": m.setLong(f[1], Long.parseLong(f[3])); break;
          case "f": m.setFloat(f[1], Float.parseFloat(f[3])); break;
          case "b": m.setByteBuffer(f[1], ByteBuffer.wrap(java.util.Base64.getDecoder().decode(f[3]))); break;
          default: m.setString(f[1], f[3]);
        }
      }
      return formats;
    }
    return null;
  }

  /** The host's MediaExtractor: the file's tracks and samples, read by path. */
  @Implements(MediaExtractor.class)
  public static class HostExtractor {
    private List<Track> tracks = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private int[] next = new int[0];

    @Implementation
    protected void setDataSource(String path) throws IOException {
      tracks = read(path);
      next = new int[tracks.size()];
    }

    @Implementation
    protected int getTrackCount() {
      return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
      return new MediaFormat(tracks.get(index).format);
    }

    @Implementation
    protected void selectTrack(int index) {
      if (!selected.contains(index)) selected.add(index);
    }

    @Implementation
    protected void unselectTrack(int index) {
      selected.remove((Integer) index);
    }

    /** The selected track whose next sample comes first, or -1 at the end. */
    @Implementation
    protected int getSampleTrackIndex() {
      int best = -1;
      for (int t : selected) {
        if (next[t] < tracks.get(t).data.size() && (best < 0 || time(t) < time(best))) best = t;
      }
      return best;
    }

    private long time(int t) {
      return tracks.get(t).times.get(next[t]);
    }

    @Implementation
    protected long getSampleTime() {
      int t = getSampleTrackIndex();
      return t < 0 ? -1 : time(t);
    }

    @Implementation
    protected int getSampleFlags() {
      int t = getSampleTrackIndex();
      return t < 0 ? -1 : tracks.get(t).flags.get(next[t]);
    }

    @Implementation
    protected long getSampleSize() {
      int t = getSampleTrackIndex();
      return t < 0 ? -1 : tracks.get(t).data.get(next[t]).length;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
      int t = getSampleTrackIndex();
      if (t < 0) return -1;
      byte[] s = tracks.get(t).data.get(next[t]);
      buffer.limit(buffer.capacity());
      buffer.position(offset);
      buffer.put(s);
      buffer.limit(offset + s.length);
      buffer.position(offset);
      return s.length;
    }

    @Implementation
    protected boolean advance() {
      int t = getSampleTrackIndex();
      if (t >= 0) next[t]++;
      return getSampleTrackIndex() >= 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
      for (int t : selected) {
        List<Long> times = tracks.get(t).times;
        int i = 0;
        while (i < times.size() && times.get(i) < timeUs) i++;
        if (mode != MediaExtractor.SEEK_TO_NEXT_SYNC && i > 0 && (i == times.size() || times.get(i) > timeUs)
            && (mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC || timeUs - times.get(i - 1) <= (i == times.size() ? Long.MAX_VALUE : times.get(i) - timeUs))) {
          i--;
        }
        next[t] = i;
      }
    }

    @Implementation
    protected void release() {
      tracks = new ArrayList<>();
    }
  }

  /** The host's MediaMetadataRetriever: the duration of the file that it reads by path. */
  @Implements(MediaMetadataRetriever.class)
  public static class HostRetriever {
    private long durationUs = -1;

    @Implementation
    protected void setDataSource(String path) {
      try {
        durationUs = 0;
        for (Track t : read(path)) durationUs = Math.max(durationUs, t.format.getLong(MediaFormat.KEY_DURATION));
      } catch (IOException e) {
        throw new IllegalArgumentException(e);
      }
    }

    @Implementation
    protected String extractMetadata(int key) {
      return key == MediaMetadataRetriever.METADATA_KEY_DURATION && durationUs >= 0 ? String.valueOf(durationUs / 1000) : null;
    }
  }

  /**
   * The host's MediaMuxer: a RIFF/WAVE file of the audio track's samples with every track's format kept, written as
   * on a device while the samples come; stop() completes it (its sizes), so a cut-off file lacks only those.
   */
  @Implements(MediaMuxer.class)
  public static class HostMuxer {
    private RandomAccessFile file;
    private final List<MediaFormat> formats = new ArrayList<>();
    private int audioTrack = -1;
    private boolean started;
    private long dataSizeAt; // where the data chunk's size stands

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
      file = new RandomAccessFile(path, "rw");
      file.setLength(0);
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
      formats.add(format);
      if (audioTrack < 0 && format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) audioTrack = formats.size() - 1;
      return formats.size() - 1;
    }

    /** The header: the audio's PCM format, the tracks' formats ("hmux"), and a data chunk whose sizes stop() sets. */
    @Implementation
    protected void start() throws IOException {
      started = true;
      StringBuilder kept = new StringBuilder();
      for (int t = 0; t < formats.size(); t++) {
        MediaFormat f = formats.get(t);
        for (String key : f.getKeys()) {
          String v;
          switch (f.getValueTypeForKey(key)) {
            case MediaFormat.TYPE_INTEGER: v = "i\t" + f.getInteger(key); break;
            case MediaFormat.TYPE_LONG: v = "l\t" + f.getLong(key); break;
            case MediaFormat.TYPE_FLOAT: v = "f\t" + f.getFloat(key); break;
            case MediaFormat.TYPE_STRING: v = "s\t" + f.getString(key); break;
            case MediaFormat.TYPE_BYTE_BUFFER: v = "b\t" + java.util.Base64.getEncoder().encodeToString(MediaFormatUtil.getArray(f.getByteBuffer(key))); break;
            default: continue;
          }
          kept.append(t).append('\t').append(key).append('\t').append(v).append('\n');
        }
      }
      byte[] hmux = kept.toString().getBytes(StandardCharsets.UTF_8);
      int pad = hmux.length & 1;
      MediaFormat a = audioTrack < 0 ? MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 1) : formats.get(audioTrack);
      int channels = a.getInteger(MediaFormat.KEY_CHANNEL_COUNT), rate = a.getInteger(MediaFormat.KEY_SAMPLE_RATE);
      ByteBuffer head = ByteBuffer.allocate(36 + 8 + hmux.length + pad + 8).order(ByteOrder.LITTLE_ENDIAN);
      head.putInt(0x46464952).putInt(0).putInt(0x45564157) // RIFF, WAVE
          .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate) // "fmt ", PCM
          .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
          .putInt(0x78756d68).putInt(hmux.length).put(hmux).put(new byte[pad]) // "hmux"
          .putInt(0x61746164).putInt(0); // "data"
      file.write(head.array());
      dataSizeAt = head.capacity() - 4;
    }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException {
      if (track != audioTrack || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) return;
      byte[] b = new byte[info.size];
      data.duplicate().position(info.offset).get(b);
      file.write(b);
    }

    @Implementation
    protected void stop() throws IOException {
      started = false;
      long length = file.length();
      file.seek(4);
      file.writeInt(Integer.reverseBytes((int) (length - 8)));
      file.seek(dataSizeAt);
      file.writeInt(Integer.reverseBytes((int) (length - dataSizeAt - 4)));
      file.close();
    }

    /** As on a device, a muxer released while started is stopped first. */
    @Implementation
    protected void release() throws IOException {
      if (started) stop();
    }
  }
}
