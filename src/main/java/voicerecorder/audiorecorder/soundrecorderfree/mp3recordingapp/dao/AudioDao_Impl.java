/*
 * Implements AudioDao on Room by turning each call into SQL against the Audio table. The
 * constructor builds three statement adapters on the shared database: one for insert, one for
 * delete and one for update. Each write method runs its statement inside a transaction that
 * commits only if the statement finishes without throwing. getAll copies every cursor row into a
 * fresh Audio. delete by ids builds its IN list at call time to fit the number of ids passed.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;

@SuppressWarnings("unchecked")
public final class AudioDao_Impl implements AudioDao {
  /**
   * Database whose connection and transactions every method here uses; all three adapters are
   * built on it too.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement plus the code that copies an Audio's fields into its eleven
   * parameters.
   */
  private final EntityInsertionAdapter<Audio> __insertionAdapterOfAudio;

  private final EntityDeletionOrUpdateAdapter<Audio> __deletionAdapterOfAudio;

  private final EntityDeletionOrUpdateAdapter<Audio> __updateAdapterOfAudio;

  public AudioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudio = new EntityInsertionAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an Audio whose id is still 0 gets an id
        // chosen by the database. Any nonzero id is stored as given, and OR ABORT makes a clash
        // with an existing id throw.
        return "INSERT OR ABORT INTO `Audio` (`id`,`path`,`duration`,`fromFlag`,`info`,`infoVersion`,`tags`,`createTime`,`textPath`,`onlineTextPath`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        // Slot order must match the column list in createQuery: slot 1 is id and slot 11 is state.
        stmt.bindLong(1, value.getId());
        // Null text fields are bound as SQL NULL rather than being passed to bindString.
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getFromFlag());
        if (value.getInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInfo());
        }
        stmt.bindLong(6, value.getInfoVersion());
        if (value.getTags() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTags());
        }
        stmt.bindLong(8, value.getCreateTime());
        if (value.getTextPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTextPath());
        }
        if (value.getOnlineTextPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOnlineTextPath());
        }
        stmt.bindLong(11, value.getState());
      }
    };
    // Deletion matches on id alone, so only the entity's id matters when deleting.
    this.__deletionAdapterOfAudio = new EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Audio` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAudio = new EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        // The id appears twice: slot 1 rewrites the id column and slot 12 picks the row, so the
        // row keeps its id. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Audio` SET `id` = ?,`path` = ?,`duration` = ?,`fromFlag` = ?,`info` = ?,`infoVersion` = ?,`tags` = ?,`createTime` = ?,`textPath` = ?,`onlineTextPath` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        stmt.bindLong(1, value.getId());
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getFromFlag());
        if (value.getInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInfo());
        }
        stmt.bindLong(6, value.getInfoVersion());
        if (value.getTags() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTags());
        }
        stmt.bindLong(8, value.getCreateTime());
        if (value.getTextPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTextPath());
        }
        if (value.getOnlineTextPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOnlineTextPath());
        }
        stmt.bindLong(11, value.getState());
        // Fills the WHERE id = ? slot with the same id as slot 1.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public long insert(final Audio audio) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id the database assigned, but this method never calls setId, so callers
      // must copy it into the Audio themselves if they need it.
      long _result = __insertionAdapterOfAudio.insertAndReturnId(audio);
      // Marking success before endTransaction makes it commit; if the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Audio audio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the DELETE; a missing row is not an error.
      __deletionAdapterOfAudio.handle(audio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Audio audio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rewrites every column of the row with the same id as the given Audio.
      __updateAdapterOfAudio.handle(audio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Audio> getAll() {
    // Highest id first: rows with ids 1, 2 and 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM audio ORDER BY id DESC";
    // Takes a pooled query with zero bound arguments; it must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFromFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFlag");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "infoVersion");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfTextPath = CursorUtil.getColumnIndexOrThrow(_cursor, "textPath");
      final int _cursorIndexOfOnlineTextPath = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineTextPath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Sized to the row count so the list does not grow while it is filled.
      final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Audio _item;
        _item = new Audio();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        // String columns are checked with isNull first, so SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpFromFlag;
        _tmpFromFlag = _cursor.getInt(_cursorIndexOfFromFlag);
        _item.setFromFlag(_tmpFromFlag);
        final String _tmpInfo;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        }
        _item.setInfo(_tmpInfo);
        final int _tmpInfoVersion;
        _tmpInfoVersion = _cursor.getInt(_cursorIndexOfInfoVersion);
        _item.setInfoVersion(_tmpInfoVersion);
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item.setTags(_tmpTags);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpTextPath;
        if (_cursor.isNull(_cursorIndexOfTextPath)) {
          _tmpTextPath = null;
        } else {
          _tmpTextPath = _cursor.getString(_cursorIndexOfTextPath);
        }
        _item.setTextPath(_tmpTextPath);
        final String _tmpOnlineTextPath;
        if (_cursor.isNull(_cursorIndexOfOnlineTextPath)) {
          _tmpOnlineTextPath = null;
        } else {
          _tmpOnlineTextPath = _cursor.getString(_cursorIndexOfOnlineTextPath);
        }
        _item.setOnlineTextPath(_tmpOnlineTextPath);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, which returns the
      // query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final long... id) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on how many ids are
    // passed.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM audio WHERE id IN (");
    // A null array still gets one placeholder, which is bound to NULL below; id IN (NULL) matches
    // no row, so delete(null) removes nothing. For ids {3, 7} the text becomes DELETE FROM audio
    // WHERE id IN (?,?).
    final int _inputSize = (id == null ? 1 : id.length);
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are 1-based: the first id goes to slot 1 and each later id to the next slot.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (long _item : id) {
        _stmt.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    // Only the execution runs inside the transaction; compiling and binding happen before it
    // begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because every Audio field maps straight to a long, int or String column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
