package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.media.MediaFormat;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SetVolumeActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.TimePicker;

/** Jobs 23 to 26 (issue [I]): trim, volume, ringtone and video to audio, each saving its result as a recording. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
  private static final int MS = Recordings.RATE * 2 / 1000; // bytes of a millisecond of our 16-bit mono WAVs
  private Host host;
  private MainActivity main;

  @Before
  public void fresh() throws Exception {
    Recordings.freshApp();
    host = new Host();
    main = Recordings.filesTab(host);
  }

  static View fileList(MainActivity main) {
    for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
      if (f.getClass().getSimpleName().equals("FileListFragment")) return f.getView();
    throw new AssertionError("no file list");
  }

  private String text(int id) {
    return host.app.getString(id);
  }

  /** The first row's "more" menu, then its entry of that text. */
  private void menu(int textId) {
    menu(host, main, textId);
  }

  static void menu(Host host, MainActivity main, int textId) {
    host.run(100);
    Recordings.find(fileList(main), RecyclerView.class).getChildAt(0).findViewById(R.id.iv_more).performClick();
    host.run(100);
    Recordings.tap(Host.dialog().getWindow().getDecorView(), host.app.getString(textId));
    host.run(300);
  }

  private static byte[] pcm(String path) throws Exception {
    byte[] all = Files.readAllBytes(new File(path).toPath());
    return Arrays.copyOfRange(all, 44, all.length);
  }

  /** Taps a stepper's button n times. */
  private void step(View stepper, String button, int n) {
    for (int i = 0; i < n; i++) assertTrue(Host.click(stepper, button));
  }

  /** Runs one trim on the first row: the steppers move the bounds by 100 ms, then keep or remove, then save. */
  private byte[] trim(long duration, int leftSteps, int rightSteps, boolean keep, long resultMs) throws Exception {
    String source = MyAudioHelper.getInstance().getItem(0).getPath();
    menu(R.string.clip);
    AudioCutActivity cut = (AudioCutActivity) host.top();
    step(cut.findViewById(R.id.left), "+", leftSteps);
    step(cut.findViewById(R.id.right), "−", rightSteps);
    long selected = duration - 100L * (leftSteps + rightSteps);
    String label = ((TextView) cut.findViewById(R.id.tv_time)).getText().toString(); // times go through pixels
    assertTrue(label, label.equals(Util.getCutFormatTime(selected)) || label.equals(Util.getCutFormatTime(selected - 1)));
    cut.findViewById(keep ? R.id.ivright : R.id.ivleft).performClick();
    Recordings.until(host, () -> cut.findViewById(R.id.iv_save).getVisibility() == View.VISIBLE, "cut done");
    cut.findViewById(R.id.iv_save).performClick();
    Recordings.until(host, cut::isDestroyed, "saved"); // the rate prompt may follow it
    String saved = MyAudioHelper.getInstance().getItem(0).getPath();
    assertTrue(saved, saved.startsWith(FileUtil.getAppRecorderDir().getAbsolutePath()) && !saved.equals(source));
    assertEquals(resultMs, MyAudioHelper.getInstance().getItem(0).getDuration(), 150);
    return pcm(saved);
  }

  /** Where part lies in whole, near the expected offset (the picker maps times through pixels). */
  private static int sliceAt(byte[] whole, byte[] part, int expected) {
    for (int off = Math.max(0, expected - 64); off <= expected + 64; off += 2)
      if (off + part.length <= whole.length && Arrays.equals(part, Arrays.copyOfRange(whole, off, off + part.length))) return off;
    throw new AssertionError("not a slice of the source near " + expected);
  }

  /** Job 23: keep 1 s to 5 s of a 6 s recording, then remove 1 s to 3 s of that; each saved as a new recording. */
  @Test
  public void trimKeepsAndRemovesSelection() throws Exception {
    byte[] source = pcm(Recordings.record("take.wav", 6, 1000).getPath());
    byte[] kept = trim(6000, 10, 10, true, 4000);
    assertTrue("length " + kept.length, Math.abs(kept.length - 4000 * MS) <= 4 * MS);
    int from = sliceAt(source, kept, 1000 * MS);

    byte[] rest = trim(4000, 10, 10, false, 2000);
    assertTrue("length " + rest.length, Math.abs(rest.length - 2000 * MS) <= 4 * MS);
    int half = rest.length / 2;
    sliceAt(kept, Arrays.copyOfRange(rest, 0, half - 8 * MS), 0);
    sliceAt(source, Arrays.copyOfRange(rest, rest.length - half + 8 * MS, rest.length), from + kept.length - half + 8 * MS);
    assertEquals(3, MyAudioHelper.getInstance().getCount());
  }

  /** A finger put down at x on the view, moved to x "to", and lifted there. */
  public static void drag(View v, float x, float to) {
    float y = v.getHeight() / 2f;
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
  }

  /** Job 23: dragged past each other or past the ends, the trim handles and the play line stay in the recording. */
  @Test
  public void trimDragsStayWithinTheRecording() throws Exception {
    Recordings.record("take.wav", 6, 1000);
    menu(R.string.clip);
    TimePicker picker = host.top().findViewById(R.id.timePicker);
    int w = picker.getWidth();
    float line = w * (float) picker.getCurentPosition() / 6000; // within a few pixels of the play line
    drag(picker, line + 30, w + 50);
    assertTrue("line at " + picker.getCurentPosition(), picker.getCurentPosition() <= 6000);
    drag(picker, 5, w + 50); // the left handle past the right one and the end
    Point p = picker.getPeroid();
    assertTrue(p.x + "-" + p.y, p.x <= p.y && p.y <= 6000);
    drag(picker, w - 15, w / 2f); // the left handle back to the middle
    drag(picker, w - 5, -50); // the right handle past the left one and the start
    p = picker.getPeroid();
    assertTrue(p.x + "-" + p.y, 0 <= p.x && p.x <= p.y);
  }

  /** Job 24: a volume of 2.00 doubles every sample (clipped to 16 bits) in the saved copy. */
  @Test
  public void volumeSavesScaledCopy() throws Exception {
    File f = new File(Recordings.record("loud.wav", 2, 1000).getPath());
    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 44; i < b.limit(); i += 2) b.putShort(i, (short) (b.getShort(i) * 3)); // peaks at 24000
    Files.write(f.toPath(), b.array());
    menu(R.string.set_volume);
    SetVolumeActivity volume = (SetVolumeActivity) host.top();
    ((SeekBar) volume.findViewById(R.id.audio_volume_in_video_seek_bar)).setProgress(200);
    host.run(100);
    assertEquals("2.00", ((TextView) volume.findViewById(R.id.tv_progress)).getText().toString());
    shadowOf(volume).clickMenuItem(R.id.action_save);
    Recordings.until(host, () -> host.top() == main, "saved");
    String saved = MyAudioHelper.getInstance().getItem(0).getPath();
    ByteBuffer in = ByteBuffer.wrap(pcm(f.getPath())).order(ByteOrder.LITTLE_ENDIAN);
    ByteBuffer out = ByteBuffer.wrap(pcm(saved)).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(in.limit(), out.limit());
    for (int i = 0; i < in.limit(); i += 2)
      assertEquals(Math.max(-32768, Math.min(32767, 2 * in.getShort(i))), out.getShort(i));
  }

  /** Job 25: set as ringtone from the menu, through the write-settings page; the default ringtone is a copy of it. */
  @Test
  public void setRingtoneAfterPermission() throws Exception {
    File f = new File(Recordings.record("ring.wav", 1, 1000).getPath());
    ShadowAppOpsManager ops = shadowOf(host.app.getSystemService(AppOpsManager.class));
    ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ERRORED);
    menu(R.string.set_ring);
    ((AlertDialog) Host.dialog()).getListView().performItemClick(null, 0, 0); // Ringtone
    host.run(100);
    ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    host.run(100);
    Intent page = host.external.get(host.external.size() - 1);
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
    ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    shadowOf(main).receiveResult(page, Activity.RESULT_CANCELED, null);
    Recordings.until(host, () -> text(R.string.set_ring_successfully).equals(ShadowToast.getTextOfLatestToast()), "set");
    Uri ring = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
    assertTrue(String.valueOf(ring), ring.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/"));
    try (InputStream in = host.app.getContentResolver().openInputStream(ring)) {
      assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
    }
  }

  /** Job 26: drawer, Function, Video to audio: the picked video's audio track becomes a listed recording. */
  @Test
  public void videoToAudioListsTrack() throws Exception {
    shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    File video = new File(host.app.getCacheDir(), "clip.mp4");
    MediaFormat v = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
    MediaFormat a = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
    a.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0x12, 0x10}));
    byte[] frames = new byte[600];
    for (int i = 0; i < frames.length; i++) frames[i] = (byte) (i * 7);
    MediaMuxer muxer = new MediaMuxer(video.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    int videoTrack = muxer.addTrack(v), audioTrack = muxer.addTrack(a);
    muxer.start();
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    info.set(0, 100, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
    muxer.writeSampleData(videoTrack, ByteBuffer.allocate(100), info);
    info.set(0, frames.length, 0, 0);
    muxer.writeSampleData(audioTrack, ByteBuffer.wrap(frames), info);
    muxer.stop();
    muxer.release();

    ExpandableListView drawer = Recordings.find(main.getWindow().getDecorView(), ExpandableListView.class);
    // a row that showed a group without children, shown again for Function, leaves the tap to the list (to expand it)
    android.widget.ExpandableListAdapter tools = drawer.getExpandableListAdapter();
    View row = tools.getGroupView(1, false, tools.getGroupView(0, false, null, drawer), drawer);
    assertEquals(text(R.string.function), tools.getGroup(1));
    assertTrue(!row.isClickable() && !row.hasOnClickListeners());
    for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) drawer.expandGroup(g);
    host.run(100);
    Recordings.tap(drawer, text(R.string.video_to_audio));
    host.run(100);
    Intent pick = host.external.get(host.external.size() - 1);
    assertEquals("video/*", pick.getType());
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    Recordings.until(host, () -> text(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()), "converted");
    host.run(300);
    File audio = new File(FileUtil.getAppRecorderDir(), "clip.aac");
    assertEquals(audio.getAbsolutePath(), MyAudioHelper.getInstance().getItem(0).getPath());
    byte[] got = Files.readAllBytes(audio.toPath());
    assertEquals((byte) 0xFF, got[0]); // an ADTS frame: header, then the track's data
    assertArrayEquals(frames, Arrays.copyOfRange(got, 7, got.length));
    host.run(100);
    assertTrue(Host.texts(Recordings.find(fileList(main), RecyclerView.class).getChildAt(0)).contains("clip"));
  }
}
