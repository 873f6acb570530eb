/*
 * Drives the quick-settings tile service against the app run by Host. The first test reads the
 * tile while idle, starts recording from the recorder page, and reads the tile again. The second
 * test taps the tile with no activity open and waits for the main screen and a running recording.
 * Each test starts from a reset app with output format index 4 set. tearDown cancels any recording
 * still running.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.service.quicksettings.Tile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragmentTest;

/** Job 9 (issue [E]): the quick-settings tile shows the recording state; a tap opens the recorder and records. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTileServiceTest {
  private Host host;

  @Before
  public void setUp() throws Exception {
    RecorderFragmentTest.freshApp();
    SPUtil.getInstance().setOutFormatIndex(4);
    host = new Host();
  }

  @After
  public void tearDown() {
    // The recording is cancelled only if it was started, so a test that never recorded leaves the
    // helper alone. The run of 300 ms then lets posted work finish before the next test.
    if (AudioRecordHelper.getInstance().isStarted()) AudioRecordHelper.getInstance().cancel();
    host.run(300);
  }

  @Test
  public void tileShowsStartWhenIdleAndStopWhileRecording() {
    RecorderTileService tile = host.bindTile(RecorderTileService.class);
    // The tile state is read only here, so this call is made again once recording has started.
    tile.onStartListening();
    assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    assertEquals(tile.getString(R.string.shortcut_start_recorder), tile.getQsTile().getLabel());

    host.start();
    Recordings.until(host, () -> host.top() instanceof MainActivity, "main screen");
    RecorderFragmentTest.recorderPage(host.top()).switchRecord();
    // The wait for recording starts only after the quality dialog is closed.
    RecorderFragmentTest.closeQualityDialog(host);
    Recordings.until(host, () -> AudioRecordHelper.getInstance().isRecording(), "recording");
    tile.onStartListening();
    assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    assertEquals(tile.getString(R.string.shortcut_stop_recorder), tile.getQsTile().getLabel());
  }

  @Test
  public void tapFromColdStartOpensTheRecorderAndRecords() {
    // No screen is open yet, so the tap below starts from a cold app.
    assertNull(host.top());
    RecorderTileService tile = host.bindTile(RecorderTileService.class);
    tile.onClick();
    Recordings.until(host, () -> host.top() instanceof MainActivity, "recorder page opened");
    RecorderFragmentTest.closeQualityDialog(host);
    Recordings.until(host, () -> AudioRecordHelper.getInstance().isRecording(), "recording");
    // Half a second of host time lets the recorded duration move past zero.
    host.run(500);
    assertTrue(AudioRecordHelper.getInstance().getRecorderDuration() > 0);
  }
}
