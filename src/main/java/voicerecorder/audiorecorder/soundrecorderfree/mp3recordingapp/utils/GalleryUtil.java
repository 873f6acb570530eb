/*
 * Registers audio and video files with the Android media store and asks the media scanner to
 * rescan them, mostly off the main thread. A directory is walked to depth three. Each file whose
 * extension is on the audio or video list becomes a MediaStoreItem with its measured duration, and
 * the items are inserted as store rows. Other entry points copy a temporary file into a new row,
 * move a row to another path, or delete rows by path. Every row's columns come from
 * getContentValues, and successful changes end with notifyGalleryScanFile on the paths involved.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welnedor.common.AsynchronousHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryUtil {
    public static final String TYPE_VIDEO = "video/*";
    public static final String TYPE_AUDIO = "audio/*";

    /**
     * Matches the raw suffix, so case matters: "clip.MP4" is rejected unless the caller lowercases
     * the name first, as scanMediaFile does.
     */
    public static boolean isSupportedVideo(String file) {
        if (file.endsWith(".mp4")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts six extensions by suffix and is case-sensitive; insertFile2Gallery calls it on the
     * path exactly as given.
     */
    public static boolean isSupportedAudio(String file) {
        if (file.endsWith(".mp3") || file.endsWith(".wav") || file.endsWith(".aac") || file.endsWith(".flac")
                || file.endsWith(".amr") || file.endsWith(".m4a")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 when the source cannot be opened, the
     * key is absent (parsing null throws) or the text is not a number; the retriever is released
     * on both paths.
     */
    public static long getMediaDuration(String filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            return Long.parseLong(duration);
        } catch (Exception e) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
            return 0;
        }
    }

    /**
     * Scans on a new thread, then posts the items to the main thread, where
     * insertExistsMedia2Gallery starts yet another thread for the inserts; nothing is posted for
     * an invalid directory or one with no matching files.
     */
    public static void insertDir2Gallery(final Context context, final File dirFile) {
        new Thread() {
            @Override
            public void run() {
                MediaStoreItem[] paths = getAudioPath4Dir(dirFile);
                if (paths == null || paths.length == 0) {
                    return;
                }
                AsynchronousHandler.handlerMainThread().post(() -> {
                    insertExistsMedia2Gallery(context, paths);
                });
            }

        }.start();
    }

    /**
     * Depth-first walk that appends one item per matching file; deep is how many more directory
     * levels may be entered. Starting from 3, the files of dirFile and of three nested levels are
     * collected, and directories four levels down are skipped. Each match costs one metadata read.
     */
    private static void scanMediaFile(File file, int deep, ArrayList<MediaStoreItem> storeItems) {
        // listFiles gives null for a non-directory or an I/O error, which ends this branch without
        // an item.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File tmp : files) {
            if (tmp.isFile()) {
                String name = tmp.getName().toLowerCase();
                String type;
                if (GalleryUtil.isSupportedAudio(name)) {
                    type = TYPE_AUDIO;
                } else if (GalleryUtil.isSupportedVideo(name)) {
                    type = TYPE_VIDEO;
                } else {
                    continue;
                }
                String filePath = tmp.getAbsolutePath();
                // A 0 here means the duration could not be read; getContentValues measures again
                // on Android Q and later.
                int duration = (int) GalleryUtil.getMediaDuration(filePath);
                storeItems.add(new MediaStoreItem(filePath, type, duration));
            } else if (tmp.isDirectory()) {
                if (deep <= 0) {
                    continue;
                }
                scanMediaFile(tmp, deep - 1, storeItems);
            }
        }
    }

    /**
     * Returns null for a missing or non-directory argument or when the scan throws, otherwise a
     * possibly empty array.
     */
    private static MediaStoreItem[] getAudioPath4Dir(File dirFile) {
        if (dirFile == null || !dirFile.isDirectory()) {
            return null;
        }
        try {
            ArrayList<MediaStoreItem> arrayList = new ArrayList<>();
            scanMediaFile(dirFile, 3, arrayList);
            return arrayList.toArray(new MediaStoreItem[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts a row described by defaultPath, copies the bytes of tempPath into it through a
     * writable descriptor and rescans defaultPath. Returns the row's Uri, or null for an empty
     * tempPath, a refused insert or a failed copy. Anything not recognised as audio is filed as
     * video.
     */
    public static Uri insertFile2Gallery(Context mContext, String tempPath, String defaultPath) {
        if (TextUtils.isEmpty(tempPath)) {
            return null;
        }
        try {
            Uri contentUri;
            String type;
            if (isSupportedAudio(tempPath)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                type = TYPE_AUDIO;
            } else {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                type = TYPE_VIDEO;
            }
            ContentResolver contentResolver = mContext.getContentResolver();
            // A duration of -1 is neither 0 nor positive, so getContentValues neither measures the
            // file nor writes a DURATION column.
            Uri insert = contentResolver.insert(contentUri, getContentValues(defaultPath, type, -1));
            if (insert == null) {
                return null;
            }
            try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(insert, "w", null);
                 BufferedInputStream bis = new BufferedInputStream(new FileInputStream(tempPath))) {
                ParcelFileDescriptor.AutoCloseOutputStream fos = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                BufferedOutputStream out = new BufferedOutputStream(fos);
                int size;
                byte[] temps = new byte[1024 * 2];
                // Copies in 2048-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                while((size = bis.read(temps)) >= 0) {
                    out.write(temps, 0, size);
                    out.flush();
                }
                bis.close();
                out.close();
                notifyGalleryScanFile(mContext, defaultPath);
            } catch (Exception e) {
                e.printStackTrace();
                // The new row holds no file, so it does not stay in the gallery.
                contentResolver.delete(insert, null, null);
                return null;
            }
            return insert;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs synchronously on the calling thread; any mime other than TYPE_VIDEO, null included,
     * targets the audio collection.
     */
    public static Uri insertExistsMedia2Gallery(Context context, String path, String mime, int duration) {
        Uri contentUri;
        if (TYPE_VIDEO.equals(mime)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().insert(contentUri, getContentValues(path, mime, duration));
    }

    /**
     * Inserts on a new thread and rescans only the paths whose insert returned a Uri; an exception
     * stops both the loop and that rescan.
     */
    public static void insertExistsMedia2Gallery(Context context, MediaStoreItem ... mediaStoreItems) {
        if (mediaStoreItems == null || mediaStoreItems.length == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> result = new ArrayList<>();
                    for (MediaStoreItem item : mediaStoreItems) {
                        Uri contentUri;
                        if (TYPE_VIDEO.equals(item.mimeType)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        Uri uri = context.getContentResolver().insert(contentUri, getContentValues(item.path, item.mimeType, item.duration));
                        if (uri != null) {
                            result.add(item.path);
                        }
                    }
                    notifyGalleryScanFile(context, result.toArray(new String[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * On a new thread, rows whose DATA equals originPath are deleted and a fresh row is inserted
     * for targetPath. When nothing is deleted, the matching rows are updated in place. The delete
     * or update count decides whether both paths are rescanned.
     */
    public static void updateGallery(Context context, String originPath, String targetPath, String mime, int duration) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Uri contentUri;
                    if (TYPE_VIDEO.equals(mime)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    int delete = context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA
                            + "= ?", new String[]{originPath});
                    if (delete > 0) {
                        context.getContentResolver().insert(contentUri, getContentValues(targetPath, mime, duration));
                    } else {
                        delete = context.getContentResolver().update(contentUri, getContentValues(targetPath, mime, duration), MediaStore.MediaColumns.DATA
                                + "= ?", new String[]{originPath});
                    }
                    System.out.println("XR_UpdateGallery update res:" + delete);
                    if (delete > 0) {
                        notifyGalleryScanFile(context, originPath, targetPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * One delete covers every row of the chosen collection whose DATA is among filePaths; the
     * paths travel as selection arguments.
     */
    public static void delete4Gallery(String mime, Context context, String... filePaths) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Uri contentUri;
                    if (TYPE_VIDEO.equals(mime)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    StringBuilder builder =
                            new StringBuilder(MediaStore.MediaColumns.DATA + " IN (");
                    // Placeholders match filePaths by position: three paths give "DATA IN
                    // (?,?,?)".
                    appendPlaceholders(builder, filePaths.length);
                    builder.append(")");
                    int delete = context.getContentResolver().delete(contentUri, builder.toString(), filePaths);
                    System.out.println("XR_UpdateGallery delete res:" + delete);
                    if (delete > 0) {
                        notifyGalleryScanFile(context, filePaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Appends count question marks joined by commas, with no trailing comma: 1 gives "?", and 0
     * appends nothing.
     */
    private static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    /**
     * Always fills DATA, TITLE (the file name) and SIZE (File.length, which is 0 for a missing
     * file), and stops there for an empty mime. Audio rows also get a fixed album and are flagged
     * as music only. On Android Q and later, a duration of 0 is replaced by a reading from the
     * file, and DURATION is written only if the result is positive.
     */
    private static ContentValues getContentValues(String path, String mime, int duration) {
        File newFile = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, newFile.getName());
        values.put(MediaStore.MediaColumns.SIZE, newFile.length());
        if (TextUtils.isEmpty(mime)) {
            return values;
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (TYPE_AUDIO.equals(mime)) {
            values.put(MediaStore.Audio.AudioColumns.ALBUM, "super sound");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (duration == 0) {
                    duration = (int) GalleryUtil.getMediaDuration(path);
                }
                if (duration > 0) {
                    values.put(MediaStore.MediaColumns.DURATION, duration);
                }
            }
        } else if (TYPE_VIDEO.equals(mime)) {
            values.put(MediaStore.Video.VideoColumns.ALBUM, "super sound");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (duration == 0) {
                    duration = (int) GalleryUtil.getMediaDuration(path);
                }
                if (duration > 0) {
                    values.put(MediaStore.MediaColumns.DURATION, duration);
                }
            }
        }
        return values;
    }

    /**
     * Passes no MIME types and a callback that only logs, so callers are not told when scanning
     * ends.
     */
    private static void notifyGalleryScanFile(Context context, String... path) {
        if (path == null || path.length == 0) {
            return;
        }
        MediaScannerConnection.scanFile(context, path, null, (_path, uri) -> {
            System.out.println("XR_UpdateGallery onScanCompleted path:" + _path + ", uri:" + uri);
        });
    }

    /**
     * Carries one scanned file from scanMediaFile to insertExistsMedia2Gallery, which reads the
     * package-private fields directly; duration is in milliseconds, with 0 meaning unknown.
     */
    public static class MediaStoreItem {
        String path;
        String mimeType;
        int duration;

        public MediaStoreItem(String path, String mime, int duration) {
            this.path = path;
            this.mimeType = mime;
            this.duration = duration;
        }
    }
}
