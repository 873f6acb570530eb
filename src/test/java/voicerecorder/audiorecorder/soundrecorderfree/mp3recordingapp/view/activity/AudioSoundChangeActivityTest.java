/*
 * Runs the voice-change screen end to end on a generated 2 s, 440 Hz WAV. A free user who picks
 * the file from the drawer lands on the purchase screen. Once the purchase flag is written to
 * preferences, the same pick opens AudioSoundChangeActivity. Each preset or slider change renders
 * a new numbered WAV in the recordings folder. The test checks each render's length and tone
 * frequency, the frequency counted from rising zero crossings. Saving closes the screen and makes
 * the last render the newest MyAudioHelper item.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import com.google.android.material.slider.Slider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import static voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings.until;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.HostMedia;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.SimpleAudioPlayer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.AudioSoundChangeActivityVM;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

/** Job 27 (issue [J]): voice change of a recording, saved as a new one; pro only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AudioSoundChangeActivityTest {
  /**
   * This is the sample rate of the generated tone, and check also expects every render at this
   * rate.
   */
  private static final int RATE = 8000;
  private final Host host = new Host();

  @Test
  public void presetsAndSlidersGiveANewRecordingOfThePitchAndLengthTheySay() throws Exception {
    SettingActivityTest.freshApp();
    HostMedia.install();
    File tone = tone();
    host.start();
    until(host, () -> host.top() instanceof MainActivity, "main screen");
    MainActivity main = (MainActivity) host.top();

    pick(main, tone);
    assertEquals("a free user is sent to the purchase screen", "PurchasingActivity", host.top().getClass().getSimpleName());
    host.top().finish();
    // The pump lets the purchase screen's finish take effect before the next pick.
    host.pump();
    // made paid by the test alone
    host.app.getSharedPreferences("purchasing", 0).edit().putBoolean("k_purchased", true)
        .putLong("k_purchasing_expired_time", 0).commit();
    pick(main, tone);
    AudioSoundChangeActivity change = (AudioSoundChangeActivity) host.top();
    View save = change.findViewById(R.id.iv_save);
    // Save starts disabled because nothing has been rendered yet.
    assertTrue(!save.isEnabled());

    // the minion preset: 9 semitones up, tempo 1.2, rate 1.5
    host.run(200);
    // The preset is tapped by its shown text, as a finger on its row would do it.
    Recordings.tap(change.findViewById(R.id.rv), host.app.getString(R.string.sound_minions));
    host.pump();
    File first = result(change, "tone(1).wav");
    // Tempo 1.2 times rate 1.5 speeds playback up 1.8 times, so 2 s becomes about 1.11 s. The
    // pitch is 440 × 2^(9/12) ≈ 740 Hz, times 1.5 ≈ 1110 Hz.
    check(first, 2.0 / 1.8, 440 * Math.pow(2, 9 / 12.0) * 1.5);
    assertTrue(save.isEnabled());
    until(host, () -> ((SimpleAudioPlayer) change.findViewById(R.id.audioPlayer)).isPlaying(), "the preview plays the result");

    // the rate slider alone: two thirds of the length, the pitch up by half
    ((Slider) change.findViewById(R.id.voice_change_param_pitch)).setValue(0);
    ((Slider) change.findViewById(R.id.voice_change_param_tempo)).setValue(1);
    // Pitch 0 and tempo 1 leave only the rate acting: 2 s / 1.5 ≈ 1.33 s, and 440 × 1.5 = 660 Hz.
    // Only the rate slider gets onStopTrackingTouch, as if a finger were lifted, and that one
    // render picks up all three values.
    Slider rate = change.findViewById(R.id.voice_change_param_rate);
    rate.setValue(1.5f);
    change.onStopTrackingTouch(rate);
    // Renders are numbered in order, so the second one is tone(2).wav.
    File second = result(change, "tone(2).wav");
    check(second, 2.0 / 1.5, 660);

    save.performClick();
    host.pump();
    assertTrue(change.isFinishing());
    // The saved recording is the second render, listed as item 0.
    assertEquals(second.getAbsolutePath(), MyAudioHelper.getInstance().getItem(0).getPath());
  }

  /** Drawer, Function, Voice change, and the system picker hands back the file. */
  private void pick(MainActivity main, File file) {
    // Opens the drawer and expands the group titled Function by matching its text. Voice change
    // has to be visible before it can be tapped.
    main.showLeft();
    ExpandableListView drawer = main.findViewById(R.id.elv);
    for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
      if (host.app.getString(R.string.function).equals(drawer.getExpandableListAdapter().getGroup(g).toString())) drawer.expandGroup(g);
    }
    host.run(100);
    // The count is taken before the tap, so only an intent sent by this tap is treated as the
    // picker. If the tap sends none, as for the free user, no result is delivered.
    int external = host.external.size();
    Recordings.tap(drawer, host.app.getString(R.string.voice_change));
    host.pump();
    if (host.external.size() > external) {
      Intent picker = host.external.get(host.external.size() - 1);
      assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
      // receiveResult hands main the picker's result as if the system picker had returned the
      // file's URI.
      shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
      host.pump();
    }
  }

  /**
   * Waits for the expected render name. until fails the test after about 100 rounds of 100 ms if
   * the posted path never matches.
   */
  private File result(AudioSoundChangeActivity change, String name) {
    File f = new File(FileUtil.getAppRecorderDir(), name);
    // save stays enabled after the first render: a render is done once its file is posted as the path
    AudioSoundChangeActivityVM vm = org.robolectric.util.ReflectionHelpers.getField(change, "mViewModel");
    until(host, () -> f.getPath().equals(vm.path.getValue()) && change.findViewById(R.id.iv_save).isEnabled(), name);
    return f;
  }

  /** A 2 s 440 Hz tone, 16-bit mono. */
  private static File tone() throws IOException {
    // Two seconds at 8000 Hz gives 16000 samples, which take 32000 bytes.
    int n = RATE * 2;
    ByteBuffer pcm = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < n; i++) pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
    File f = new File(FileUtil.getAppRecorderDir(), "tone.wav");
    f.getParentFile().mkdirs();
    // The header holds the RIFF size (36 plus the data), a 16-byte fmt chunk, PCM format 1, one
    // channel, the rate, a byte rate of RATE × 2, block align 2, 16 bits and the data size.
    ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    head.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes()).putInt(2 * n);
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(head.array());
      out.write(pcm.array());
    }
    return f;
  }

  /** The WAV's length in seconds and its tone's frequency (rising zero crossings per second). */
  private static void check(File wav, double seconds, double hz) throws IOException {
    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(RATE, b.getInt(24));
    // The data size sits at offset 40, and each 16-bit mono frame takes 2 bytes.
    int frames = b.getInt(40) / 2;
    // The file must hold exactly the header plus the declared data, with nothing after it.
    assertEquals(b.limit() - 44, frames * 2);
    int crossings = 0;
    // Sample i starts at 44 + 2i and sample i − 1 at 42 + 2i. One rise from negative to
    // non-negative is counted per cycle, so 660 Hz over 1.33 s gives about 880 crossings.
    for (int i = 1; i < frames; i++) if (b.getShort(42 + 2 * i) < 0 && b.getShort(44 + 2 * i) >= 0) crossings++;
    double length = frames / (double) RATE;
    assertEquals(seconds, length, 0.02);
    // The length may differ by 0.02 s and the frequency by 3 % of the expected value.
    assertEquals(hz, crossings / length, hz * 0.03);
  }
}
