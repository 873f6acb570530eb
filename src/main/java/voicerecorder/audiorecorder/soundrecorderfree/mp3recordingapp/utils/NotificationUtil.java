/*
 * Builds and posts the recorder and permission-prompt notifications on one shared channel. The
 * constructor takes the NotificationManager from the application context and, on API 26 and above,
 * registers the silent channel that every builder here posts to. showRecorderNotify makes a
 * Service run in the foreground with a simple status notification. getSystemRecorderNotification
 * builds a richer one with switch and stop buttons and a start time kept in mWhens per
 * notification id; cancelNotify clears that time along with the notification. Button and delete
 * actions are PendingIntents aimed back at AudioRecorderService, told apart by an action code
 * extra.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.SparseLongArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mibezo.ratelib.utils.rom.Rom;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.service.AudioRecorderService;

public class NotificationUtil{
    /**
     * Id used for the foreground recorder notification, for its saved start time and as the
     * request code of its content PendingIntent.
     */
    private static final int RECORDER_NID = 1;
    private static final int BACKGROUND_POP_NOTIFICATION_ID = 2;
    /**
     * Request code for the notification settings screen; isNotificationRequest matches activity
     * results against it.
     */
    public final static int REQUEST_CODE = 160  ;

    private final String CHANNEL_RECORDER_ID = "srr_recorder";
    /**
     * Channel name and description are read once per instance, when the fields are set up before
     * the constructor body runs.
     */
    private final String CHANNEL_RECORDER_NAME = Util.getString(R.string.app_name);
    private final String CHANNEL_RECORDER_DESC = Util.getString(R.string.shortcut_start_recorder);

    private NotificationManager mNotificationManager;
    /**
     * Start time per notification id. It is set on the first build so the shown time stays fixed
     * across rebuilds, and cancelNotify removes it.
     */
    private SparseLongArray mWhens;

    public NotificationUtil(){
        mNotificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on API 26+ even while notifications are disabled: a foreground
        // start, or notifications turned on later, posts on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            channel = new NotificationChannel(CHANNEL_RECORDER_ID, CHANNEL_RECORDER_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_RECORDER_DESC);
            channel.setShowBadge(false);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            // A null sound, together with vibration turned off above, leaves the channel with no
            // sound or vibration.
            channel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mWhens = new SparseLongArray();
    }

    public static boolean canNotify(Context context){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void startPostNotificationManagementPage(Activity activity) {
        // The API 26 package extra is added only on 8.0 and above; the app_package and app_uid
        // extras are added on every version, for the other ways of opening the page.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra(":settings:show_fragment", "com.android.settings.notification.AppNotificationSettings");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*以 8.0 方式打开*/
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        }
        /*其他方式打开*/
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        // The result comes back to the activity's onActivityResult with REQUEST_CODE, which
        // isNotificationRequest recognises.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void cancelNotify(int id){
        // The saved start time is dropped first, so the next build with this id takes a fresh
        // time. The cancel uses the channel id as the notification tag.
        mWhens.delete(id);
        mNotificationManager.cancel(CHANNEL_RECORDER_ID, id);
    }

    /**
     * Does nothing when notifications are disabled, unless foreground is true, since a foreground
     * start has to post its notification. On API 30 and above the service type is declared:
     * microphone, plus media projection when isRemoteSubmix. Older versions use the two-argument
     * startForeground.
     */
    public void showRecorderNotify(Service context, boolean recording, boolean foreground, boolean isRemoteSubmix, Intent recorderIntent){
        if (foreground || canNotify(context)){
            Notification notification = getSimpleRecorderNotification(context, recording, recorderIntent);

            if (isRemoteSubmix && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.startForeground(RECORDER_NID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.startForeground(RECORDER_NID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                } else {
                    context.startForeground(RECORDER_NID, notification);
                }
            }
        }
    }

    /**
     * Posts under the given tag and id; a later post with the same pair replaces the one shown.
     */
    private void send(String tag, int notifyId, Notification notification) {
        mNotificationManager.notify(tag, notifyId, notification);
    }

    /**
     * A null result becomes an empty Intent, so PendingIntent.getActivity always gets an intent.
     * Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and an
     * equal intent keeps its old extras.
     */
    private Notification getSimpleRecorderNotification(Context context, boolean recording, Intent result) {
        if (result==null){
            result = new Intent();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), RECORDER_NID, result,
                                                                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_RECORDER_ID)
                .setSmallIcon(R.drawable.icon_small_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // Ongoing stops the user from swiping it away, and only-alert-once keeps repeated posts
        // from alerting again.
        mBuilder.setOnlyAlertOnce(true)
                .setOngoing(true);
        mBuilder.setAutoCancel(false)
                .setShowWhen(false)
                .setSound(null)
                .setVibrate(null)
                .setContentIntent(pendingIntent)
                .setContentTitle(Util.getString(R.string.app_name))
                .setContentText(Util.getString(recording?R.string.audio_recording:R.string.record_paused))
                .setDeleteIntent(getRecorderPendingIntent(AudioRecorderService.ACTION_REMOVE));

        return mBuilder.build();
    }

    private Notification getSystemRecorderNotification(Context context, Intent result, String timeText, boolean isRecording) {
        if (result==null){
            result = new Intent();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), RECORDER_NID, result,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_RECORDER_ID)
                .setSmallIcon(R.drawable.icon_small_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // -1 means no saved time. The first build stores the current time, and later builds reuse
        // it until cancelNotify(RECORDER_NID) deletes the entry.
        long when = mWhens.get(RECORDER_NID, -1);
        if (when<0) {
            when = System.currentTimeMillis();
            mWhens.put(RECORDER_NID, when);
        }
        mBuilder.setWhen(when)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        mBuilder.setAutoCancel(false)
                .setShowWhen(false)
                .setContentIntent(pendingIntent)
                .setContentTitle("\n"+timeText)
                .addAction(isRecording ? R.drawable.ic_pause : R.drawable.ic_start, "", getRecorderPendingIntent(AudioRecorderService.ACTION_SWITCH))
                .addAction(R.drawable.shape_stop, "", getRecorderPendingIntent(AudioRecorderService.ACTION_STOP))
                .setDeleteIntent(getRecorderPendingIntent(AudioRecorderService.ACTION_REMOVE));
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return mBuilder.build();
    }

    /**
     * Each action code is also the request code, so every action gets its own PendingIntent.
     * Intents that differ only in extras would otherwise resolve to one shared PendingIntent and
     * carry a single action.
     */
    private PendingIntent getRecorderPendingIntent(int action) {
        Intent intent = new Intent(App.getContext(), AudioRecorderService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AudioRecorderService.ACTION_KEY, action);
        return PendingIntent.getService(App.getContext(), action, intent,  PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Posts a max-priority notification whose tap opens the permissions page supplied by Rom. The
     * same PendingIntent is also set as the full-screen intent, which the system may launch
     * directly or show as heads-up.
     */
    public void showBackgroundPopNotify(Context context){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_RECORDER_ID)
                .setSmallIcon(R.drawable.icon_small_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        mBuilder.setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        Intent intent = Rom.with().getPermissionsManagementPageIntent(context);
        // NEW_TASK is needed because context may not be an Activity when the page is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, BACKGROUND_POP_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);

        String title = context.getString(R.string.dialog_permission_title);
        String content = context.getString(R.string.background_start_permissions);
        // This setAutoCancel(false) is overridden by the setAutoCancel(true) chained after
        // setFullScreenIntent, so a tap dismisses the notification.
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        /*
        关键的一行代码
         */
        mBuilder.setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true);

        // Posted with a null tag under its own id, so it never replaces the recorder notification.
        send(null, BACKGROUND_POP_NOTIFICATION_ID, mBuilder.build());
    }

    public static boolean isNotificationRequest(int requestCode) {
        return requestCode ==REQUEST_CODE;
    }
}
