package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.InterruptRecoveryHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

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
    host.pump();

    MainActivity main = (MainActivity) host.top();
    List<String> texts = Host.texts(main.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains(host.app.getString(R.string.record)) && texts.contains(host.app.getString(R.string.files)));
    main.showLeft();
    host.frame(); // the drawer slides in
    assertTrue(((DrawerLayout) main.findViewById(R.id.draw_layout)).isDrawerOpen(Gravity.START));
    List<String> rows = Host.texts(main.findViewById(R.id.elv));
    assertTrue(rows.toString(), rows.contains(host.app.getString(R.string.function)) && rows.contains(host.app.getString(R.string.recycler_bin)));

    // the next start goes straight to the main screen
    host.start();
    Dialog d = Host.dialog();
    assertTrue(d == null || !Host.texts(d.getWindow().getDecorView()).contains(host.app.getString(R.string.agreement_consent_title)));
    assertTrue(host.top() instanceof MainActivity);
  }

  @Test
  public void interruptedRecordingOfferedRetrieveListsItCancelDeletesIt() throws Exception {
    Host host = new Host();
    SPUtil.getInstance().setAgreementAccepted(true);
    shadowOf(host.app).grantPermissions(PermissionsUtil.getReadAudioPermissions());

    interrupted("a.wav");
    host.start();
    answer(host, DialogInterface.BUTTON_POSITIVE);
    assertTrue(host.top() instanceof MainActivity);
    List<String> listed = new ArrayList<>();
    for (MyAudio audio : MyAudioHelper.getInstance().getAllAudios()) listed.add(new File(audio.getPath()).getName());
    assertTrue(listed.toString(), listed.contains("recovery_a.wav"));

    File b = interrupted("b.wav");
    host.start();
    answer(host, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(b.exists());
    assertTrue(host.top() instanceof MainActivity);
  }

  /** A segment left by a recording that did not stop, with the recorder info file naming it. */
  private static File interrupted(String name) throws Exception {
    File seg = new File(FileUtil.getAppRecorderDir(), name);
    try (FileOutputStream out = new FileOutputStream(seg)) {
      out.write(WavEncoder.getWaveFileHeader(0, 44100, 1, 88200));
      out.write(new byte[88200]);
    }
    AudioRecordItem item = new AudioRecordItem();
    item.audioFile = seg;
    ArrayList<AudioRecordItem> items = new ArrayList<>();
    items.add(item);
    InterruptRecoveryHelper.saveRecorderInfo(items);
    File info = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "recorderInfo");
    for (int i = 0; i < 100 && !String.valueOf(FileUtil.getFileContent(info)).contains(name); i++) Thread.sleep(20);
    return seg;
  }

  private static void answer(Host host, int button) {
    AlertDialog offer = (AlertDialog) Host.dialog();
    assertNotNull(offer);
    assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(host.app.getString(R.string.tip_interrupt_file)));
    offer.getButton(button).performClick();
    host.pump(1500);
  }
}
