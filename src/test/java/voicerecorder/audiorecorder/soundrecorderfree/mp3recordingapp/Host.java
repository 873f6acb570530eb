package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the Android host for the app under Robolectric, for the start command and the tests: starts the launcher
 * activity of the manifest, follows the activities that the app starts (handing results back), and creates and
 * starts the services that it starts (Robolectric itself only records those intents).
 */
public class Host {
  public final Application app = RuntimeEnvironment.getApplication();
  /** Live activities, the top last. */
  public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
  public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
  /** Intents that leave the app (pickers, share, web), for the tests to look at. */
  public final List<Intent> external = new ArrayList<>();
  private final Map<Activity, int[]> callers = new LinkedHashMap<>();
  { HostMedia.install(); } // microphone and codecs of the host
  { // the host's shared storage holds its public folders (Music, ...), as on a device
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC).getParentFile().toPath());
  }

  /**
   * The app's process ends, as when the system kills it: its activities and services go without a callback, and its
   * threads that read the microphone stop there. What it wrote stays on disk; the next start() is a new process.
   */
  public void kill() {
    HostMedia.process++;
    activities.clear();
    services.clear();
    callers.clear();
  }

  /** Starts the manifest's launcher activity and lets it settle. */
  public Activity start() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new IllegalStateException("the manifest names no launcher activity");
    launch(launch, null, -1);
    pump();
    return top();
  }

  public Activity top() {
    return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
  }

  @SuppressWarnings("unchecked")
  public <T extends Activity> T top(Class<T> cls) {
    return (T) top();
  }

  /** Runs the main looper and background work for a while, following activities and services. */
  public void pump() {
    pump(300);
  }

  public void pump(int millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      while (follow()) shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    } while (System.currentTimeMillis() < end);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Lets host time pass: the clock (SystemClock) moves on with the real time in 10 ms steps, so the app's timers,
   * its player and the audio output run.
   */
  public void run(int millis) {
    for (int t = 0; t < millis; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
      while (follow()) shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
  }

  /** Pumps until the condition holds (an answer of the stand-in server, say), at most 5 s; returns it. */
  public boolean until(java.util.function.BooleanSupplier condition) {
    for (int t = 0; t < 5000 && !condition.getAsBoolean(); t += 20) pump(20);
    return condition.getAsBoolean();
  }

  private boolean follow() {
    boolean moved = false;
    Activity top;
    ShadowActivity.IntentForResult next;
    Intent started;
    while ((top = top()) != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
      launch(next.intent, top, next.requestCode);
      moved = true;
    }
    while (top() == null && (started = shadowOf(app).getNextStartedActivity()) != null) {
      launch(started, null, -1);
      moved = true;
    }
    Intent service;
    while ((service = shadowOf(app).getNextStartedService()) != null) {
      startService(service);
      moved = true;
    }
    while ((service = shadowOf(app).getNextStoppedService()) != null) {
      ServiceController<?> c = service.getComponent() == null ? null : services.remove(cls(service.getComponent()));
      if (c != null) c.destroy();
    }
    for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
      Activity a = c.get();
      if (a.isFinishing() || a.isDestroyed()) {
        activities.remove(c);
        if (!a.isDestroyed()) c.pause().stop().destroy();
        int[] req = callers.remove(a);
        if (req != null) {
          Activity caller = null;
          for (ActivityController<? extends Activity> o : activities) if (System.identityHashCode(o.get()) == req[0]) caller = o.get();
          if (caller != null) {
            shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
          }
        }
        if (!activities.isEmpty() && a == lastTop) activities.get(activities.size() - 1).resume();
        moved = true;
      }
    }
    lastTop = top();
    return moved;
  }

  private Activity lastTop;

  private void launch(Intent intent, Activity caller, int requestCode) {
    ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
    if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
      external.add(intent);
      return;
    }
    Class<? extends Activity> cls = cls(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name)).asSubclass(Activity.class);
    Intent copy = new Intent(intent).setClassName(app, cls.getName());
    if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, copy).setup();
    activities.add(c);
    if (caller != null && requestCode >= 0) callers.put(c.get(), new int[] {System.identityHashCode(caller), requestCode});
    lastTop = c.get();
  }

  /** Creates (once) and starts a service of the app, as the system does for startService. */
  public Service startService(Intent intent) {
    ComponentName cn = intent.getComponent();
    if (cn == null) {
      ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
      if (ri == null) { external.add(intent); return null; }
      cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
    }
    Class<? extends Service> cls = cls(cn).asSubclass(Service.class);
    ServiceController<? extends Service> c = services.get(cls);
    if (c == null) {
      c = Robolectric.buildService(cls, intent).create();
      services.put(cls, c);
    }
    c.withIntent(intent).startCommand(0, 1);
    return c.get();
  }

  /**
   * Binds a quick-settings tile service as the system does: it gets a Tile and a stand-in of the system's QS
   * service, which starts the PendingIntent of startActivityAndCollapse. Call onStartListening/onClick on it.
   */
  public <T extends TileService> T bindTile(Class<T> cls) {
    Tile tile = new Tile();
    IQSService[] qs = new IQSService[1];
    Binder binder = new Binder() {
      @Override
      public IInterface queryLocalInterface(String descriptor) { return qs[0]; }
    };
    qs[0] = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(), new Class<?>[] {IQSService.class}, (p, m, a) -> {
      switch (m.getName()) {
        case "getTile": return tile;
        case "asBinder": return binder;
        case "toString": return "host QS service";
        case "startActivity": ((PendingIntent) a[1]).send(); return null;
        default: return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
      }
    });
    Bundle extras = new Bundle();
    extras.putBinder("service", binder);
    extras.putBinder("token", new Binder());
    ServiceController<T> c = Robolectric.buildService(cls, new Intent(app, cls).putExtras(extras)).create().bind();
    services.put(cls, c);
    return c.get();
  }

  @SuppressWarnings("unchecked")
  public <T extends Service> T service(Class<T> cls) {
    ServiceController<?> c = services.get(cls);
    return c == null ? null : (T) c.get();
  }

  private static Class<?> cls(ComponentName cn) {
    try {
      return Class.forName(cn.getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs the top screen's animations (a sliding drawer) to their end, as the display's frames do: advances the clock and draws. */
  public void frame() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    View v = top().getWindow().getDecorView();
    v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    pump();
  }

  /** The dialog shown last, while it shows; null otherwise. */
  public static android.app.Dialog dialog() {
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  /** Clicks the first shown view under v whose text is the given one; false when there is none. */
  public static boolean click(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
    return false;
  }

  /** The texts that the top screen shows, in order. */
  public static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
  }

  /** Draws a view into a PNG (real pixels need @GraphicsMode(NATIVE)). */
  public static File screenshot(View view, String name) throws IOException {
    File png = new File("target/screenshots/" + name + ".png");
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bmp));
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }
}
