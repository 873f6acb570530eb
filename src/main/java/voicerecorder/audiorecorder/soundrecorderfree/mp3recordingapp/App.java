package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.RemoteConfigHelper;

/**
 * The application: holds the app context for the helpers and sets going, at start, the online
 * config, the remote config, the open count and analytics.
 */
public class App extends Application {

    public static App instance;

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /**
     * For entry points that may run before onCreate has set the context (the tile service).
     */
    public static void setContextIfNull(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sContext = getApplicationContext();

        SPUtil.getInstance().openApp();
        Analytics.create(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0).initialize();
        RemoteConfigHelper.getInstance().fetchAndActivate();
        UriHelper.onLineConfig();
    }

    /**
     * The "channel" meta-data of the manifest, "default" when absent.
     */
    public String getChannel() {
        String channel = Util.getMetadata(this, "channel");
        return TextUtils.isEmpty(channel) ? "default" : channel;
    }

    public int getVersionCode() {
        return Util.getVersionCode(this);
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True for the Google Play build (channel "google_play"); this build pays through WeChat and
     * Alipay.
     */
    public boolean isOversea() {
        return "google_play".equals(getChannel());
    }
}
