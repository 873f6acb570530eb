/*
 * Tests the recorder page and the recorder engine on Robolectric: recording, pause and resume,
 * marks, discard, rename at stop, the quality choice, the service's notification, auto pause, and
 * engine edge cases. Each test starts from open(), which resets the app and sets WAV at 16000 Hz
 * with the rename prompt off. Then start() opens the main screen, and record() taps start until
 * the recorder reports recording. close() cancels a recording still started and clears the WAV
 * input property. Private fields are read through reflection where the code gives no accessor. The
 * static helpers are also called from SplashActivityTest.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.HostMedia;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.PointItemParser;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.SAudioRecorder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.service.AudioRecorderService;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

/** Jobs 3 to 8 (issue [D]): record, marks, discard, rename at stop, quality, notification and auto pause. */
@RunWith(RobolectricTestRunner.class)
public class RecorderFragmentTest {
  /**
   * Set by start(); tests that never call it leave host null, which close() checks.
   */
  private Host host;
  private RecorderFragment page;

  /** A fresh app (Recordings.freshApp), and no recorder left from an earlier test. */
  public static void freshApp() throws Exception {
    Recordings.freshApp();
    // Clearing the static instance field drops the recorder kept from an earlier test.
    ReflectionHelpers.setStaticField(AudioRecordHelper.class, "instance", null);
  }

  /**
   * Returns the first RecorderFragment among the main activity's fragments, or throws
   * AssertionError if there is none; main must be a MainActivity or the cast fails.
   */
  public static RecorderFragment recorderPage(Activity main) {
    for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments())
      if (f instanceof RecorderFragment) return (RecorderFragment) f;
    throw new AssertionError("no recorder page");
  }

  /** Closes the quality dialog if the tap brought it up (recording starts on its dismiss). */
  public static void closeQualityDialog(Host host) {
    // Waits 300 ms for the dialog to appear; if the latest dialog is absent or already closed,
    // nothing is dismissed.
    host.run(300);
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) d.dismiss();
  }

  private static AudioRecordHelper recorder() {
    return AudioRecordHelper.getInstance();
  }

  @Before
  public void open() throws Exception {
    freshApp();
    SPUtil.getInstance().setPopRename(false);
    SPUtil.getInstance().setOutFormatIndex(4); // WAV
    SPUtil.getInstance().setRecorderQualityIndex(1); // 16000 Hz
  }

  private void start() {
    host = new Host();
    host.start();
    Recordings.until(host, () -> host.top() instanceof MainActivity, "main screen");
    page = recorderPage(host.top());
  }

  @After
  public void close() {
    // A recording still started would otherwise carry into the next test; the run gives its cancel
    // time to settle.
    if (recorder().isStarted()) recorder().cancel();
    if (host != null) host.run(300);
    // Only the first test sets this property; clearing it keeps later tests off that input file.
    System.clearProperty(HostMedia.WAV_PROPERTY);
  }

  private void record() {
    page.mDataBinding.ivStartRecorder.performClick();
    closeQualityDialog(host);
    Recordings.until(host, () -> recorder().isRecording(), "recording");
  }

  /** The left icon (mark while recording, discard while paused) is bound without an id. */
  public static android.view.View leftIcon(RecorderFragment page) throws Exception {
    // Depends on the generated binding's field name; if the layout changes, getDeclaredField
    // throws NoSuchFieldException.
    Field f = page.mDataBinding.getClass().getDeclaredField("mboundView2");
    f.setAccessible(true);
    return (android.view.View) f.get(page.mDataBinding);
  }

  /** Opens the more-menu of a mark's row and picks an item by its title (the menu is a popup window). */
  private void markMenu(int row, int titleId) {
    // The row has to be laid out first, or findViewByPosition returns null.
    host.run(200);
    page.mDataBinding.rv.getLayoutManager().findViewByPosition(row).findViewById(R.id.iv_more).performClick();
    host.run(200);
    String title = page.getString(titleId);
    // WindowManagerGlobal's private mViews holds the root view of each open window, the popup's
    // included. Each root is searched for a ListView with a MenuItem of the wanted title, which is
    // clicked. AssertionError is thrown if none matches.
    List<android.view.View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    for (android.view.View root : roots) {
      ListView list = Recordings.find(root, ListView.class);
      // Roots without a ListView are skipped by the null check in the condition.
      for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
        if (list.getAdapter().getItem(i) instanceof MenuItem
            && title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
          list.performItemClick(null, i, list.getAdapter().getItemId(i));
          host.run(200);
          return;
        }
    }
    throw new AssertionError("no menu item " + title);
  }

  private void tapSave() {
    page.mDataBinding.ivSave.performClick();
    host.run(300);
  }

  private static short[] wavSamples(File f) throws IOException {
    // Skips a 44-byte header and reads 16-bit little-endian samples. For example, a 64044-byte
    // file gives (64044 - 44) / 2 = 32000 samples.
    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    short[] s = new short[(b.limit() - 44) / 2];
    for (int i = 0; i < s.length; i++) s[i] = b.getShort(44 + 2 * i);
    return s;
  }

  private static int wavRate(File f) throws IOException {
    try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
      // The sample rate sits at byte 24 in little-endian order, while readInt reads big-endian,
      // hence reverseBytes. Bytes 80 3E 00 00 read as 0x803E0000 and reverse to 0x00003E80, which
      // is 16000.
      r.seek(24);
      return Integer.reverseBytes(r.readInt());
    }
  }

  @Test
  public void recordPauseResumeMarkAndSaveWavFromInputFile() throws Exception {
    File in = File.createTempFile("input", ".wav");
    // 16000 samples make a sawtooth from (i * 37) % 20000 - 10000, which ranges from -10000 to
    // 9999. For example, i = 300 gives 11100 - 10000 = 1100.
    short[] input = new short[16000];
    for (int i = 0; i < input.length; i++) input[i] = (short) ((i * 37) % 20000 - 10000);
    try (FileOutputStream out = new FileOutputStream(in)) {
      out.write(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder
          .getWaveFileHeader(input.length * 2L, 16000, 1, 32000));
      // The samples follow the header from the app's own WavEncoder as little-endian 16-bit
      // values, 2 bytes each.
      ByteBuffer data = ByteBuffer.allocate(input.length * 2).order(ByteOrder.LITTLE_ENDIAN);
      data.asShortBuffer().put(input);
      out.write(data.array());
    }
    // The property holds the input file's path; close() clears it after the test.
    System.setProperty(HostMedia.WAV_PROPERTY, in.getPath());
    start();
    record();
    host.run(1200);
    assertNotEquals("00:00:00", page.mDataBinding.tvTime.getText().toString());
    leftIcon(page).performClick(); // mark 1
    host.run(1100);
    leftIcon(page).performClick(); // mark 2
    // Two taps with a 1100 ms gap give two marks.
    assertEquals(2, page.mViewModel.markPoints.getValue().size());
    markMenu(0, R.string.rename_title); // rename mark 1 from its row's menu
    Dialog rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.et_title)).setText("intro");
    ((AlertDialog) rename).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    page.mDataBinding.ivStartRecorder.performClick(); // pause: the time stops
    host.run(200);
    // The duration is read after the pause has settled; it must not grow over the next 600 ms but
    // must grow after resume.
    long paused = recorder().getRecorderDuration();
    host.run(600);
    assertEquals(paused, recorder().getRecorderDuration());
    page.mDataBinding.ivStartRecorder.performClick(); // resume: it goes on
    host.run(600);
    assertTrue(recorder().getRecorderDuration() > paused);

    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "saved and listed");
    MyAudio saved = MyAudioHelper.getInstance().getItem(0);
    File file = new File(saved.getPath());
    assertTrue(file.getName().endsWith(".wav"));
    assertTrue("duration " + saved.getDuration(), saved.getDuration() >= 2500);
    assertEquals(2, saved.getPoints().size());
    assertEquals("intro", saved.getPoints().get(0).getTitle());
    assertEquals(16000, wavRate(file));
    short[] got = wavSamples(file);
    // At least 2.5 s at 16000 Hz, which is 40000 samples.
    assertTrue(got.length >= 16000 * 2.5);
    // The input repeats, so sample 16005 must equal input[5]. Any sample lost or added around the
    // pause would shift every later one and fail.
    for (int i = 0; i < got.length; i++) assertEquals("sample " + i, input[i % input.length], got[i]);
    // Saving ends the recording.
    assertFalse(recorder().isStarted());
  }

  @Test
  public void mp3AndDefaultFormatsAreWrittenByTheirEncoders() throws Exception {
    SPUtil.getInstance().setOutFormatIndex(3);
    start();
    record();
    host.run(1000);
    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "mp3 listed");
    byte[] mp3 = Files.readAllBytes(new File(MyAudioHelper.getInstance().getItem(0).getPath()).toPath());
    assertTrue(mp3.length > 1000);
    // The first byte 0xFF and the top three bits of the second byte make the MPEG frame sync. The
    // file therefore opens straight on a frame.
    assertEquals(0xff, mp3[0] & 0xff); // an MPEG audio frame
    assertEquals(0xe0, mp3[1] & 0xe0);

    // Index 0 writes a .aac file. getItem(0) is taken as the newest of the two recordings.
    SPUtil.getInstance().setOutFormatIndex(0);
    record();
    host.run(800);
    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 2, "default format listed");
    File aac = new File(MyAudioHelper.getInstance().getItem(0).getPath());
    assertTrue(aac.getName().endsWith(".aac"));
    assertTrue(aac.length() > 0);
  }

  @Test
  public void discardLeavesNoFileNoRowAndNoSecondListeners() throws Exception {
    start();
    record();
    host.run(1100);
    leftIcon(page).performClick(); // a mark, deleted from its row's menu
    markMenu(0, R.string.delete);
    // Deleting the mark from its row's menu leaves the recorder with none.
    assertEquals(0, recorder().getPoints().size());
    page.mDataBinding.ivStartRecorder.performClick(); // pause, then the left icon discards
    host.run(200);
    leftIcon(page).performClick();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(800);
    File dir = FileUtil.getAppRecorderDir();
    // Names starting with "." are ignored. A null from list() counts as an empty folder.
    String[] left = dir.list((d, n) -> !n.startsWith("."));
    assertEquals(0, left == null ? 0 : left.length);
    assertEquals(0, MyAudioHelper.getInstance().getCount());

    record(); // the next recording starts cleanly; Back while started asks too
    List<?> listeners = listeners();
    int count = listeners.size();
    // Every listener must be distinct, so starting a second recording has not registered the same
    // listener twice.
    assertEquals(count, listeners.stream().distinct().count());
    // Back while a recording is started brings up a confirmation; its positive button discards the
    // recording, leaving no file.
    host.top().onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(800);
    assertFalse(recorder().isStarted());
    left = dir.list((d, n) -> !n.startsWith("."));
    assertEquals(0, left == null ? 0 : left.length);
  }

  /**
   * Reads AudioRecordHelper's private onAudioRecorderListeners list through reflection.
   */
  private static List<?> listeners() throws Exception {
    Field f = AudioRecordHelper.class.getDeclaredField("onAudioRecorderListeners");
    f.setAccessible(true);
    return (List<?>) f.get(recorder());
  }

  @Test
  public void renameAtStopNamesTheListedFileAndKeepsItsHeader() throws Exception {
    // With the prompt on, tapping save pauses and opens the rename dialog instead of saving at
    // once.
    SPUtil.getInstance().setPopRename(true);
    start();
    record();
    host.run(1000);
    tapSave();
    assertFalse("paused while the dialog is open", recorder().isRecording());
    Dialog d = ShadowDialog.getLatestDialog();
    ((EditText) d.findViewById(R.id.et_title)).setText("meeting");
    d.findViewById(R.id.tv_save).performClick();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "saved");
    Recordings.until(host, () -> MyAudioHelper.getInstance().getItem(0).getName().startsWith("meeting"), "renamed");
    File file = new File(MyAudioHelper.getInstance().getItem(0).getPath());
    assertEquals("meeting.wav", file.getName());
    ByteBuffer h = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    // The data size at byte 40 must equal the file length minus the 44-byte header, and the rate
    // at byte 24 must stay 16000, so the renamed file keeps a correct header.
    assertEquals(file.length() - 44, h.getInt(40));
    assertEquals(16000, h.getInt(24));
  }

  @Test
  public void qualityDialogChoiceIsTheFilesRateAndProRowNeedsPurchase() throws Exception {
    start();
    page.mDataBinding.ivStartRecorder.performClick();
    host.run(300);
    AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(quality.isShowing());
    // Row 0 is a pro row. Picking it opens the purchase screen, and after that screen closes, the
    // quality index is still 1 and nothing records.
    shadowOf(quality.getListView()).performItemClick(0); // WAV row: pro
    host.run(300);
    assertTrue("purchase screen", host.top().getClass().getSimpleName().startsWith("Purchas"));
    host.top().finish();
    host.run(300);
    assertEquals(1, SPUtil.getInstance().getRecorderQualityIndex());
    assertFalse(recorder().isStarted());
    // Row 3 opens the custom dialog. Choosing 22050 there sets the quality index to 2 and starts
    // recording, and the saved file's rate is 22050.
    shadowOf(quality.getListView()).performItemClick(3); // custom: sample and bit rate
    host.run(300);
    Dialog custom = ShadowDialog.getLatestDialog();
    custom.findViewById(R.id.radio_22050).performClick();
    ((AlertDialog) custom).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Recordings.until(host, () -> recorder().isRecording(), "recording after the dialog");
    assertEquals(2, SPUtil.getInstance().getRecorderQualityIndex());
    host.run(600);
    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "saved");
    assertEquals(22050, wavRate(new File(MyAudioHelper.getInstance().getItem(0).getPath())));
  }

  @Test
  public void notificationFollowsTheStateAndCallOrLowBatteryPause() throws Exception {
    SPUtil.getInstance().setPauseOnCall(true);
    // Auto pause is turned on for both calls and low battery before the page opens.
    SPUtil.getInstance().setPauseOnPowerLow(true); // at 10%
    start();
    record();
    AudioRecorderService service = host.service(AudioRecorderService.class);
    Notification n = shadowOf(service).getLastForegroundNotification();
    // While recording, the foreground notification reads audio_recording; after the call pauses
    // it, it reads record_paused.
    assertEquals(service.getString(R.string.audio_recording), shadowOf(n).getContentText());

    TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
    host.run(300);
    assertFalse("paused on the call", recorder().isRecording());
    n = shadowOf(service).getLastForegroundNotification();
    assertEquals(service.getString(R.string.record_paused), shadowOf(n).getContentText());
    // The call ends before the tap resumes recording.
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);

    page.mDataBinding.ivStartRecorder.performClick();
    Recordings.until(host, () -> recorder().isRecording(), "resumed");
    // Sticky broadcasts of the battery level: 50 leaves recording on, while 9 is below the 10%
    // threshold and pauses it.
    host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50));
    host.run(200);
    assertTrue(recorder().isRecording());
    host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 9));
    host.run(300);
    assertFalse("paused on low battery", recorder().isRecording());

    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "saved");
    assertNotNull(service);
    // Saving takes the service out of the foreground, which removes its notification.
    assertTrue("notification removed", shadowOf(service).isForegroundStopped());
  }

  /** Notifications off at the first recording and turned on before the next: its notification has its channel. */
  @Test
  public void notificationsTurnedOnLaterPostOnTheirChannel() throws Exception {
    SPUtil.getInstance().closeTipWhenRecordNotificationUnable(); // the tip to turn them on: "no longer show"
    start();
    NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notifications are off for the first recording and on for the second. The second one's
    // channel must then be registered with the NotificationManager.
    shadowOf(nm).setNotificationsEnabled(false);
    record();
    tapSave();
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "saved");
    shadowOf(nm).setNotificationsEnabled(true);
    record();
    Notification n = shadowOf(host.service(AudioRecorderService.class)).getLastForegroundNotification();
    assertNotNull(nm.getNotificationChannel(n.getChannelId()));
  }

  @Test
  public void markFileCutOffMidMarkKeepsTheMarksBeforeIt() throws Exception {
    File f = FileUtil.getAppRecorderPoint(new File("cut.wav"));
    // Two marks are saved and the file is then cut 3 bytes short, inside the second mark; reading
    // must return only the first, at 1000.
    PointItemParser.save(new ArrayList<>(Arrays.asList(new PointItem(1000, "1"), new PointItem(2000, "2"))), f, 2);
    try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
      r.setLength(f.length() - 3); // the save was cut off in the second mark
    }
    List<PointItem> marks = PointItemParser.read(f, new int[2]);
    assertEquals(1, marks.size());
    assertEquals(1000, marks.get(0).point);
  }

  @Test
  public void microphoneThatFailsEveryReadGivesNoSamples() {
    // Mono at 16000 Hz with a 1600-sample buffer, 0.1 s of audio. The first read fills all 1600
    // samples.
    AudioRecordHandler mic = new AudioRecordHandler.Builder().setSampleRateInHz(16000).setChannelCount(1)
        .setBufferSize(1600).addRecorderConfig(new AudioRecordHandler.RecorderConfig.Builder().build()).build();
    mic.prepare(false, false);
    short[] buffer = new short[1600];
    assertEquals(1600, mic.read(buffer));
    List<?> records = ReflectionHelpers.getField(mic, "audioRecords");
    ((AudioRecord) ReflectionHelpers.getField(records.get(0), "audioRecord")).release(); // the audio server dropped it
    assertTrue(mic.read(buffer) <= 0);
  }

  @Test
  public void recorderWhoseStartFailsRecordsAgainAfterwards() {
    SAudioRecorder r = new SAudioRecorder();
    File dir = FileUtil.getAppRecorderDir();
    // The first setup uses REMOTE_SUBMIX, and start leaves the recorder not started once the main
    // looper has run. The same recorder object, set up again with the default source, must then
    // start.
    AudioRecordHandler.RecorderConfig speaker = new AudioRecordHandler.RecorderConfig.Builder()
        .setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX).build(); // no screen capture granted: no recorder
    assertNotNull(r.setUp(16000, 128000, 1, AudioRecordHelper.ENCODER_WAV, dir, "a", ".wav", false, false, Arrays.asList(speaker)));
    r.start();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(r.isStarted());
    AudioRecordHandler.RecorderConfig mic = new AudioRecordHandler.RecorderConfig.Builder().build();
    assertNotNull(r.setUp(16000, 128000, 1, AudioRecordHelper.ENCODER_WAV, dir, "b", ".wav", false, false, Arrays.asList(mic)));
    r.start();
    assertTrue(r.isStarted());
    // Cancelling releases the recording the test started.
    r.cancel();
  }

  @Test
  public void completionAfterADiscardedRecordingIsSaved() throws Exception {
    start();
    record();
    // The recording is cancelled first, so the later completion follows a discarded one.
    recorder().cancel();
    host.run(300);
    AudioRecordItem item = new AudioRecordItem(); // the next recording ends in an error and reports its one file
    item.audioFile = Recordings.wav("next.wav", 1);
    // Reports a single item holding a WAV file built by Recordings.wav; it must still be saved and
    // listed.
    recorder().onComplete(Arrays.asList(item), 0);
    Recordings.until(host, () -> MyAudioHelper.getInstance().getCount() == 1, "listed");
  }
}
