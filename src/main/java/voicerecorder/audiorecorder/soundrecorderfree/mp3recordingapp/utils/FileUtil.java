package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;

/**
 * File locations under internal app storage and public Music. Most getters create the directory as
 * a side effect. App.getContext() must be set first.
 */
public class FileUtil {


    /**
     * Probe file under db/. It is not created here, so canRead/canWrite return false until
     * testWrite has written it.
     */
    private static File getWriteTestFile() {
        return new File(getDBDir(), "wrt");
    }

    public static boolean readFileAble() {
        File file = getWriteTestFile();
        if (file == null) return false;
        return file.canRead();
    }

    public static boolean writeFileAble() {
        File file = getWriteTestFile();
        if (file == null) return false;
        return file.canWrite();
    }

    public static void testRead() {
        File file = getWriteTestFile();
        if (file != null) getFileContent(file);
    }

    public static boolean testWrite() {
        File file = getWriteTestFile();
        if (file == null) return false;
        // Overwrites the probe with one character and returns false if it cannot be written.
        return saveToFile("a", file, false);
    }

    private static File getAppDir() {
        File file = App.getContext().getFilesDir();
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getDBDir() {
        File file = new File(getAppDir(), "db/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getRecyclerBinDir() {
        File file = new File(getAppDir(), "recycler_bin/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getCacheDir() {
        File file = new File(App.getContext().getCacheDir(), "recorder_cach_file");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static String getDBPath(String dbName) {
        File file = new File(getDBDir(), dbName);
        return file.getAbsolutePath();
    }

    public static File getPasswordFile(String name) {
        File dir = getDBDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File getTagsDir() {
        return getDBDir();
    }

    public static File getAppRecorderDir() {//app 内部录音目录
        // Resolves to the same folder as getPublicMusicDir.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "audiorecorderlite/");
        if (!file.exists()) file.mkdirs();
        return file;
    }


    public static File getPublicMusicDir() {//公共目录下，app名称下的audio
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "audiorecorderlite/");
        if (!file.exists()) file.mkdirs();
        return file;
    }


    public static File getOldAppDir() {
        File file = new File(Environment.getExternalStorageDirectory(), "super_recorder/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getOldAppRecorderDir() {
        File file = new File(getOldAppDir(), "recorder/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getAudioInfoDir() {
        File file = new File(getAppDir(), "recorder/");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getAppRecorderPoint(String path) {
        File recorderFile = new File(path);
        return getAppRecorderPoint(recorderFile);
    }

    /**
     * Keyed by file name only: /a/x.mp3 and /b/x.mp3 both map to recorder/x.mp3.points.
     */
    public static File getAppRecorderPoint(File recorderFile) {
        return new File(getAudioInfoDir(), recorderFile.getName() + ".points");
    }

    public static File getAppRecorderText(File recorderFile, int type) {
        File dir = new File(getAppDir(), "recorder/");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // Example: x.mp3 with type 2 gives recorder/x.mp3_ty2.text. Null if the directory cannot
        // be made.
        return new File(dir, recorderFile.getName() + "_ty" + type + ".text");
    }

    public static File getErrLogFile() {
        // Always the same single file. Only its parent directories are created.
        File file = new File(getAppDir(), "log/err/last.log");
        File dir = file.getParentFile();
        if (!dir.exists()) dir.mkdirs();
        return file;
    }

    public static File getNewRecorderFile(String name) {
        File path = getAppRecorderDir();
        if (!path.exists() && !path.mkdirs()) {
            return null;
        }
        // The name is used as given, with no check for an existing file.
        return new File(path, name);
    }

    public static File getNewEditFile(String editFilePath) {
        return getNewEditFile(editFilePath, null);
    }

    public static File getNewEditFile(String editFilePath, String exSuffix) {

        File file = new File(editFilePath);

        String fileName = file.getName();

        // The extension is replaced together with its dot, so exSuffix should start with a dot:
        // take.wav with ".mp3" gives take.mp3. A name without a dot keeps its name, and no suffix
        // is added.
        if (exSuffix != null) {
            int lastDot = fileName.lastIndexOf(".");
            if (lastDot != -1) {
                fileName = fileName.substring(0, lastDot);
                fileName = fileName.concat(exSuffix);
            }
        }

        File originalParent = file.getParentFile();

        File newFile = getOnlyFile(originalParent, fileName);


        File appParent = getAppRecorderDir();
        //如果本来就在我们的目录下，直接返回，否则在我们的目录下取一个不重名的文件
        if (appParent.equals(originalParent)) {
            return newFile;
        }
        // The name already made unique in the original folder is checked again here, so
        // take(1).mp3 can become take(1)(1).mp3.
        return getOnlyFile(appParent, newFile.getName());
    }


    public static File getCacheFile(String originalPath, String prefix) {

        File file = new File(originalPath);

        String fileName = file.getName();

        // "cut_" with a.mp3 gives cut_a.mp3 in the cache dir.
        fileName = prefix + fileName;
        return getOnlyFile(getCacheDir(), fileName);
    }


    public static File getTempDirectory() {
        File path = new File(getAppDir(), "deal/temp/");
        if (!path.exists() && !path.mkdirs()) {
            return null;
        }
        return path;
    }

    public static File getAudioWaveDirectory() {
        File path = new File(getAppDir(), "deal/wave/");
        if (!path.exists() && !path.mkdirs()) {
            return null;
        }
        return path;
    }


    public static File getTempFile(String suffix) {
        File temp = getTempDirectory();
        if (temp == null) return null;
        // Unique only by millisecond timestamp. suffix should include its dot.
        return new File(temp, "tmp_" + System.currentTimeMillis() + suffix);
    }

    public static String getUserViewPath(File file) {
        if (file == null) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        String absPath = file.getAbsolutePath();
        if (root == null) {
            return absPath;
        }
        // Shows paths relative to external storage: /storage/emulated/0/Music/a.mp3 becomes
        // /Music/a.mp3.
        return absPath.replaceAll(root.getAbsolutePath(), "");
    }


    /**
     * Returns name unchanged if free. Otherwise tries name(1) to name(99) with the lowercased
     * extension, so a.MP3 becomes a(1).mp3. If all are taken, the (99) candidate is returned even
     * though it exists.
     */
    public static File getOnlyFile(File dir, String name) {
        File desFile = new File(dir, name);
        if (!desFile.exists()) {
            return desFile;
        }
        String suffix = getDotSuffix(name);
        int lastIndex = name.lastIndexOf('.');
        if (lastIndex >= 0) {
            name = name.substring(0, lastIndex);
        }
        for (int i = 1; i < 100; i++) {
            desFile = new File(dir, name + "(" + i + ")" + suffix);
            if (!desFile.exists()) {
                return desFile;
            }
        }
        return desFile;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return new File(path).exists();
    }

    /**
     * Strips only the last extension: /a/b.c.mp3 gives b.c.
     */
    public static String getName(String path) {
        String name = new File(path).getName();
        int lastIndex = name.lastIndexOf('.');
        if (lastIndex < 0) {
            return name;
        }
        return name.substring(0, lastIndex);
    }

    public static String getSuffix(String name) {
        int lastIndex = name.lastIndexOf('.');
        if (lastIndex < 0) {
            return null;
        }
        return name.substring(lastIndex + 1);
    }

    /**
     * Includes the dot and lowercases it: a.MP3 gives ".mp3". getSuffix gives "MP3" without the
     * dot. Both return null when there is no dot.
     */
    public static String getDotSuffix(String name) {
        int lastIndex = name.lastIndexOf('.');
        if (lastIndex < 0) {
            return null;
        }
        return name.substring(lastIndex).toLowerCase();
    }

    public static String formatSize(long size) {
        return Formatter.formatFileSize(App.getContext(), size);
    }

    public static boolean saveToFile(String content, File file, boolean append) {

        if (file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            // getBytes uses the platform default charset.
            out.write(content.getBytes());
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveTextLineToFile(String content, File file, boolean append) {
        FileOutputStream out = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        if (file == null) {
            return false;
        }
        try {
            out = new FileOutputStream(file, append);
            osw = new OutputStreamWriter(out);
            bw = new BufferedWriter(osw);
            bw.write(content);
            // A line separator is written after the content.
            bw.newLine();
            bw.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (osw != null) {
                    osw.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFile(String oldPath, String newPath) {
        try {
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            // The loop ends on -1 at end of stream. A missing source or any other exception
            // returns false.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean moveFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        // ATOMIC_MOVE throws instead of copying when source and target are on different file
        // stores. Before API 26, renameTo returns false instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path source = oldFile.toPath();
            Path target = newFile.toPath();
            try {
                Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return oldFile.renameTo(newFile);
        }
    }

    /**
     * Identical path strings return true without any I/O, and a missing source returns false. An
     * existing target file is kept unless overrideExist. Directories are recursed only with
     * searchChild. Without it, opening a directory as a stream fails and returns false.
     */
    public static boolean copy(String fromPath, String toPath, boolean deleteSrc,
                               boolean overrideExist, boolean searchChild) {
        File fromFile = new File(fromPath);
        if (fromPath.equals(toPath)) {
            return true;
        }
        if (fromFile.exists()) {
            File toFile = new File(toPath);
            if (toFile.exists()
                    && (fromFile.isFile() && toFile.isFile())
                    && !overrideExist) {
                return false;
            }
            if (searchChild && fromFile.isDirectory()) {
                if (!toFile.exists() && !toFile.mkdirs()) {
                    return false;
                }
                File[] files = fromFile.listFiles();
                if (files != null) {
                    for (File child : files) {
                        String newFromPath = child.getAbsolutePath();
                        String newToPath = toPath + "/" + child.getName();
                        // Stops at the first failed child. Children already copied remain, and
                        // with deleteSrc their sources are already gone.
                        boolean success = copy(newFromPath, newToPath, deleteSrc, overrideExist, true);
                        if (!success) {
                            return false;
                        }
                    }
                    // With deleteSrc, only the children are deleted, and the emptied source
                    // directory stays.
                    return true;
                } else {
                    // Reached when listing fails. The source is deleted if deleteSrc, and false is
                    // returned.
                    if (deleteSrc) {
                        delete(fromFile);
                    }
                }
            } else {
                try (FileInputStream in = new FileInputStream(fromPath);
                     FileOutputStream out = new FileOutputStream(new File(toPath))) {
                    if (writeQuiet(in, out)) {
                        if (deleteSrc) {
                            delete(fromFile);
                        }
                        return true;
                    }
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean delete(File file) {
        if (file == null) return false;

        // A file that does not exist counts as deleted.
        if (!file.exists()) {
            return true;
        }

        if (!file.isDirectory()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File onChildFile : files) {
                // Failures on children are ignored. They show up only as the final directory
                // delete returning false.
                delete(onChildFile);
            }
        } else {
            return true;
        }

        return file.delete();
    }

    private static boolean writeQuiet(InputStream inputStream, OutputStream outputStream) {

        try {
            // Uses a 512000-byte buffer. Any IOException returns false.
            byte bs[] = new byte[512000];
            int count;
            while ((count = inputStream.read(bs)) != -1) {
                outputStream.write(bs, 0, count);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static String getFileContent(File file) {
        // Null for a null or missing file or any read error.
        if (file == null || !file.exists()) {
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // The bytes are decoded once at the end, so a character split across reads stays whole.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte bs[] = new byte[1024];
            int count;
            while ((count = inputStream.read(bs)) != -1) {
                result.write(bs, 0, count);
            }
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }


    public static void unZipFile(String zipFilePath, String filePath, boolean deleteZip) throws IOException {
        ZipFile archive = new ZipFile(zipFilePath);
        for (Enumeration e = archive.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            String zipEntryName = entry.getName();
            String path = filePath + "/" + zipEntryName;
            //跳过指向解压目录之外的条目
            if (!new File(path).getCanonicalPath().startsWith(new File(filePath).getCanonicalPath() + File.separator)) {
                continue;
            }
            if (entry.isDirectory()) {
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File file = new File(path);
                File parentFile = file.getParentFile();
                // Parent directories are created because a file entry can come before, or without,
                // its directory entry.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
                BufferedInputStream bis = new BufferedInputStream(archive.getInputStream(entry));
                byte[] readContent = new byte[1024];
                int readCount = bis.read(readContent);
                while (readCount != -1) {
                    bos.write(readContent, 0, readCount);
                    readCount = bis.read(readContent);
                }
                bos.close();
            }
        }
        archive.close();
        // Runs only after every entry is written and the archive is closed. Any IOException
        // earlier skips the delete.
        if (deleteZip) {
            delete(new File(zipFilePath));
        }
    }

    public static String getCutFilePath(String old) {
        File oldFile = new File(old);
        // /x/a.mp3 gives /x/cut_cache/a.mp3. The directory is not created here.
        File toFile = new File(oldFile.getParent() + "/cut_cache", oldFile.getName());
        return toFile.getAbsolutePath();
    }
}
