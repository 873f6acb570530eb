package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.slider.Slider;
import de.sciss.jump3r.lowlevel.LameEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentTest;

/**
 * Issue [N]: what the app records in each output format, and WAV and MP3 files brought in by import, are read back
 * by the host as a device reads them: listed with their length, detailed, played, trimmed, their volume and their
 * voice changed, each edit saved as a new recording of the length that it says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaFormatsTest {
  private Host host;
  private MainActivity main;

  @Before
  public void fresh() throws Exception {
    RecorderFragmentTest.freshApp();
    SPUtil.getInstance().setPopRename(false);
    SPUtil.getInstance().setRecorderQualityIndex(1); // 16000 Hz
    // made paid by the test alone, for voice change
    RuntimeEnvironment.getApplication().getSharedPreferences("purchasing", 0).edit().putBoolean("k_purchased", true)
        .putLong("k_purchasing_expired_time", 0).commit();
    host = new Host();
    main = Recordings.filesTab(host);
  }

  @Test
  public void eachRecordedFormatIsReadBack() throws Exception {
    ViewPager pager = Recordings.find(main.getWindow().getDecorView(), ViewPager.class);
    String[] suffixes = {".aac", ".m4a", ".amr", ".mp3", ".wav"};
    for (int format = 0; format < suffixes.length; format++) {
      SPUtil.getInstance().setOutFormatIndex(format);
      pager.setCurrentItem(0);
      int count = MyAudioHelper.getInstance().getCount();
      main.findViewById(R.id.iv_start_recorder).performClick();
      RecorderFragmentTest.closeQualityDialog(host);
      Recordings.until(host, () -> AudioRecordHelper.getInstance().isRecording(), "recording");
      host.run(2000);
      main.findViewById(R.id.iv_save).performClick();
      Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == count + 1, "saved");
      pager.setCurrentItem(1);
      assertTrue(MyAudioHelper.getInstance().getItem(0).getPath().endsWith(suffixes[format]));
      readBackAndEdit(16000, 1);
    }
  }

  @Test
  public void importedWavAndMp3AreReadBack() throws Exception {
    int rate = 22050, seconds = 3;
    short[] pcm = new short[rate * seconds * 2];
    for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / rate));
    ByteBuffer data = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    data.asShortBuffer().put(pcm);
    File wav = new File(host.app.getCacheDir(), "stereo.wav");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder
        .getWaveFileHeader(data.limit(), rate, 2, rate * 4));
    out.write(data.array());
    Files.write(wav.toPath(), out.toByteArray());
    bringIn(wav);
    readBackAndEdit(rate, 2);

    LameEncoder lame = new LameEncoder(new javax.sound.sampled.AudioFormat(rate, 16, 2, true, false), 128, LameEncoder.CHANNEL_MODE_JOINT_STEREO, 5, false);
    byte[] buf = new byte[lame.getMP3BufferSize()];
    out.reset();
    for (int off = 0; off < data.limit(); off += 4096) out.write(buf, 0, lame.encodeBuffer(data.array(), off, Math.min(4096, data.limit() - off), buf));
    out.write(buf, 0, lame.encodeFinish(buf));
    File mp3 = new File(host.app.getCacheDir(), "song.mp3");
    Files.write(mp3.toPath(), out.toByteArray());
    bringIn(mp3);
    readBackAndEdit(rate, 2);
  }

  /** More, Import, and the picker hands the file back. */
  private void bringIn(File f) {
    int count = MyAudioHelper.getInstance().getCount();
    main.onMore();
    FilesTest.popup(R.id.action_file_in);
    host.run(100);
    Intent pick = host.external.get(host.external.size() - 1);
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == count + 1, "imported");
  }

  /**
   * The newest recording: its length read from the file is listed and shown on the play screen, which plays it and
   * details its channels and rate; trim (500 ms off), volume and voice change (rate 1.5) give recordings of the
   * length that they say.
   */
  private void readBackAndEdit(int rate, int channels) throws Exception {
    String path = MyAudioHelper.getInstance().getItem(0).getPath();
    // a recording is listed while its encoder may still be writing: then with the recorder's count, a little less
    Recordings.until(host, () -> Util.getMediaDuration(path) > 0, "written");
    long ms = Util.getMediaDuration(path), listed = MyAudioHelper.getInstance().getItem(0).getDuration();
    assertTrue(path + " lasts " + ms + ", listed " + listed, ms > 1500 && Math.abs(ms - listed) <= 600);
    assertTrue(FilesTest.rows(host, FilesTest.fileList(main)).get(0).contains(Util.formatDuration(listed)));

    Loudspeaker loudspeaker = new Loudspeaker();
    PlayActivity play = FilesTest.openFirst(host, main);
    FilesTest.dismissGuides(host, play); // the first visit's guides
    AudioProgressView progress = play.findViewById(R.id.audio_progress_view);
    java.lang.reflect.Field length = AudioProgressView.class.getDeclaredField("mDuration");
    length.setAccessible(true);
    host.run(300);
    assertEquals(path, ms, (long) length.get(progress), 100);
    String at = ((TextView) play.findViewById(R.id.tv_time)).getText().toString();
    host.run(1200);
    assertTrue(path + " plays", !at.equals(((TextView) play.findViewById(R.id.tv_time)).getText().toString()));
    assertEquals(path + " tone at its rate on the loudspeaker", 440, loudspeaker.tone(rate), 5);
    play.findViewById(R.id.iv_more).performClick();
    FilesTest.popup(R.id.action_detail);
    host.run(200);
    DialogFragment details = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("FileDetailDialog");
    List<String> texts = Host.texts(details.getView());
    assertTrue(texts.toString(), texts.contains(String.valueOf(channels)) && texts.contains(rate + " Hz"));
    details.dismiss();
    play.finish();
    Recordings.until(host, () -> host.top() == main, "back");

    edit(R.string.clip, () -> {
      View left = host.top().findViewById(R.id.left);
      for (int i = 0; i < 5; i++) assertTrue(Host.click(left, "+"));
      host.top().findViewById(R.id.ivright).performClick();
      Recordings.until(host, () -> host.top().findViewById(R.id.iv_save).getVisibility() == View.VISIBLE, "cut");
      host.top().findViewById(R.id.iv_save).performClick();
    }, ms - 500);
    edit(R.string.set_volume, () -> {
      ((SeekBar) host.top().findViewById(R.id.audio_volume_in_video_seek_bar)).setProgress(150);
      shadowOf(host.top()).clickMenuItem(R.id.action_save);
    }, ms - 500);
    edit(R.string.voice_change, () -> {
      Slider slider = host.top().findViewById(R.id.voice_change_param_rate);
      slider.setValue(1.5f);
      ((Slider.OnSliderTouchListener) host.top()).onStopTrackingTouch(slider);
      Recordings.until(host, () -> host.top().findViewById(R.id.iv_save).isEnabled(), "changed");
      host.top().findViewById(R.id.iv_save).performClick();
    }, (ms - 500) * 2 / 3);
  }

  /** What reaches the host's loudspeaker from now on. */
  public static final class Loudspeaker implements ShadowAudioTrack.OnAudioDataWrittenListener {
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private AudioFormat format;

    public Loudspeaker() {
      ShadowAudioTrack.addAudioDataListener(this);
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
      heard.write(data, 0, data.length);
      this.format = format;
    }

    /**
     * Stops listening; the frequency of the first channel of the 16-bit PCM heard at the given rate (0 when none was
     * heard, or at another rate), from its rises through ±1000 between the first and the last.
     */
    public synchronized double tone(int rate) {
      ShadowAudioTrack.removeAudioDataListener(this);
      if (format == null || format.getSampleRate() != rate) return 0;
      java.nio.ShortBuffer s = ByteBuffer.wrap(heard.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
      int channels = format.getChannelCount(), rising = 0, first = -1, last = 0;
      boolean low = false;
      for (int f = 0; f < s.limit() / channels; f++) {
        short v = s.get(f * channels);
        if (v < -1000) low = true;
        else if (v > 1000 && low) {
          low = false;
          if (first < 0) first = f;
          else rising++;
          last = f;
        }
      }
      return rising == 0 ? 0 : rising * (double) rate / (last - first);
    }
  }

  /** The newest recording's "more" menu, then the tool of that text; done saves, and a recording of ms is listed. */
  private void edit(int tool, Runnable done, long ms) {
    int count = MyAudioHelper.getInstance().getCount();
    EditToolsTest.menu(host, main, tool);
    done.run();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == count + 1, "saved");
    for (int i = 0; i < 3 && host.top() != main; i++) { // the rate prompt may follow
      host.top().finish();
      host.run(200);
    }
    String saved = MyAudioHelper.getInstance().getItem(0).getPath();
    assertEquals(saved, ms, MyAudioHelper.getInstance().getItem(0).getDuration(), 150);
  }
}
