/*
 * Wraps one IRemoteConfig chosen at first use: the provider's implementation, or
 * DefaultRemoteConfig if obtaining it throws. Every getInstance call runs setup, which asks for
 * the bundled defaults once before the instance is handed out.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig;

import com.welnedor.recorder.RemoteConfigProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class RemoteConfigHelper {

    /**
     * Becomes true after the defaults request, so later getInstance calls skip setup.
     */
    private final AtomicBoolean mSetupCompleted = new AtomicBoolean(false);
    private IRemoteConfig mRemoteConfig;

    private RemoteConfigHelper() {
        try {
            mRemoteConfig = RemoteConfigProvider.getRemoteConfig();
        } catch (Exception ignored) {
            mRemoteConfig = new DefaultRemoteConfig();
        }
    }

    public static RemoteConfigHelper getInstance() {
        RemoteConfigHelperIn.instance.setup();
        return RemoteConfigHelperIn.instance;
    }

    private void setup() {
        if (mSetupCompleted.get()) {
            return;
        }
        mRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mSetupCompleted.set(true);
    }

    public void fetchAndActivate() {
        try {
            mRemoteConfig.fetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return mRemoteConfig.getString(key);
    }

    public int getInt(String key) {
        // Reads the value as a long and narrows it, so values outside the int range wrap around.
        return (int) getLong(key);
    }

    public long getLong(String key) {
        return mRemoteConfig.getLong(key);
    }

    public boolean getBoolean(String key) {
        return mRemoteConfig.getBoolean(key);
    }

    /**
     * Holder class: the instance is built the first time getInstance touches it, and class
     * initialisation runs that construction only once.
     */
    private static class RemoteConfigHelperIn {
        private static final RemoteConfigHelper instance = new RemoteConfigHelper();
    }
}
