/*
 * Static helpers that mostly resolve resources and services through App.getContext(), so callers
 * need no Context of their own. Picked files are imported by getDisplayName choosing a bare file
 * name and copyUri streaming the content into a free file. Sharing goes through the app's
 * FileProvider, and media store rows and ringtones are handled here or in GalleryUtil. Failures
 * are mostly caught and returned as null, false or 0 instead of being thrown, so callers test the
 * result.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mibezo.ratelib.utils.AppUtil;
import com.mibezo.ratelib.utils.rom.Rom;
import com.welnedor.common.EncryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

/**
 * Small helpers over the app context: text, sizes, times, system pages and the media store.
 */
public class Util {

    /**
     * Days an item stays in the recycle bin before it is deleted for good.
     */
    public static final int RECYCLE_BIN_DAYS = 30;

    /**
     * The long factor makes later products long: RECYCLE_BIN_DAYS * DAY_MS is 2,592,000,000 ms,
     * past the int maximum of 2,147,483,647.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;

    public static String getString(int resId) {
        return App.getContext().getString(resId);
    }

    public static String format(int resId, Object... args) {
        return App.getContext().getString(resId, args);
    }

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 2.625 is 3.9375 px, returned as 4.
     */
    public static int dp2px(float dp) {
        return Math.round(dp2pxF(dp));
    }

    public static float dp2pxF(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Scales by the user's font size setting as well as density, unlike the dp helpers.
     */
    public static float sp2pxF(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                App.getContext().getResources().getDisplayMetrics());
    }

    public static void toast(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Locale getLocale() {
        Locale locale;
        // From Android 7 the configuration holds a locale list, and its first entry is the primary
        // locale; older versions keep a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = App.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = App.getContext().getResources().getConfiguration().locale;
        }
        return locale == null ? Locale.getDefault() : locale;
    }

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A meta-data value of the application in the manifest, null when absent.
     */
    public static String getMetadata(Context context, String key) {
        // Any failure, such as the package lookup throwing, gives null, as does a manifest with no
        // meta-data at all.
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getMediaDuration(String path) {
        return GalleryUtil.getMediaDuration(path);
    }

    /**
     * mm:ss, and HH:mm:ss from one hour up.
     */
    public static String formatDuration(long ms) {
        // Counts whole seconds only: 65,999 ms shows as 01:05, and from 3,600,000 ms the hour form
        // takes over.
        long sec = ms / 1000;
        if (sec >= 3600) {
            return formatDurationWithHour(ms);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", sec / 60, sec % 60);
    }

    public static String formatDurationWithHour(long ms) {
        long sec = ms / 1000;
        // Minutes wrap at 60 but hours do not: 3,725,000 ms is 3725 s, giving 01:02:05, and 100
        // hours prints as 100:00:00.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /**
     * mm:ss.S, to the tenth of a second that the trim steppers move by.
     */
    public static String getCutFormatTime(long ms) {
        long sec = ms / 1000;
        // ms % 1000 / 100 takes the tenths digit, so 65,432 ms gives 01:05.4. Minutes do not wrap,
        // so 3,725,000 ms gives 62:05.0.
        return String.format(Locale.ENGLISH, "%02d:%02d.%d", sec / 60, sec % 60, ms % 1000 / 100);
    }

    public static String getFormatDate(long time) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // times use the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * Days left before an item put in the recycle bin at createTime is deleted.
     */
    public static String getDeleteDay(long createTime) {
        // Elapsed time is cut to whole days, so an item put in 2.5 days ago shows 28 days left.
        // Past 30 days the count would go negative, so it is held at 0.
        long left = RECYCLE_BIN_DAYS - (System.currentTimeMillis() - createTime) / DAY_MS;
        return format(R.string.recycle_days_left, Math.max(0, left));
    }

    public static boolean isOutDate(long createTime) {
        // Turns true at exactly 30 × DAY_MS, the same moment getDeleteDay reaches 0.
        return System.currentTimeMillis() - createTime >= RECYCLE_BIN_DAYS * DAY_MS;
    }

    /**
     * Big-endian: b[0] is the highest byte.
     */
    public static int byte2Int(byte[] b) {
        // Needs at least four bytes and reads only the first four. The & 0xFF keeps a negative
        // byte from sign-extending over the higher bytes; {0, 0, 1, 2} gives 258.
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
    }

    public static byte[] intToByte(int value) {
        // Inverse of byte2Int: each cast keeps the low eight bits of the shifted value, so 258
        // gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static String md5Decode32(String text) {
        String md5 = EncryptUtil.md5(text);
        // An empty digest comes back as null, so callers need only a null check.
        return md5.isEmpty() ? null : md5;
    }

    public static void showSoftKeyboard(View view) {
        // Focus comes first because showSoftInput targets a view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view in that window serves.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the system picker for files of the given mime type; the result comes back to the
     * activity under requestCode.
     */
    public static void getFile4System(Activity activity, boolean multiple, int requestCode, String mime) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which
        // copyUri needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // If no app handles the intent, the exception is only logged and no result ever reaches
        // the activity.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The path of a picked file: a file Uri gives its path; content is copied, under a free
     * name, into the folder that creator gives for its display name. Null on failure.
     */
    public static String getIntentPath(Activity activity, Intent data, PathCreator<String> creator) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file Uri already names a local path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = getDisplayName(activity, uri);
        // For a display name of memo.m4a, the copy goes into creator's folder under a free variant
        // of that name.
        return copyUri(activity, uri, FileUtil.getOnlyFile(creator.createPath(name), name));
    }

    /**
     * Copies the picked audio into the recorder folder under a free name; the new path, or null.
     */
    public static String importFiles(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = getDisplayName(activity, uri);
        // Unlike getIntentPath there is no file-scheme shortcut: every Uri is copied through the
        // content resolver.
        return copyUri(activity, uri, FileUtil.getOnlyFile(FileUtil.getAppRecorderDir(), name));
    }

    private static String getDisplayName(Context context, Uri uri) {
        String name = null;
        // The cursor is closed by try-with-resources; a failed query only leaves name null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the Uri's last path segment, then to audio. getName keeps only the last
        // part, so a name that carries folders still lands directly in the target folder.
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        return name == null || name.isEmpty() ? "audio" : new File(name).getName();
    }

    private static String copyUri(Context context, Uri uri, File target) {
        File dir = target.getParentFile();
        // The folder is made first because FileOutputStream cannot create missing parent folders.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read reports the end.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy removes the partial file, so no truncated audio is left behind.
            target.delete();
            return null;
        }
    }

    /**
     * Shares the files through the app's FileProvider.
     */
    public static void shareAudio(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Context context = App.getContext();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The authority is the package name plus .fileprovider. getUriForFile throws for a
            // path outside the provider's configured roots, and nothing here catches that
            // exception.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent;
        // One file uses ACTION_SEND with a single stream; more files use ACTION_SEND_MULTIPLE with
        // the whole list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("audio/*");
        // Grants the receiving app read access to these content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.share));
        // NEW_TASK is required because the chooser is started from the application context, not
        // from an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Opens a mail app; false when none can take the mail.
     */
    public static boolean toEmailWithResult(Activity activity) {
        // SENDTO with a bare mailto: Uri matches mail apps only; the subject is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canWriteSettings(Context context) {
        // Before Android 6 the permission is granted at install, so only later versions ask
        // Settings.System.canWrite.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static void requestWriteSettings(Activity activity, int requestCode) {
        // The package Uri opens this app's own switch. The result arrives under requestCode, and
        // canWriteSettings tells whether the permission was granted.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Makes the file the default sound of ringtoneType (a RingtoneManager.TYPE_*), entering it in
     * the media store first (on Android 10+ as a copy in the Ringtones, Alarms or Notifications folder).
     */
    public static boolean setMyRingtone(Context context, String path, int ringtoneType) {
        try {
            Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri uri = null;
            ContentValues values = new ContentValues();
            // At most one flag is true; any other type, such as TYPE_ALL, clears all three.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtoneType == RingtoneManager.TYPE_RINGTONE);
            values.put(MediaStore.Audio.Media.IS_ALARM, ringtoneType == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, ringtoneType == RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ takes no _data: a new row in the type's folder gets a copy of the file.
                File file = new File(path);
                String name = file.getName();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                // The mime comes from the extension after the last dot, lower-cased, so take1.MP3
                // looks up mp3.
                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)));
                // Alarm and notification types get their own folders; every other type goes to
                // Ringtones.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, ringtoneType == RingtoneManager.TYPE_ALARM
                        ? Environment.DIRECTORY_ALARMS : ringtoneType == RingtoneManager.TYPE_NOTIFICATION
                        ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES);
                uri = context.getContentResolver().insert(table, values);
                if (uri == null) {
                    return false;
                }
                // The new row stays empty until the file's bytes are written into it here.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // Before Android 10 the row is found by its _data path; a file not yet in the
                // store is inserted through GalleryUtil.
                try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.Audio.Media._ID},
                        MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        uri = Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
                    }
                }
                if (uri == null) {
                    uri = GalleryUtil.insertExistsMedia2Gallery(context, path, GalleryUtil.TYPE_AUDIO, 0);
                }
                if (uri == null) {
                    return false;
                }
                // Only the three type flags are written onto the existing row.
                context.getContentResolver().update(uri, values, null, null);
            }
            // This writes a system setting, so it needs the grant that canWriteSettings checks.
            // Without it, the exception is caught below and false is returned.
            RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean containsAudio(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            // Returns true on the first track whose mime is audio; a file that cannot be opened
            // counts as having no audio.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return false;
    }

    public static int getBatteryCapacity(Activity activity) {
        BatteryManager manager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // 100 when the battery service is unavailable.
        return manager == null ? 100 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static void openApp(String packageName) {
        Context context = App.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launch intent, as for a missing package, nothing happens. NEW_TASK is needed to
        // start from the application context.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean goToMarket(Activity activity, String packageName, String marketPackage) {
        // Returns the Rom helper's result unchanged.
        return Rom.with().startMarketDetailPage(activity, packageName, marketPackage);
    }

    public static boolean installed(String packageName) {
        return AppUtil.installed(App.getContext(), packageName);
    }

    public static void insert2Gallery(Context context, String path) {
        // Each gallery helper passes GalleryUtil.TYPE_AUDIO, so the rows it touches are treated as
        // audio.
        GalleryUtil.insertExistsMedia2Gallery(context, new GalleryUtil.MediaStoreItem(path, GalleryUtil.TYPE_AUDIO, 0));
    }

    public static void updateGallery(Context context, String oldPath, String newPath) {
        GalleryUtil.updateGallery(context, oldPath, newPath, GalleryUtil.TYPE_AUDIO, 0);
    }

    public static void delete4Gallery(Context context, String... paths) {
        GalleryUtil.delete4Gallery(GalleryUtil.TYPE_AUDIO, context, paths);
    }
}
