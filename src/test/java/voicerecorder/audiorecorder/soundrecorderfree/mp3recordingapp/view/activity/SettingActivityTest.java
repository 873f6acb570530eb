/*
 * Drives the drawer and settings screens from the main screen through Host. It covers the toggle
 * and option rows, the microphone source screen, the FAQ and privacy pages, the version check, the
 * more-apps list, sharing, and the rating dialog. Every test begins with freshApp and reaches
 * screens by finding visible text and clicking its nearest clickable parent. External intents are
 * read from host.external and dialogs from Host.dialog. A pro-only option is checked by landing on
 * the purchase screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.slider.Slider;
import com.mibezo.ratelib.RateDialogActivity;
import com.welnedor.recorder.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import static voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings.until;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.MyDatabase;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioSourceHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.RecorderConfigHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

/** Jobs 28 to 33 (issue [K]): settings, microphone source, web pages, upgrade prompt, more apps and share, rating. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
  /**
   * JUnit builds a new test instance for each test, so each test gets its own Host.
   */
  private final Host host = new Host();
  private MainActivity main;

  @Before
  public void setUp() throws Exception {
    freshApp();
  }

  /** A fresh app: no singletons left by an earlier test, permissions granted, the agreement accepted. */
  static void freshApp() throws IllegalAccessException {
    // Nulls every static, non-final field typed as its own class, so no instance kept by an
    // earlier test is left in these helpers.
    for (Class<?> c : new Class<?>[] {AudioRecordHelper.class, MyAudioHelper.class, MyDatabase.class, SPUtil.class}) {
      for (java.lang.reflect.Field f : c.getDeclaredFields()) {
        if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
          f.setAccessible(true);
          f.set(null, null);
        }
      }
    }
    // The permissions are granted before any screen starts, together with the accepted agreement
    // below.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
    SPUtil.getInstance().setAgreementAccepted(true);
  }

  private MainActivity startMain() {
    host.start();
    until(host, () -> host.top() instanceof MainActivity, "main screen");
    main = (MainActivity) host.top();
    // Most rows tapped by the tests are in the drawer, so it is opened and given 100 ms to show.
    main.showLeft(); // the drawer
    host.run(100);
    return main;
  }

  private String str(int id) {
    return host.app.getString(id);
  }

  /** Taps the row (the nearest clickable parent) of the shown text on the top screen. */
  private void tap(String text) {
    // The search covers the whole window of the screen now on top.
    tapIn(host.top().getWindow().getDecorView(), text);
  }

  private void tapIn(View root, String text) {
    View v = find(root, text);
    // Retries up to 20 times with 100 ms runs, about two seconds, before giving up.
    for (int i = 0; i < 20 && v == null; i++) { // not laid out yet
      host.run(100);
      v = find(root, text);
    }
    while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
    assertNotNull("a row " + text + " in " + Host.texts(root), v);
    v.performClick();
    // The pump lets the click open its screen or dialog before the caller checks.
    host.pump();
  }

  private static View find(View v, String text) {
    // Only GONE views are skipped, so INVISIBLE ones are still searched, unlike Recordings.tap.
    if (v.getVisibility() == View.GONE) return null; // a closing drawer stays INVISIBLE: no drawing on the host
    // contentEquals compares the shown CharSequence, so styled text still matches the plain
    // string.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View f = find(((ViewGroup) v).getChildAt(i), text);
      if (f != null) return f;
    }
    return null;
  }

  /** Picks a row of the option dialog that shows now. */
  private void pick(int row) {
    // The row index is passed as both position and id to the dialog's list.
    ListView list = ((AlertDialog) Host.dialog()).getListView();
    list.performItemClick(null, row, row);
    host.pump();
  }

  private SettingActivity settings() {
    startMain();
    tap(str(R.string.setting));
    assertTrue(host.top() instanceof SettingActivity);
    return (SettingActivity) host.top();
  }

  @Test
  public void settingsRowsChangeWhatTheyName() {
    settings();
    AudioRecordHelper recorder = AudioRecordHelper.getInstance();
    RecorderConfigHandler config = recorder.getRecorderConfigHandler();
    // The starting values are read first, so the asserts check that each tap flipped its setting
    // rather than expecting a fixed value.
    boolean call = recorder.pauseOnCall(), screenOn = SPUtil.getInstance().getLockScreen(), noise = recorder.isNoiseSuppressor();
    tap(str(R.string.pause_on_call));
    tap(str(R.string.keep_screen_on));
    tap(str(R.string.noise_suppressor));
    assertEquals(!call, recorder.pauseOnCall());
    assertEquals(!screenOn, SPUtil.getInstance().getLockScreen());
    assertEquals(!noise, recorder.isNoiseSuppressor());
    // A second tap on the same row brings the value back, so the toggle works both ways.
    tap(str(R.string.noise_suppressor));
    assertEquals(noise, recorder.isNoiseSuppressor());

    tap(str(R.string.out_format));
    // Format row 3 gives the .mp3 suffix, and quality row 2 sets params[0], the rate, to 16000.
    pick(3);
    assertEquals(".mp3", config.getRecorderSuffix());
    tap(str(R.string.recorder_quality));
    pick(2);
    assertEquals(16000, config.getRecorderParams()[0]);
    // the lossless row is pro: a free user is sent to the purchase screen and keeps the rate
    tap(str(R.string.recorder_quality));
    // Quality row 0 is the pro one. The rate staying at 16000 shows the choice was not applied.
    pick(0);
    assertEquals("PurchasingActivity", host.top().getClass().getSimpleName());
    assertEquals(16000, config.getRecorderParams()[0]);
    host.top().finish();
    host.pump();

    tap(str(R.string.pause_on_power_low));
    // Row 1 turns pausing on at level 10.
    pick(1);
    assertTrue(recorder.isPauseOnPowerLow());
    assertEquals(10, recorder.getPausePowerLevel());
    tap(str(R.string.voice_effect));
    assertEquals("PurchasingActivity", host.top().getClass().getSimpleName());
  }

  @Test
  public void micSourceSavesTheModeAndGainAndKeepsProModesBehindPurchase() {
    settings();
    tap(str(R.string.recorder_mic_source));
    MicSourceActivity mic = (MicSourceActivity) host.top();
    // The title takes clicks only once the modes are loaded.
    until(host, () -> host.top().findViewById(R.id.tv_source_title).hasOnClickListeners(), "modes loaded");
    AudioSourceHandler sources = AudioRecordHelper.getInstance().getAudioSourceHandler();

    // the speaker capture is pro: chosen and submitted, it opens the purchase screen and is not saved
    choose(mic, sources.getAudioSourceMode(AudioSourceHandler.AudioSource.REMOTE_SUBMIX).getTitle());
    // Choosing the speaker capture mode first shows a tip dialog, which is dismissed before save
    // is tapped.
    Dialog tip = Host.dialog();
    assertNotNull("the screen capture tip", tip);
    tip.dismiss();
    tapIn(mic.getWindow().getDecorView(), str(R.string.save));
    assertEquals("PurchasingActivity", host.top().getClass().getSimpleName());
    host.top().finish();
    host.pump();

    // The interview mode is saved with gain 0.5, and the save then finishes the screen.
    choose(mic, sources.getAudioSourceMode(AudioSourceHandler.AudioSource.INTERVIEW).getTitle());
    Slider gain = mic.findViewById(R.id.slider_item);
    gain.setValue(0.5f);
    tapIn(mic.getWindow().getDecorView(), str(R.string.save));
    until(host, () -> sources.getCurrentMode() == AudioSourceHandler.AudioSource.INTERVIEW, "mode saved");
    assertTrue(mic.isFinishing());
    // The gain is read back with 0 and 1f as the extra arguments and compared within 1e-4.
    assertEquals(0.5f, SPUtil.getInstance().getRecordSourceVolume(AudioSourceHandler.AudioSource.INTERVIEW, 0, 1f), 1e-4);
    assertEquals("the next recording has the mode's channels", 2,
        AudioRecordHelper.getInstance().getRecorderConfigHandler().getRecordChannelCount());
  }

  private void choose(MicSourceActivity mic, String title) {
    // the mode list opens by itself on the first visit
    until(host, () -> !SPUtil.getInstance().unreadItemShowAble("source_mode"), "first visit");
    host.pump();
    PopupWindow pop = shadowOf(host.app).getLatestPopupWindow();
    // If the list is not showing, tapping the current title opens it.
    if (pop == null || !pop.isShowing()) {
      tapIn(mic.getWindow().getDecorView(), ((TextView) mic.findViewById(R.id.tv_source_title)).getText().toString());
      pop = shadowOf(host.app).getLatestPopupWindow();
    }
    assertTrue(pop.isShowing());
    RecyclerView list = (RecyclerView) pop.getContentView().findViewById(R.id.recyclerView);
    // The popup's list is measured and laid out by hand in a 1000 × 3000 area so its rows exist
    // before the text search.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 3000);
    tapIn(list, title);
    // The title shows the mode just tapped, which proves the choice reached the screen.
    assertEquals(title, ((TextView) mic.findViewById(R.id.tv_source_title)).getText().toString());
  }

  @Test
  public void webPagesLoadTheFaqAndThePrivacyPolicy() {
    // The FAQ row is in the drawer, and its page is the FAQ URL for en.
    startMain();
    tap(str(R.string.common_problems));
    WebActivity web = (WebActivity) host.top();
    assertEquals(UriHelper.getFAQUrl("en"), shadowOf((android.webkit.WebView) web.findViewById(R.id.wbv)).getLastLoadedUrl());
    assertEquals(str(R.string.common_problems), web.getTitle().toString());
    web.finish();
    host.pump();
    // The privacy policy row is under settings, and its page is the privacy URL for default.
    tap(str(R.string.setting));
    tap(str(R.string.privacy_policy));
    web = (WebActivity) host.top();
    assertEquals(Constants.getPrivacyUrl("default"), shadowOf((android.webkit.WebView) web.findViewById(R.id.wbv)).getLastLoadedUrl());
  }

  @Test
  public void anUpgradeIsOfferedOnlyForANewerServerVersion() throws Exception {
    // the stand-in server offers version 1: for this app (1) it is the latest
    settings();
    assertNull(Host.dialog());
    tap(str(R.string.version));
    until(host, () -> str(R.string.is_latest_version).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "latest");
    assertNull(Host.dialog());

    // an older app (0) is offered the server's version, whose upgrade opens its download page
    PackageInfo info = shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName());
    // Both the int and the long version code are set to 0, so either one the app reads shows the
    // older version.
    info.versionCode = 0;
    info.setLongVersionCode(0);
    tap(str(R.string.version));
    until(host, () -> Host.dialog() != null, "upgrade dialog");
    AlertDialog dialog = (AlertDialog) Host.dialog();
    // The positive button sends a view intent whose data ends in .apk.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.pump();
    Intent view = host.external.get(host.external.size() - 1);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertTrue(view.getDataString().endsWith(".apk"));
  }

  @Test
  public void moreAppsListsItsRowsAndTheAppIsShared() {
    startMain();
    tap(str(R.string.more_app));
    Activity more = host.top();
    assertTrue(more instanceof MoreAppActivity);
    RecyclerView list = more.findViewById(R.id.recyclerView);
    // The list is expected to show five apps.
    assertEquals(5, list.getAdapter().getItemCount());
    // The search is depth-first, so it taps the first Install text found.
    tapIn(list, str(R.string.install));
    assertTrue(host.external.get(host.external.size() - 1).getDataString().contains("com.tianxingjian.screenshot"));
    more.finish();
    host.pump();

    tap(str(R.string.share_app));
    Intent chooser = host.external.get(host.external.size() - 1);
    // The share may arrive wrapped in a chooser, so the text is read from the inner intent if
    // there is one, or else from the intent itself.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    String text = (send == null ? chooser : send).getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.startsWith(str(R.string.share_app_in_wall)) && text.endsWith("&utm_source=vr_setting_share"));
  }

  @Test
  public void theRateDialogFollowsItsCountersAndALowRatingOpensFeedback() {
    startMain();
    // The first showRate only counts, and the second one opens RateDialogActivity.
    main.showRate(); // the first save only counts
    host.pump();
    assertTrue(host.top() instanceof MainActivity);
    main.showRate();
    host.pump();
    assertTrue(host.top() instanceof RateDialogActivity);
    // a finger put on the first star and dragged on past the last one gives five stars
    java.util.List<Float> ratings = new java.util.ArrayList<>();
    com.mibezo.ratelib.RateHelper.getInstance().addOnRatingChangedListener((version, changed, rating) -> ratings.add(rating));
    View bar = host.top().findViewById(com.mibezo.ratelib.R.id.rating_bar);
    // The drag starts at x = 1 and runs to three times the bar's width. It should report one
    // rating of 5.
    voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.EditToolsTest.drag(bar, 1, bar.getWidth() * 3);
    assertEquals(java.util.Arrays.asList(5f), ratings);
    host.pump();

    tap(str(R.string.setting));
    tap(str(R.string.rate_us));
    RateDialogActivity rate = (RateDialogActivity) host.top();
    // A one-star rating must lead on to the feedback screen.
    rate.onRatingChanged(1);
    until(host, () -> host.top().getClass().getSimpleName().equals("FeedbackActivity"), "feedback screen");
  }
}
