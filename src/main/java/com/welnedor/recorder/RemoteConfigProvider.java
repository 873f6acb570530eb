package com.welnedor.recorder;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.DefaultRemoteConfig;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.IRemoteConfig;

/**
 * The config behind RemoteConfigHelper. No remote config service is wired in, so the values are
 * the defaults of R.xml.remote_config_defaults.
 */
public class RemoteConfigProvider {

    public static IRemoteConfig getRemoteConfig() {
        return new DefaultRemoteConfig();
    }
}
