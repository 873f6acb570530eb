package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.CutTimeRegular;

/** Registered layouts reach their generated bindings through the mappers, root and view tags. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
  @Test
  public void registeredLayoutsInflateToTheirBindings() {
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    // a variable bound to a tag-found view; the layout tag is consumed and the binding kept on the root
    DialogFileMoreBinding more = DataBindingUtil.inflate(inflater, R.layout.dialog_file_more, null, false);
    assertTrue(more instanceof DialogFileMoreBindingImpl);
    Audio row = new Audio();
    row.setPath("/records/memo 1.mp3");
    MyAudio audio = new MyAudio(row);
    more.setData(audio);
    more.executePendingBindings();
    assertEquals(audio.getName(), ((TextView) ((ViewGroup) more.getRoot()).getChildAt(0)).getText().toString());
    assertNull(more.getRoot().getTag());
    assertSame(more, DataBindingUtil.getBinding(more.getRoot()));

    // a ViewStub found by id: the layout it inflates gets its own binding
    ActivityWebBinding web = DataBindingUtil.inflate(inflater, R.layout.activity_web, null, false);
    web.vsb.getViewStub().inflate();
    assertTrue(web.vsb.getBinding() instanceof ViewNoDataBindingImpl);

    // a widget binding its layout into itself: once shown (rebinds wait for a window), "+" reaches CutTimeRegular.onAdd
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    CutTimeRegular regular = new CutTimeRegular(screen);
    screen.setContentView(regular);
    long[] value = {-1};
    regular.setValue(0, 1000, v -> value[0] = v);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    ((ViewGroup) regular.getChildAt(0)).getChildAt(2).performClick();
    assertEquals(100, value[0]);
  }
}
