/*
 * Writes a tags file as an earlier run would leave it, then checks that AudioTagHelper loads it in
 * the background and tells a listener when the tags are in. Short sleeps alternate with
 * main-looper idling so a result posted from the loading thread gets delivered.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Recordings;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class AudioTagHelperTest {
  /** The tags saved by an earlier run load in the background; a screen shown meanwhile is told when they are in. */
  @Test
  public void loadedTagsAreReportedToListeners() throws Exception {
    Recordings.freshApp();
    File dir = FileUtil.getTagsDir();
    dir.mkdirs();
    // Two entries are separated by ",,", and each pairs a key with a title through ">>". The
    // asserts below expect key 1 to map to home, the listener to get 2, and car to come first in
    // getTags.
    FileUtil.saveToFile("1>>home,,2>>car", new File(dir, "tags"), false);
    List<Integer> told = new ArrayList<>();
    AudioTagHelper.getInstance().addOnDataChangedListener(told::add);
    // Polls at most 200 times at 10 ms each, about two seconds, and stops as soon as the listener
    // has been told.
    for (int i = 0; i < 200 && told.isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(List.of(2), told);
    assertEquals("car", AudioTagHelper.getInstance().getTags().get(0).getTitle());
    assertEquals("home", AudioTagHelper.getInstance().getTagValue("1"));
  }
}
