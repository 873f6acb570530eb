/*
 * Supplies one process-wide Room database for Audio rows, stored at a path that FileUtil derives
 * from DB_NAME, and exposes its AudioDao. getInstance builds the database on the first call and
 * returns that same object afterwards. createDbFile separately prepares the same file on disk and
 * reports whether it can be written.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.IOException;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public abstract class MyDatabase extends RoomDatabase {

    //获取AudioDao的方法
    public abstract AudioDao getAudioDao();

    /**
     * Both createDbFile and getInstance pass this name to FileUtil.getDBPath, so both refer to the
     * same file.
     */
    public static final String DB_NAME = "super_recorder.db";

    /**
     * volatile so a thread that reads it outside the lock sees a fully built database.
     */
    private volatile static MyDatabase instance;

    /**
     * 创建数据库文件，返回文件是否可写
     */
    public static boolean createDbFile() {
        String path = FileUtil.getDBPath(DB_NAME);
        File file = new File(path);
        // An existing file is left as it is; the result only reports whether it is writable.
        if (file.exists()) {
            return file.canWrite();
        }
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                // Missing parent folders are created first; if that fails, no file is made and
                // false is returned.
                if (!parentFile.mkdirs()) {
                    return false;
                }
            }
            //创建文件
            try {
                // createNewFile returns false if the file appeared in the meantime, which also
                // makes this return false.
                return file.createNewFile() && file.canWrite();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached only when the path has no parent folder.
        return false;
    }

    /**
     * The method lock and the inner null check both guard creation, so concurrent first calls
     * build only one database; the Context is used only on that first call.
     */
    public static synchronized MyDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (MyDatabase.class) {
                if (instance == null) {
                    final String dbPath = FileUtil.getDBPath(DB_NAME);
                    instance = create(context, dbPath);
                }
            }
        }
        return instance;
    }

    private static MyDatabase create(final Context context, String dbPath) {
        // build() does not open the database; the file is opened when the database is first used.
        return Room.databaseBuilder(
                context,
                MyDatabase.class,
                dbPath)
                .build();
    }

}
