/*
 * Runs the app under Robolectric as a program: main starts a local server that sets api.base.url
 * and feedback.base.url, runs Session through JUnitCore, prints each failure's trace and exits
 * with 0 on success or 1 otherwise. Session starts the launcher, accepts the agreement dialog if
 * one appears, then prints the top activity's texts and a screenshot result.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (`mvn -q test-compile exec:java`): the app's launcher under Robolectric, outside a test run. */
public class AppMain {
  public static void main(String[] args) throws Exception {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    server.StandInServer.start(); // the stand-in API and feedback server; sets api.base.url and feedback.base.url
    // Going through JUnitCore lets the Robolectric runner set up the Android environment that
    // Session needs.
    Result r = JUnitCore.runClasses(Session.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public static class Session {
    @Test
    public void run() throws Exception {
      Host host = new Host();
      Activity a = host.start();
      // One second of pumping lets startup finish and any dialog appear.
      host.pump(1000);
      android.app.Dialog d = Host.dialog();
      if (d != null) { // first run: the agreement consent; accept it
        View v = d.getWindow().getDecorView();
        System.out.println("dialog: " + Host.texts(v));
        System.out.println("screenshot " + Host.screenshot(v, "consent"));
        Host.click(v, host.app.getString(R.string.agreement_agree));
        host.pump(1000);
      }
      // Read again, as accepting the dialog may have changed the front activity.
      a = host.top();
      System.out.println(a.getClass().getSimpleName() + " is " + (a.isFinishing() ? "finishing" : "shown") + ": "
          + Host.texts(a.getWindow().getDecorView()));
      System.out.println("screenshot " + Host.screenshot(a.getWindow().getDecorView(), "start"));
    }
  }
}
