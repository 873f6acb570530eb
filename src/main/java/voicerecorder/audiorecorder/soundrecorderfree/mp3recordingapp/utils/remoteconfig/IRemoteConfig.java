/*
 * Contract for a key-value config source: load defaults from an XML resource, optionally fetch
 * remote values, then read typed values by key.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig;

public interface IRemoteConfig {
    void fetchAndActivate();

    void setDefaultsAsync(int resId);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);

    boolean getBoolean(String key);
}
