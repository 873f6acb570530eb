/*
 * Measures LineWrapLinearLayout and TextSeekBar directly with the application context, without any
 * activity.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag cloud's row layout and the volume screen's labelled seek bar, on their own. */
@RunWith(RobolectricTestRunner.class)
public class WedgitTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void goneChildTakesNoRoomInTheRows() {
    LineWrapLinearLayout rows = new LineWrapLinearLayout(context);
    // Three children of 40 by 20 go in a row 90 wide, with the middle one gone. The two shown take
    // 80 of the 90, so there is one row, 20 high, and the third sits at left 40. If the gone child
    // took room, 120 would exceed 90 and wrap the third to a second row.
    for (int i = 0; i < 3; i++) rows.addView(new View(context), new LinearLayout.LayoutParams(40, 20));
    rows.getChildAt(1).setVisibility(View.GONE);
    rows.measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    rows.layout(0, 0, 90, rows.getMeasuredHeight());
    assertEquals(20, rows.getMeasuredHeight()); // the two shown fit in one row
    assertEquals(40, rows.getChildAt(2).getLeft());
    assertEquals(0, rows.getChildAt(2).getTop());
  }

  @Test
  public void seekBarTakesAMaximumOfZero() {
    TextSeekBar bar = new TextSeekBar(context);
    bar.setProgress(5);
    // Setting the maximum to 0 after progress 5 must bring the progress to 0 once the main looper
    // has run its posted work.
    bar.setMax(0); // e.g. for an empty recording
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, bar.getProgress());
  }
}
