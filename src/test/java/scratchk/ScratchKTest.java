package scratchk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.MoreAppActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchKTest {
  @Test
  public void more() throws Exception {
    MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20); }
    RecyclerView rv = a.findViewById(R.id.recyclerView);
    System.out.println("ROWS " + rv.getAdapter().getItemCount() + " " + Host.texts(a.getWindow().getDecorView()));
    android.view.View v = android.view.LayoutInflater.from(a).inflate(R.layout.activity_setting, null);
    a.setContentView(v);
    for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
    System.out.println("SET " + Host.texts(v));
    voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit.SettingsItemView s = v.findViewById(R.id.setting_call_in);
    System.out.println("SW " + s.isChecked() + " " + v.findViewById(R.id.item_title).getClass());
    new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.UpgradeDialog(a, "2.0", "memo", true).show();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("DLG " + Host.texts(Host.dialog().getWindow().getDecorView()));
  }
}
