/*
 * Tests the recordings list, import, the play screen, details and share, and the play screen's
 * guides through Robolectric. It also provides the static helpers `rows`, `fileList`, `popup`,
 * `openFirst` and `dismissGuides`, which `FileActionsTest` calls too. Each test starts from
 * `Recordings.freshApp` and a new `Host`; the UI tests then open the Files tab, record WAV entries
 * and drive the screens by clicks, popup menus and dialogs, running the host between steps. Timing
 * checks compare the play screen's shown time with the real time that `runReal` measures, with
 * slack for whole-second display. Two tests read private fields by reflection to inspect waveform
 * data and the wave loader's pending map.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player.MyAudioPlayer;
import org.robolectric.util.ReflectionHelpers;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.playWaveView.AudioProgressView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;

/** Jobs 10 to 15 (issue [F]): the file list, sort, import, the play screen, details and share, the guides. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
  private Host host;
  /**
   * Set by each test that needs the Files tab rather than in `fresh`; the two tests that drive the
   * player and wave loader directly leave it null.
   */
  private MainActivity main;

  /**
   * Unlike `FileActionsTest`, no tab is opened here, so the tests that use the UI call
   * `Recordings.filesTab` themselves.
   */
  @Before
  public void fresh() throws Exception {
    Recordings.freshApp();
    host = new Host();
  }

  /** The rows' texts of the list on the Files tab, top first. */
  static List<String> rows(Host host, View root) {
    host.run(100);
    RecyclerView rv = Recordings.find(root, RecyclerView.class);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", Host.texts(rv.getChildAt(i))));
    return out;
  }

  /**
   * The fragment is matched by its simple class name, and its root view is returned. If no such
   * fragment is attached, the test fails with an `AssertionError`.
   */
  static View fileList(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments())
      if (f.getClass().getSimpleName().equals("FileListFragment")) return f.getView();
    throw new AssertionError("no file list");
  }

  /** Picks an item of the popup menu shown last, as a tap on it does. */
  static void popup(int itemId) {
    android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue("popup shown", w != null && w.isShowing());
    android.widget.ListView list = Recordings.find(w.getContentView(), android.widget.ListView.class);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
        list.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no such item");
  }

  /**
   * The sort dialog's rows are picked by index; the test's comments name them 0 name, 1 date, 2
   * size and 3 marks.
   */
  private void sortBy(int index) {
    main.onMore();
    popup(R.id.action_sort);
    AlertDialog d = (AlertDialog) Host.dialog();
    d.getListView().performItemClick(null, index, index);
    host.run(100);
  }

  /** Job 10: the empty view, then recordings newest first with name, duration, date and tag; each sort reorders. */
  @Test
  public void listShowsNewestFirstAndSorts() throws Exception {
    main = Recordings.filesTab(host);
    // Before any recording exists, the list shows its empty view.
    assertEquals(View.VISIBLE, main.findViewById(R.id.fl_empty).getVisibility());
    ViewPager pager = Recordings.find(main.getWindow().getDecorView(), ViewPager.class);
    // Page 0 is the recorder, and page 1 brings back the Files tab.
    pager.setCurrentItem(0); // the recorder saves three recordings, one with a tag
    Recordings.record("beta.wav", 3, 1000);
    Recordings.record("alpha.wav", 2, 2000);
    MyAudio gamma = Recordings.record("gamma.wav", 1, 3000);
    // Position 0 is gamma, because its third argument (3000) is the largest; `addTag` returns the
    // new tag, whose id goes into the rename.
    MyAudioHelper.getInstance().renameAndTag(0, "gamma", AudioTagHelper.getInstance().addTag("work").getId());
    pager.setCurrentItem(1);
    host.run(100);
    assertEquals(View.GONE, main.findViewById(R.id.fl_empty).getVisibility());
    List<String> rows = rows(host, fileList(main));
    assertEquals(3, rows.size());
    // The shown durations are the second argument in seconds: gamma 1 gives "00:01" and beta 3
    // gives "00:03".
    assertTrue(rows.get(0), rows.get(0).startsWith("gamma 00:01") && rows.get(0).endsWith("work"));
    assertTrue(rows.get(1), rows.get(1).startsWith("alpha 00:02 1970-01-01"));
    assertTrue(rows.get(2), rows.get(2).startsWith("beta 00:03"));

    // Z to A puts gamma first.
    sortBy(0); // name, Z to A
    assertTrue(rows(host, fileList(main)).get(0).startsWith("gamma"));
    // beta has the longest audio, 3 s, so it is the largest file.
    sortBy(2); // size, largest first
    assertTrue(rows(host, fileList(main)).get(0).startsWith("beta"));
    // The mark is added to gamma's in-memory points only, which is enough for the marks sort to
    // put gamma first.
    gamma.getPoints().add(new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem(500, "m"));
    sortBy(3); // marks, most first
    assertTrue(rows(host, fileList(main)).get(0).startsWith("gamma"));
    sortBy(1); // date, newest first
    // Newest first puts beta, the smallest third argument, at the bottom.
    assertTrue(rows(host, fileList(main)).get(2).startsWith("beta"));
  }

  /** Job 11: More, Import: the picked file is copied into the recordings and listed. */
  @Test
  public void importCopiesAndLists() throws Exception {
    main = Recordings.filesTab(host);
    // The picked file's name has a space in it, and the copy must keep that name.
    File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice memo.wav");
    Recordings.wav("tmp.wav", 1).renameTo(picked);
    // Without storage access, Import asks for it first; once granted, the picker opens.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    main.onMore();
    popup(R.id.action_file_in);
    host.run(100);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    // `new int[n]` is all zeros, and 0 is `PERMISSION_GRANTED`, so every requested permission is
    // reported as granted.
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[request.requestedPermissions.length]);
    host.run(100);
    Intent pick = host.external.get(host.external.size() - 1);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("audio/*", pick.getType());
    // Returns the picked file's URI as the picker's result.
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    host.run(200);
    File copy = new File(FileUtil.getAppRecorderDir(), "voice memo.wav");
    assertTrue(copy.exists());
    // The equal length shows that the whole file was copied.
    assertEquals(picked.length(), copy.length());
    // The imported copy becomes the helper's first item.
    assertEquals(copy.getAbsolutePath(), MyAudioHelper.getInstance().getItem(0).getPath());
    assertTrue(rows(host, fileList(main)).get(0).startsWith("voice memo"));
  }

  private PlayActivity openFirst() {
    return openFirst(host, main);
  }

  /** Taps the top row of the Files tab; the play screen that opens. */
  public static PlayActivity openFirst(Host host, MainActivity main) {
    RecyclerView rv = Recordings.find(fileList(main), RecyclerView.class);
    host.run(100);
    rv.getChildAt(0).performClick();
    Recordings.until(host, () -> host.top() instanceof PlayActivity, "play screen");
    return (PlayActivity) host.top();
  }

  /**
   * Finds views whose content description equals the string; if none matches, `out.get(0)` throws
   * `IndexOutOfBoundsException`.
   */
  private static View byDescription(View root, int descId) {
    ArrayList<View> out = new ArrayList<>();
    root.findViewsWithText(out, root.getContext().getString(descId), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    return out.get(0);
  }

  /**
   * Reads `tv_time` as H:M:S, so "00:01:05" gives (0·3600 + 1·60 + 5)·1000 = 65000 ms; this clock
   * only counts whole seconds.
   */
  private static long shownTime(PlayActivity play) {
    String[] t = ((TextView) play.findViewById(R.id.tv_time)).getText().toString().split(":");
    return (Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2])) * 1000;
  }

  /** Runs the host for about ms; the real milliseconds that passed (the audio output's clock). */
  private long runReal(int ms) {
    // Measures the wall-clock time that `host.run` takes, because playback runs on real time
    // rather than the host's clock.
    long t0 = System.nanoTime();
    host.run(ms);
    return (System.nanoTime() - t0) / 1_000_000L;
  }

  /** Job 12: the player after a file that it cannot play takes the next one; it gives no duration before it knows one. */
  @Test
  public void playerTakesTheNextFileAfterOneThatCannotPlay() throws Exception {
    File broken = new File(FileUtil.getAppRecorderDir(), "broken.wav");
    // The file holds plain text bytes, not audio.
    java.nio.file.Files.write(broken.toPath(), "not audio".getBytes());
    MyAudioPlayer player = new MyAudioPlayer();
    player.start(broken.getPath());
    // While the duration is not yet known, the player must report a non-negative value.
    assertTrue("duration " + player.getDuration(), player.getDuration() >= 0);
    host.run(500);
    player.start(Recordings.wav("talk.wav", 2).getPath());
    Recordings.until(host, player::isPlaying, "the next file plays");
    // A 2-second WAV reports 2000 ms.
    assertEquals(2000, player.getDuration());
    player.destroy();
  }

  /** Job 12: play, pause, seek, back and forward, waveform, marks (add, rename, delete, tap), speed. */
  @Test
  public void playsSeeksMarksAndChangesSpeed() throws Exception {
    main = Recordings.filesTab(host);
    // A 40-second recording leaves room for the 15-second skips and the seek to three quarters.
    Recordings.record("talk.wav", 40, 1000);
    PlayActivity play = openFirst();
    dismissGuides(play);
    host.run(500);
    View root = play.getWindow().getDecorView();
    assertTrue(Host.texts(root).contains("talk"));
    long t = shownTime(play), dt = runReal(3000);
    // Shown time changes in whole seconds, so 1500 ms of slack is allowed: with dt = 3000 the
    // shown change must fall between 1500 and 4500.
    assertTrue("plays with the clock: " + (shownTime(play) - t) + " in " + dt, Math.abs(shownTime(play) - t - dt) <= 1500);
    AudioProgressView progress = play.findViewById(R.id.audio_progress_view);
    // `mData` is private, so reflection checks that the waveform has samples.
    java.lang.reflect.Field wave = progress.getWaveView().getClass().getDeclaredField("mData");
    wave.setAccessible(true);
    assertTrue("waveform", ((short[]) wave.get(progress.getWaveView())).length > 0);

    View playPause = play.findViewById(R.id.iv_paly_pause);
    playPause.performClick(); // pause
    long paused = shownTime(play);
    host.run(1500);
    assertEquals(paused, shownTime(play));
    // Pausing must also clear `FLAG_KEEP_SCREEN_ON`.
    assertEquals("the screen may turn off while paused", 0,
        play.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    playPause.performClick(); // resume
    byDescription(root, R.string.forward).performClick();
    host.run(300);
    // The forward button adds at least 15 s.
    assertTrue(shownTime(play) >= paused + 15000);
    byDescription(root, R.string.rewind).performClick();
    host.run(300);
    // The rewind undoes at least the 10 s that would leave the position below `paused + 5000`.
    assertTrue(shownTime(play) < paused + 5000);

    // a tap on the progress view at three quarters seeks there
    float x = progress.getWidth() * 0.75f;
    progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 80, 0));
    progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 80, 0));
    host.run(300);
    // Three quarters of 40 s is 30 s; 26 to 33 s is accepted.
    assertTrue("seeked: " + shownTime(play), shownTime(play) >= 26000 && shownTime(play) <= 33000);

    // marks: add one, rename it, tap it to seek back to it, delete it
    long at = shownTime(play);
    play.findViewById(R.id.iv_mark).performClick();
    host.run(300);
    RecyclerView marks = play.findViewById(R.id.rv);
    assertEquals(1, marks.getChildCount());
    marks.getChildAt(0).findViewById(R.id.iv_more).performClick();
    popup(R.id.action_rename);
    Dialog edit = Host.dialog();
    ((TextView) edit.findViewById(R.id.et_title)).setText("chorus");
    ((AlertDialog) edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(200);
    assertTrue(Host.texts(marks).contains("chorus"));
    // Playback moves on for 2 s, so tapping the mark has to seek back to it.
    host.run(2000);
    marks.getChildAt(0).performClick();
    host.run(100);
    assertTrue(Math.abs(shownTime(play) - at) <= 1500);
    marks.getChildAt(0).findViewById(R.id.iv_more).performClick();
    popup(R.id.action_delete);
    host.run(200);
    assertEquals(0, marks.getChildCount());

    // speed 2.0: two seconds of the clock play four
    play.findViewById(R.id.tv_speed).performClick();
    Dialog speed = Host.dialog();
    android.widget.SeekBar bar = speed.findViewById(R.id.audio_volume_in_video_seek_bar);
    // Two thirds of the bar's range is the setting that shows "2.0".
    bar.setProgress(bar.getMax() * 2 / 3);
    ((AlertDialog) speed).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(200);
    assertEquals("2.0", ((TextView) play.findViewById(R.id.tv_speed)).getText().toString());
    byDescription(root, R.string.rewind).performClick();
    // Two rewinds move the position back before the timing starts, which leaves room for the
    // faster playback.
    byDescription(root, R.string.rewind).performClick();
    host.run(300);
    long from = shownTime(play);
    dt = runReal(3000);
    // At 2.0, dt = 3000 would ideally show 6000 ms; at least 4500 (dt·3/2) is required, which
    // leaves room for whole-second display.
    assertTrue("twice as fast: " + (shownTime(play) - from) + " in " + dt, shownTime(play) - from >= dt * 3 / 2);
  }

  /** Guides come first on a first play screen: each is dismissed with a tap; the next one follows. */
  private void dismissGuides(Activity play) {
    dismissGuides(host, play);
  }

  /**
   * Makes three rounds and runs the host before each so the next guide can attach. A round clicks
   * the decor's top child only when its class name contains "guideView", and does nothing
   * otherwise.
   */
  public static void dismissGuides(Host host, Activity play) {
    ViewGroup decor = (ViewGroup) play.getWindow().getDecorView();
    for (int i = 0; i < 3; i++) {
      host.run(100);
      View top = decor.getChildAt(decor.getChildCount() - 1);
      if (top.getClass().getName().contains("guideView")) top.performClick();
    }
  }

  /** Job 13: A-B repeat and skip silence are for buyers: a free user's tap opens the purchase screen. */
  @Test
  public void abRepeatAndSkipSilenceNeedPurchase() throws Exception {
    main = Recordings.filesTab(host);
    Recordings.record("talk.wav", 40, 1000);
    PlayActivity play = openFirst();
    dismissGuides(play);
    play.findViewById(R.id.iv_ab_repeat).performClick();
    host.run(200);
    // For a free user, both buttons open the purchase activity instead of acting; the test
    // finishes it each time to get back to the play screen.
    assertEquals("com.welnedor.android.purchase.PurchasingActivity", host.top().getClass().getName());
    host.top().finish();
    host.run(200);
    play.findViewById(R.id.iv_skip).performClick();
    host.run(200);
    assertEquals("com.welnedor.android.purchase.PurchasingActivity", host.top().getClass().getName());
    host.top().finish();
    host.run(200);

    // These preference values make the app treat the user as a buyer; `commit` writes them at
    // once, before the next tap.
    RuntimeEnvironment.getApplication().getSharedPreferences("purchasing", 0).edit() // a buyer
        .putBoolean("k_purchased", true).putLong("k_purchasing_expired_time", 0).commit();
    host.run(1000);
    long a = shownTime(play);
    play.findViewById(R.id.iv_ab_repeat).performClick(); // A
    assertEquals(play.getString(R.string.loop_begin), ShadowToast.getTextOfLatestToast());
    host.run(2000);
    long b = shownTime(play);
    play.findViewById(R.id.iv_ab_repeat).performClick(); // B: repeats A to B
    assertEquals(play.getString(R.string.loop_end), ShadowToast.getTextOfLatestToast());
    // Six runs of 500 ms make 3 s, more than the 2 s from A to B, so the position must wrap back
    // and never get more than 1 s past B.
    for (int i = 0; i < 6; i++) { // 3 s more would pass B without the repeat
      host.run(500);
      assertTrue("within A-B: " + shownTime(play) + " A " + a + " B " + b, shownTime(play) <= Math.max(a, b) + 1000);
    }
    play.findViewById(R.id.iv_ab_repeat).performClick(); // off
    // A third tap turns the repeat off.
    assertFalse(play.findViewById(R.id.iv_ab_repeat).isSelected());
    play.findViewById(R.id.iv_skip).performClick();
    assertEquals(play.getString(R.string.skip_silence_on), ShadowToast.getTextOfLatestToast());
    assertTrue(play.findViewById(R.id.iv_skip).isSelected());
  }

  /** Job 14: details show the file's size, duration, channels and rates, each beside its label; share sends its content URI. */
  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void detailsAndShare() throws Exception {
    // The fixed 360×640 dp screen gives the details dialog a known width for the layout checks
    // below.
    main = Recordings.filesTab(host);
    File f = new File(Recordings.record("note.wav", 2, 1000).getPath());
    PlayActivity play = openFirst();
    dismissGuides(play);
    play.findViewById(R.id.iv_more).performClick();
    popup(R.id.action_detail);
    host.run(200);
    DialogFragment details = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("FileDetailDialog");
    List<String> texts = Host.texts(details.getView());
    // The expected values are the name, formatted size, duration, channel count, sample rate, bit
    // rate and path.
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("note", FileUtil.formatSize(f.length()), "00:02", "1",
        "8000 Hz", "128 kbps", "/Music/audiorecorderlite/note.wav")));
    RecyclerView rows = details.getView().findViewById(R.id.rv);
    for (int i = 0; i < rows.getChildCount(); i++) { // the dialog is wide enough for each value beside its label, whole
      TextView value = rows.getChildAt(i).findViewById(R.id.tv_value);
      // Each value must be laid out, take at most three lines, fit its text in its own height and
      // end inside the list.
      assertTrue(value.getText() + " shown", value.getWidth() > 0 && value.getLayout().getLineCount() <= 3
          && value.getLayout().getHeight() <= value.getHeight() && rows.getChildAt(i).getBottom() <= rows.getHeight());
    }
    details.getView().findViewById(R.id.tv_confirm).performClick();
    host.run(100);
    // the screen is made again (a rotation, say) while the details show: it comes back, without them
    play.findViewById(R.id.iv_more).performClick();
    popup(R.id.action_detail);
    host.run(200);
    // The play screen is recreated while the details dialog is open; `play` is then fetched again,
    // and the details dialog must not come back.
    host.activities.get(host.activities.size() - 1).recreate();
    host.run(300);
    play = (PlayActivity) host.top();
    assertEquals(null, play.getSupportFragmentManager().findFragmentByTag("FileDetailDialog"));

    play.findViewById(R.id.iv_more).performClick();
    popup(R.id.action_share);
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // Share uses a content URI, not a file path.
    assertEquals("content", uri.getScheme());
    // The stream opened through the resolver reports the file's full length as available.
    assertEquals(f.length(), play.getContentResolver().openInputStream(uri).available());
  }

  /** Job 15: the play screen's guides show on the first visit only, one after the other, each gone on a tap. */
  @Test
  public void guidesShowOnce() throws Exception {
    main = Recordings.filesTab(host);
    Recordings.record("talk.wav", 5, 1000);
    PlayActivity play = openFirst();
    host.run(200);
    ViewGroup decor = (ViewGroup) play.getWindow().getDecorView();
    // On the first visit the skip-silence guide is on top, and the A-B guide follows once it is
    // tapped.
    View skipGuide = decor.getChildAt(decor.getChildCount() - 1);
    assertTrue(Host.texts(skipGuide).contains(play.getString(R.string.guide_skip)));
    skipGuide.performClick();
    host.run(100);
    View abGuide = decor.getChildAt(decor.getChildCount() - 1);
    assertTrue(Host.texts(abGuide).contains(play.getString(R.string.guide_ab)));
    abGuide.performClick();
    host.run(100);
    assertFalse(Host.texts(decor).contains(play.getString(R.string.guide_ab)));
    play.finish();
    host.run(200);
    play = openFirst();
    host.run(200);
    decor = (ViewGroup) play.getWindow().getDecorView();
    // The second visit shows no guides.
    assertFalse(Host.texts(decor).contains(play.getString(R.string.guide_skip)));
  }

  /** A wave view reused for a recording whose wave is in memory keeps that wave, not the one still loading. */
  @Test
  public void reusedWaveViewKeepsTheCachedWaveOfItsNewPath() throws Exception {
    // tone and gap are 2 s and 3 s WAVs, so their waves differ.
    String tone = Recordings.wav("tone.wav", 2).getPath(), gap = Recordings.wav("gap.wav", 3).getPath();
    WaveView view = new WaveView(host.app);
    WavespicLoader.getInstance().load(view, tone, false);
    Recordings.until(host, () -> ReflectionHelpers.getField(view, "mData") != null, "tone's wave");
    short[] toneWave = ReflectionHelpers.getField(view, "mData");
    WavespicLoader.getInstance().load(view, gap, false);
    // Loaded again from memory while gap's wave is still being made, tone's wave must stay in the
    // view.
    WavespicLoader.getInstance().load(view, tone, false); // from memory, while gap's wave is still made
    // The test waits until the loader's private pending map is empty, that is, until gap's load
    // has finished.
    Recordings.until(host, () -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(WavespicLoader.getInstance(),
        "waveViewHashMap")).isEmpty(), "gap's wave");
    // gap's finished load must not overwrite the wave the view now shows for tone.
    assertArrayEquals(toneWave, (short[]) ReflectionHelpers.getField(view, "mData"));
  }
}
