package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.MyDatabase;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.WavespicLoader;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

/**
 * Recordings for the file tests, as the recorder leaves them (a WAV in the recordings folder, listed through
 * MyAudioHelper.addRecorderAudio), and the way to the Files tab from the app's start.
 */
public final class Recordings {
  public static final int RATE = 8000;

  private Recordings() {}

  /** A fresh app: no singletons from an earlier test, permissions granted, the agreement accepted. */
  public static void freshApp() throws ReflectiveOperationException {
    for (Class<?> c : new Class<?>[] {MyAudioHelper.class, MyDatabase.class, SPUtil.class, AudioTagHelper.class,
        LockHelper.class, WavespicLoader.class}) {
      for (Field f : c.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
          f.setAccessible(true);
          f.set(null, null);
        }
      }
    }
    Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's folders
    roots.setAccessible(true);
    ((java.util.Map<?, ?>) roots.get(null)).clear();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
    SPUtil.getInstance().setAgreementAccepted(true);
  }

  public static void until(Host host, BooleanSupplier done, String what) {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.run(100);
    Assert.assertTrue(what, done.getAsBoolean());
  }

  /** Starts the app and opens the Files tab; the main screen. */
  public static MainActivity filesTab(Host host) {
    host.start();
    until(host, () -> host.top() instanceof MainActivity, "main screen");
    MainActivity main = (MainActivity) host.top();
    find(main.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
    until(host, () -> MyAudioHelper.getInstance().isInitCompleted(), "recordings loaded");
    return main;
  }

  /** Taps the shown text under root as a finger does: the nearest view around it that takes taps gets it. */
  public static void tap(View root, String text) {
    View v = text(root, text);
    Assert.assertNotNull(text + " shown", v);
    while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
  }

  private static View text(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View t = text(((ViewGroup) v).getChildAt(i), text);
      if (t != null) return t;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends View> T find(View v, Class<T> cls) {
    if (cls.isInstance(v) && v.getVisibility() == View.VISIBLE) return (T) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      T t = find(((ViewGroup) v).getChildAt(i), cls);
      if (t != null) return t;
    }
    return null;
  }

  /**
   * A 16-bit mono WAV of the given seconds in the recordings folder: a tone, with a silent second in the
   * middle.
   */
  public static File wav(String name, int seconds) throws IOException {
    File f = new File(FileUtil.getAppRecorderDir(), name);
    int n = RATE * seconds;
    ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes()).putInt(2 * n);
    for (int i = 0; i < n; i++) {
      boolean silent = seconds > 2 && i / RATE == seconds / 2;
      b.putShort(silent ? 0 : (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
    }
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(b.array());
    }
    return f;
  }

  /** Lists a recording as the recorder does when it saves one. */
  public static MyAudio record(String name, int seconds, long createTime) throws IOException {
    File f = wav(name, seconds);
    MyAudioHelper.getInstance().addRecorderAudio(f.getAbsolutePath(), seconds * 1000L, createTime, new ArrayList<>(), 0);
    return MyAudioHelper.getInstance().getItem(0);
  }
}
