package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PasswordManagerActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock.PasswordView;

/** Jobs 21 and 22 (issue [H]): lock and unlock a recording, the password, its question, lock-out and reset. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
  private Host host;
  private MainActivity main;

  @Before
  public void fresh() throws Exception {
    Recordings.freshApp();
    host = new Host();
  }

  /** Made paid by the test alone: the purchase state as a confirmed purchase leaves it. */
  private void paid() {
    host.app.getSharedPreferences("purchasing", Context.MODE_PRIVATE).edit().putBoolean("k_purchased", true)
        .putLong("k_purchasing_expired_time", 0).commit();
  }

  private String text(int id) {
    return host.app.getString(id);
  }

  private View row() {
    host.run(100);
    return Recordings.find(EditToolsTest.fileList(main), RecyclerView.class).getChildAt(0);
  }

  /** The first row's "more" menu, then its entry of that text. */
  private void menu(int textId) {
    row().findViewById(R.id.iv_more).performClick();
    host.run(100);
    Recordings.tap(Host.dialog().getWindow().getDecorView(), text(textId));
    host.run(200);
  }

  /** Taps the digits on the keypad of the password dialog shown. */
  private void keys(String digits) {
    host.run(100); // a dialog just shown lays out its keypad first
    View pad = Host.dialog().findViewById(R.id.number_panel);
    for (char c : digits.toCharArray()) assertTrue(Host.click(pad, String.valueOf(c)));
    host.run(100);
  }

  private void click(int id) {
    Host.dialog().findViewById(id).performClick();
    host.run(200);
  }

  /** The first lock: a password twice, then the protection question; the recording is moved into the locked folder. */
  private MyAudio lockFirst() throws Exception {
    paid();
    main = Recordings.filesTab(host);
    MyAudio audio = Recordings.record("secret.wav", 2, 1000);
    menu(R.string.lock_audio);
    keys("1234");
    click(R.id.btn_submit);
    assertEquals(text(R.string.input_password_again), ((TextView) Host.dialog().findViewById(R.id.tv_status)).getText());
    keys("1234");
    Dialog question = Host.dialog();
    assertEquals(text(R.string.protection_key0), ((EditText) question.findViewById(R.id.et_key)).getText().toString());
    ((EditText) question.findViewById(R.id.et_value)).setText("Paris");
    click(R.id.btn_submit);
    Recordings.until(host, audio::isLocked, "locked");
    return audio;
  }

  /** Job 21, free user: the lock entry opens the purchase screen and locks nothing. */
  @Test
  public void freeUsersLockOpensPurchase() throws Exception {
    main = Recordings.filesTab(host);
    MyAudio audio = Recordings.record("memo.wav", 1, 1000);
    menu(R.string.lock_audio);
    assertEquals("com.welnedor.android.purchase.PurchasingActivity", host.top().getClass().getName());
    assertFalse(audio.isLocked());
  }

  /** Job 21, paid: lock, opening asks for the password (a wrong one is refused), unlock after the password. */
  @Test
  public void lockOpenAndUnlock() throws Exception {
    MyAudio audio = lockFirst();
    File locked = new File(audio.getPath());
    assertEquals(new File(FileUtil.getAppRecorderDir(), ".lock/.nomedia/secret.wav"), locked);
    assertTrue(locked.exists());
    assertFalse("the move left no file open", openFiles().stream().anyMatch(f -> f.contains("secret.wav")));
    assertFalse(new File(FileUtil.getAppRecorderDir(), "secret.wav").exists());
    assertEquals(View.VISIBLE, row().findViewById(R.id.iv_lock_cover).getVisibility());

    row().performClick();
    keys("4321");
    assertEquals(text(R.string.password_wrong), ((TextView) Host.dialog().findViewById(R.id.tv_msg)).getText());
    assertTrue(host.top() instanceof MainActivity);
    keys("1234");
    Recordings.until(host, () -> host.top() instanceof PlayActivity, "play screen after the password");
    host.top().finish();
    host.run(200);

    menu(R.string.unlock_audio);
    keys("1234");
    Recordings.until(host, () -> !audio.isLocked(), "unlocked");
    assertEquals(new File(FileUtil.getAppRecorderDir(), "secret.wav").getAbsolutePath(), audio.getPath());
    assertTrue(new File(audio.getPath()).exists());
    assertEquals(View.GONE, row().findViewById(R.id.iv_lock_cover).getVisibility());
  }

  /** The files that this process holds open (Linux). */
  private static List<String> openFiles() throws IOException {
    List<String> out = new ArrayList<>();
    try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
      for (Path fd : fds) {
        try {
          out.add(Files.readSymbolicLink(fd).toString());
        } catch (IOException closedMeanwhile) {
        }
      }
    }
    return out;
  }

  /** The shown window (a popup) that holds the view of that id. */
  private static View window(int id) {
    android.view.WindowManagerGlobal g = android.view.WindowManagerGlobal.getInstance();
    for (String n : g.getViewRootNames()) if (g.getRootView(n).findViewById(id) != null) return g.getRootView(n);
    throw new AssertionError("no window shows it");
  }

  /**
   * Job 22: "forgot" and the right answer show the password; the password manager changes the password and the
   * question after the old password; six wrong entries lock the keypad out for 5 minutes, one more after that for
   * an hour.
   */
  @Test
  public void forgotResetAndLockOut() throws Exception {
    lockFirst();
    row().performClick();
    click(R.id.tv_forgot);
    Dialog q = Host.dialog();
    assertEquals(text(R.string.protection_key0), ((EditText) q.findViewById(R.id.et_key)).getText().toString());
    ((EditText) q.findViewById(R.id.et_value)).setText("London");
    click(R.id.btn_submit);
    assertEquals(text(R.string.protection_wrong), ShadowToast.getTextOfLatestToast());
    ((EditText) q.findViewById(R.id.et_value)).setText("Paris");
    click(R.id.btn_submit);
    PasswordView shown = Host.dialog().findViewById(R.id.password_panel);
    assertArrayEquals(new int[] {1, 2, 3, 4}, shown.getPassword());
    shown.back(); // the whole password is shown: back takes its last digit
    assertEquals(null, shown.getPassword());
    click(R.id.ic_setting);

    // the password manager: each change needs the password first
    PasswordManagerActivity manager = (PasswordManagerActivity) host.top();
    manager.findViewById(R.id.tv_set_password).performClick();
    host.run(100);
    keys("1234");
    assertEquals(text(R.string.input_new_password), ((TextView) Host.dialog().findViewById(R.id.tv_status)).getText());
    keys("5678");
    click(R.id.btn_submit);
    keys("5678");
    Recordings.until(host, () -> LockHelper.getInstance().isPasswordAvailable(new int[] {5, 6, 7, 8}), "new password");
    assertEquals(text(R.string.set_successfully), ShadowToast.getTextOfLatestToast());
    assertFalse(LockHelper.getInstance().isPasswordAvailable(new int[] {1, 2, 3, 4}));
    manager.findViewById(R.id.tv_set_protection).performClick();
    host.run(100);
    keys("5678");
    click(R.id.ic_more);
    assertTrue(Host.click(window(R.id.tv_key1), text(R.string.protection_key1)));
    ((EditText) Host.dialog().findViewById(R.id.et_value)).setText("Rex");
    click(R.id.btn_submit);
    assertEquals(text(R.string.protection_key1), LockHelper.getInstance().getProtectionKey());
    assertTrue(LockHelper.getInstance().isProtectionAvailable("Rex"));
    assertFalse(LockHelper.getInstance().isProtectionAvailable("Paris"));
    manager.finish();
    host.run(200);

    // lock-out
    row().performClick();
    for (int i = 0; i < 5; i++) keys("0000");
    assertEquals(View.GONE, Host.dialog().findViewById(R.id.ll_lock).getVisibility());
    keys("0000");
    Dialog d = Host.dialog();
    assertEquals(View.VISIBLE, d.findViewById(R.id.ll_lock).getVisibility());
    assertEquals(View.GONE, d.findViewById(R.id.number_panel).getVisibility());
    String left = ((TextView) d.findViewById(R.id.tv_duration)).getText().toString();
    assertTrue(left, left.equals("05:00") || left.equals("04:59"));
    d.dismiss();
    // five minutes later, after a restart of the app: the error time it keeps is moved back
    long then = System.currentTimeMillis() - 5 * 60 * 1000 - 1000;
    FileUtil.saveToFile(String.valueOf(then - then % 10 + 6), FileUtil.getPasswordFile("ei"), false);
    java.lang.reflect.Field instance = LockHelper.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    LockHelper.getInstance();
    host.run(300);
    row().performClick();
    assertEquals(View.GONE, Host.dialog().findViewById(R.id.ll_lock).getVisibility());
    keys("0000");
    left = ((TextView) Host.dialog().findViewById(R.id.tv_duration)).getText().toString();
    assertTrue(left, left.equals("01:00:00") || left.equals("59:59"));
  }
}
