package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.StandInServer;

/**
 * Surefire's listener: starts the stand-in API and feedback server once for the whole test run, before any
 * application is created, so the app's base URLs (system properties) point at it in every test.
 */
public class StandInServerListener extends RunListener {
  @Override
  public void testRunStarted(Description description) throws Exception {
    StandInServer.start();
  }

  @Override
  public void testStarted(Description description) throws Exception {
    StandInServer.start();
  }
}
