package scratchk;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.HostMedia;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.AudioSoundChangeActivityVM;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class ScratchVmTest {
  @Test
  public void vm() throws Exception {
    HostMedia.install();
    int n = 16000;
    ByteBuffer pcm = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < n; i++) pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
    File f = new File(FileUtil.getAppRecorderDir(), "tone.wav");
    f.getParentFile().mkdirs();
    java.nio.file.Files.write(f.toPath(), new byte[44]);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getAbsolutePath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1), pcm.array());
    AudioSoundChangeActivityVM vm = new AudioSoundChangeActivityVM(RuntimeEnvironment.getApplication());
    vm.change(f.getAbsolutePath(), 9, 1.2f, 1.5f);
    for (int i = 0; i < 100 && vm.canPlay.getValue() == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
    File out = new File(vm.path.getValue());
    System.out.println("OUT " + vm.canPlay.getValue() + " " + out + " " + out.length());
  }
}
