/*
 * Tests app startup on Robolectric: a consent dialog on the first start that leads to the main
 * screen with its tabs and drawer, and the offer to recover a recording cut off when the process
 * ended. The recovery test calls cutOff to record, mark and kill the process for each format. At
 * the next start it calls answer to press a button on the offer. The static field recorded carries
 * the measured recording time from cutOff to the duration check. SPUtil preferences are set before
 * each start because they outlive a start and a test.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.FilesTest;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.MediaFormatsTest;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.InterruptRecoveryHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Test
  public void consentOnFirstStartOnlyThenMainScreenWithTabsAndDrawer() {
    Host host = new Host();
    SPUtil.getInstance().setAgreementAccepted(false); // a fresh install: SPUtil's prefs outlive a test
    host.start();
    Dialog consent = Host.dialog();
    assertNotNull(consent);
    View v = consent.getWindow().getDecorView();
    assertTrue(Host.texts(v).contains(host.app.getString(R.string.agreement_consent_title)));
    assertTrue(Host.click(v, host.app.getString(R.string.agreement_agree)));
    // Pumping lets the click handler and the launch of the next activity run before top() is read.
    host.pump();

    MainActivity main = (MainActivity) host.top();
    List<String> texts = Host.texts(main.getWindow().getDecorView());
    // The message is the whole list of texts, so a failure shows what the screen did hold.
    assertTrue(texts.toString(), texts.contains(host.app.getString(R.string.record)) && texts.contains(host.app.getString(R.string.files)));
    main.showLeft();
    host.frame(); // the drawer slides in
    assertTrue(((DrawerLayout) main.findViewById(R.id.draw_layout)).isDrawerOpen(Gravity.START));
    List<String> rows = Host.texts(main.findViewById(R.id.elv));
    assertTrue(rows.toString(), rows.contains(host.app.getString(R.string.function)) && rows.contains(host.app.getString(R.string.recycler_bin)));

    // the next start goes straight to the main screen
    host.start();
    Dialog d = Host.dialog();
    // Another dialog may be showing on the second start; the check only requires that it is not
    // the consent dialog.
    assertTrue(d == null || !Host.texts(d.getWindow().getDecorView()).contains(host.app.getString(R.string.agreement_consent_title)));
    assertTrue(host.top() instanceof MainActivity);
  }

  @Test
  public void interruptedRecordingOfferedRetrieveListsItCancelDeletesIt() throws Exception {
    // Resets the app and the recorder singleton so the recovery runs start from a clean state.
    RecorderFragmentTest.freshApp();
    SPUtil.getInstance().setPopRename(false);
    SPUtil.getInstance().setRecorderQualityIndex(1); // 16000 Hz
    Host host = new Host();
    // Each pass cuts a recording off, restarts and accepts the offer. It then expects the save
    // toast, a file named "recovery_" plus the cut file's name, the single mark and a playable
    // tone.
    for (int format : new int[] {0, 4}) { // AAC, rebuilt by the media SDK; WAV, by the app itself
      File cut = cutOff(host, format);
      host.start();
      answer(host, DialogInterface.BUTTON_POSITIVE);
      assertEquals(host.app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
      MainActivity main = Recordings.filesTab(host);
      MyAudio saved = MyAudioHelper.getInstance().getItem(0);
      assertEquals("recovery_" + cut.getName(), new File(saved.getPath()).getName());
      long ms = Util.getMediaDuration(saved.getPath());
      // The recording ran about 1 s before the mark and 2 s after it, so it must last at least
      // 2900 ms. It can last no longer than the wall time from tap to kill. For example, with
      // recorded at 3400, a file of 3100 ms passes.
      assertTrue(saved.getPath() + " lasts " + ms + " of " + recorded, ms >= 2900 && ms <= recorded);
      assertEquals(1, saved.getPoints().size());
      // The loudspeaker is set up before the player opens. After 1200 ms of playback, the tone it
      // reports at 16000 Hz must be 440, give or take 5.
      MediaFormatsTest.Loudspeaker loudspeaker = new MediaFormatsTest.Loudspeaker();
      PlayActivity play = FilesTest.openFirst(host, main);
      FilesTest.dismissGuides(host, play);
      host.run(1200);
      assertEquals(saved.getPath() + " plays its tone", 440, loudspeaker.tone(16000), 5);
      // Closes the player so the next format's pass starts from a new launch.
      play.finish();
    }

    // For the cancel case, the list count taken before the cut-off must be unchanged, and the cut
    // file must be deleted.
    int count = MyAudioHelper.getInstance().getCount();
    File cut = cutOff(host, 0);
    host.start();
    answer(host, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(cut.exists());
    assertTrue(host.top() instanceof MainActivity);
    // The list is read only after it has loaded, so an early count cannot pass by chance.
    Recordings.until(host, () -> MyAudioHelper.getInstance().isInitCompleted(), "recordings loaded");
    assertEquals(count, MyAudioHelper.getInstance().getCount());
  }

  /** At most how long the last recording cut off had been recording, in ms: from the tap to the end. */
  private static long recorded;

  /** Records about 3 s in the format, with a mark after 1 s, and the process ends; the recording's file. */
  private static File cutOff(Host host, int format) throws Exception {
    // The format is stored before the start so the new recording uses it.
    SPUtil.getInstance().setOutFormatIndex(format);
    host.start();
    Recordings.until(host, () -> host.top() instanceof MainActivity, "main screen");
    RecorderFragment page = RecorderFragmentTest.recorderPage(host.top());
    // The clock starts before the tap, so recorded is an upper bound on the audio's length.
    long tapped = System.nanoTime();
    host.top().findViewById(R.id.iv_start_recorder).performClick();
    RecorderFragmentTest.closeQualityDialog(host);
    Recordings.until(host, () -> AudioRecordHelper.getInstance().isRecording(), "recording");
    host.run(1000);
    // While recording, the left icon places a mark; here it lands about 1 s in.
    RecorderFragmentTest.leftIcon(page).performClick();
    host.run(2000);
    // The info file's path comes from InterruptRecoveryHelper's private static field
    // BACK_RECORDER_INFO_PATH. The kill waits until that file exists, so the recording has been
    // noted first.
    File info = new File((String) ReflectionHelpers.getStaticField(InterruptRecoveryHelper.class, "BACK_RECORDER_INFO_PATH"));
    Recordings.until(host, () -> info.exists(), "recording noted");
    // Nanoseconds to milliseconds: 3,250,000,000 ns divided by 1,000,000 gives 3250 ms.
    recorded = (System.nanoTime() - tapped) / 1_000_000L;
    host.kill();
    RecorderFragmentTest.freshApp(); // the new process's own objects
    // The info file's content is split on "&&", and its first part is taken as the cut recording's
    // path.
    return new File(FileUtil.getFileContent(info).split("&&")[0]);
  }

  /**
   * Checks that the latest dialog is the interrupt offer by its tip text, presses the button, then
   * pumps 1500 ms so the save or delete can finish.
   */
  private static void answer(Host host, int button) {
    AlertDialog offer = (AlertDialog) Host.dialog();
    assertNotNull(offer);
    assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(host.app.getString(R.string.tip_interrupt_file)));
    offer.getButton(button).performClick();
    host.pump(1500);
  }
}
