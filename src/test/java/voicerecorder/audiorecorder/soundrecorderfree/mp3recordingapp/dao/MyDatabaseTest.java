/*
 * Checks that audio rows make a full round trip through the DAO. Each insert goes in with no id
 * set and keeps the row id it returns. Inserting a row with an id already in use fails with a
 * constraint error. An update and a delete take effect, and getAll returns the rows newest id
 * first. All DAO calls run on one worker thread, and the test thread only reads the finished list.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

  @Test
  public void audioRowsAreWrittenUpdatedDeletedAndReadBackNewestFirst() throws Exception {
    // The database file has to exist before getInstance opens it, so a failed create stops the
    // test before any DAO call.
    assertTrue(MyDatabase.createDbFile());
    AudioDao dao = MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getAudioDao();
    ExecutorService worker = Executors.newSingleThreadExecutor(); // Room refuses the main thread
    // Future.get blocks until the worker's block ends and rethrows anything thrown inside it, so a
    // failed assertion there still fails the test.
    List<Audio> rows = worker.submit(() -> {
      Audio a = audio("/music/a.m4a", "1000,2000");
      a.setId(dao.insert(a)); // as MyAudioHelper.insertAudio: id 0 in, the new row id back
      Audio b = audio("/music/b.m4a", null);
      b.setId(dao.insert(b));
      try {
        // b already holds the id its first insert returned, so this insert reuses an existing
        // primary key.
        dao.insert(b); // the same id again
        fail("a clashing id must abort the insert");
      } catch (SQLiteConstraintException expected) {
      }
      b.setTags("work");
      b.setState(100);
      dao.update(b);
      Audio c = audio("/music/c.m4a", null);
      c.setId(dao.insert(c));
      // c is removed again by its id, so a list of exactly two rows also proves that delete
      // worked.
      dao.delete(c.getId());
      return dao.getAll();
    }).get();
    worker.shutdown();

    assertEquals(2, rows.size());
    Audio b = rows.get(0), a = rows.get(1);
    assertEquals("/music/b.m4a", b.getPath());
    assertEquals("work", b.getTags());
    assertEquals(100, b.getState());
    assertTrue(b.getId() > a.getId() && a.getId() > 0);
    assertEquals("/music/a.m4a", a.getPath());
    // The values set by audio() come back unchanged: 5000 ms, flag 2, info version 1 and create
    // time 1234.
    assertEquals(5000, a.getDuration());
    assertEquals(2, a.getFromFlag());
    assertEquals("1000,2000", a.getInfo());
    assertEquals(1, a.getInfoVersion());
    assertEquals(1234L, a.getCreateTime());
    assertNull(a.getTags());
    assertNull(a.getTextPath());
  }

  /**
   * No id is set here, so every insert of a new row gets its own.
   */
  private static Audio audio(String path, String info) {
    Audio a = new Audio();
    a.setPath(path);
    a.setDuration(5000);
    a.setFromFlag(2);
    a.setInfo(info);
    a.setInfoVersion(1);
    a.setCreateTime(1234L);
    return a;
  }
}
