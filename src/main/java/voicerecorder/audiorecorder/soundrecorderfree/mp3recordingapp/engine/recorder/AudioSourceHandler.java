/*
 * Builds and keeps the catalogue of recording setups, where each AudioSourceMode bundles one or
 * more AudioSourceItem inputs (a MediaRecorder source, its gain and channel count) with string
 * resource ids for display. setup builds the catalogue once on a pool thread through init, which
 * reads the stored per-channel gains and adds the API-level-dependent modes, then hands control
 * back through a callback. The chosen mode id lives in currentMode and is saved through SPUtil
 * under the key k_m_s_mode. The query methods load that id lazily and test it against bit flags
 * carried in the mode ids. getCurrentAudioSourceModeWithCheck swaps in another mode when the
 * chosen one cannot run on the present hardware.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.welnedor.common.AsynchronousHandler;
import com.welnedor.common.DevUtil;
import com.welnedor.common.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class AudioSourceHandler {

    /**
     * Mode ids double as flags. Multi-mic ids add 1 << 12 (4096), so STEREO is 4099 and INTERVIEW
     * is 4101. Speaker-capture ids add 256, so REMOTE_SUBMIX is 263 and REMOTE_SUBMIX_ADN_MIC is
     * 264. isMultiMicMode and isRemoteSubmix test only those bits, so a new id must carry the
     * right bit to be classed correctly. STEREO2 (4) and BLUETOOTH (6) carry neither bit.
     */
    public interface AudioSource {
        int UNKNOW = -1;
        int DEFAULT = 0;
        int BOTTOM = 1;
        int TOP = 2;

        int STEREO2 = 4;

        int MULTI_MIC_MODE = 1 << 12;
        int STEREO = MULTI_MIC_MODE + 3;
        int INTERVIEW = MULTI_MIC_MODE + 5;


        int REMOTE_SUBMIX_MODE = 256;
        int REMOTE_SUBMIX = REMOTE_SUBMIX_MODE + 7;
        int REMOTE_SUBMIX_ADN_MIC = REMOTE_SUBMIX + 1;

        int BLUETOOTH = 6;


    }

    /**
     * Used when nothing usable is stored, and as the fallback for a Bluetooth mode with no
     * Bluetooth mic.
     */
    private final int DEFAULT_MODE = AudioSource.DEFAULT;

    /**
     * Filled in step with audioSourceModes by addSourceMode; both stay empty until init has run,
     * so any lookup before then returns null.
     */
    private final HashMap<Integer, AudioSourceMode> audioSourceMap = new HashMap<>();
    /**
     * Keeps insertion order, so the Bluetooth and speaker modes, when the API level allows them,
     * come before the rest.
     */
    private final List<AudioSourceMode> audioSourceModes = new ArrayList<>();
    /**
     * Never cleared, so init builds the catalogue at most once per handler.
     */
    private final AtomicBoolean initRunning = new AtomicBoolean(false);
    /**
     * Lets setup skip the pool thread once the catalogue exists.
     */
    private final AtomicBoolean initCompleted = new AtomicBoolean(false);

    /**
     * -1 means not yet read from storage; every getter that needs the value calls initCurrentMode
     * first.
     */
    private int currentMode = -1;

    /**
     * When loading has already finished, the callback runs at once on the calling thread.
     * Otherwise init runs on a pool thread and the callback is posted to the main thread.
     */
    public void setup(Runnable callback) {
        if (initCompleted.get()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            ThreadPoolUtil.getInstance().execute(() -> {
                init();
                if (callback != null) {
                    AsynchronousHandler.handlerMainThread().post(callback);
                }
            });
        }
    }


    /**
     * Reads the saved mode id. If there is none, it maps an older saved mic index through a fixed
     * table (0 DEFAULT, 1 BOTTOM, 2 TOP, 3 REMOTE_SUBMIX, i.e. 263). No stored index, or an index
     * of 4 or more, gives DEFAULT.
     */
    private void initCurrentMode() {
        SPUtil sp = SPUtil.getInstance();
        currentMode = sp.getInt("k_m_s_mode", -1);
        if (currentMode == -1) {
            int micSourceIndex = sp.getMicSourceIndex(-1);
            if (micSourceIndex == -1) {
                currentMode = DEFAULT_MODE;
            } else {
                int[] sources = new int[]{AudioSource.DEFAULT, AudioSource.BOTTOM, AudioSource.TOP, AudioSource.REMOTE_SUBMIX};
                if (micSourceIndex < sources.length) {
                    currentMode = sources[micSourceIndex];
                } else {
                    currentMode = DEFAULT_MODE;
                }
            }

        }
    }

    // synchronized: a second setup while the first load runs waits for it, so its callback
    // never finds the modes still empty.
    private synchronized void init() {
        if (initRunning.get()) {
            return;
        }
        initRunning.set(true);
        // currentMode is loaded before the modes are built, so it can name a mode this API level
        // will not register.
        initCurrentMode();
        SPUtil sp = SPUtil.getInstance();

        AudioSourceMode defaultMode = new AudioSourceMode("Default", AudioSource.DEFAULT,
                R.string.recorder_mode_default, R.string.mono_channels_record, new int[]{R.string.recorder_mode_default_desc},
                false);
        // Each gain is read by mode id and channel index, with a default used when nothing is
        // stored (1.0f here). Index 0 is the first config added to the mode.
        defaultMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.DEFAULT, 0, 1.0f), MediaRecorder.AudioSource.DEFAULT, R.string.mic));

        AudioSourceMode bottomMode = new AudioSourceMode("Bottom", AudioSource.BOTTOM, R.string.recorder_mode_bottom,
                R.string.mono_channels_record, new int[]{R.string.recorder_mode_bottom_desc}, false);
        bottomMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.BOTTOM, 0, 1.0f), MediaRecorder.AudioSource.MIC, R.string.mic));

        AudioSourceMode topMode = new AudioSourceMode("Top", AudioSource.TOP, R.string.recorder_mode_top, R.string.mono_channels_record, new int[]{R.string.recorder_mode_top_desc},
                false);
        topMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.TOP, 0, 1.0f), MediaRecorder.AudioSource.CAMCORDER, R.string.mic));

        AudioSourceMode stereoMode1 = new AudioSourceMode("Stereo", AudioSource.STEREO, R.string.stereo, R.string.double_channels_record, new int[]{R.string.recorder_mode_stereo_desc0, R.string.recorder_mode_stereo_desc1},
                false);
        // Two single-channel configs make a two-channel mode: index 0 is the camcorder mic as left
        // and index 1 is MIC as right. getChannelCount sums them to 2.
        stereoMode1.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.STEREO, 0, 1.0f), MediaRecorder.AudioSource.CAMCORDER, R.string.left_channel))
                .addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.STEREO, 1, 1.0f), MediaRecorder.AudioSource.MIC, R.string.right_channel));

        AudioSourceMode multiMode2 = new AudioSourceMode("Stereo2", AudioSource.STEREO2, R.string.stereo, R.string.double_channels_record, new int[]{R.string.recorder_mode_default_desc},
                false);
        // Unlike STEREO, one item asks for 2 channels from a single DEFAULT source. This is the
        // mode getCurrentAudioSourceModeWithCheck falls back to for multi-mic modes.
        multiMode2.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.STEREO2, 0, 1.0f), 2, MediaRecorder.AudioSource.DEFAULT, R.string.mic));

        AudioSourceMode interviewMode = new AudioSourceMode("Interview", AudioSource.INTERVIEW, R.string.recorder_mode_interview, R.string.double_channels_record, new int[]{R.string.recorder_mode_interview_desc0, R.string.recorder_mode_interview_desc1},
                false).setNoiseSuppressor(true);
        // Interview gains default to 1.5f per channel unless a stored value exists, and the mode
        // turns the noise-suppressor flag on.
        interviewMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.INTERVIEW, 0, 1.5f), MediaRecorder.AudioSource.CAMCORDER, R.string.recorder_mode_top))
                .addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.INTERVIEW, 1, 1.5f), MediaRecorder.AudioSource.MIC, R.string.recorder_mode_bottom));

        // Offered only on API 23 and up, the same level at which getConnectedBluetoothMic can
        // query input devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioSourceMode bluetoothMode = new AudioSourceMode("Bluetooth", AudioSource.BLUETOOTH, R.string.recorder_mode_bluetooth,
                    R.string.mono_channels_record, new int[]{R.string.recorder_mode_bluetooth_desc0, R.string.recorder_mode_bluetooth_desc1}, true);
            bluetoothMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.BLUETOOTH, 0, 1.0f), MediaRecorder.AudioSource.DEFAULT, R.string.mic));
            addSourceMode(bluetoothMode);
        }
        // The speaker-capture modes are offered only on API 29 (Q) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioSourceMode submixMode = new AudioSourceMode("Remote_Submix", AudioSource.REMOTE_SUBMIX, R.string.recorder_mode_speaker,
                    R.string.mono_channels_record, new int[]{R.string.recorder_mode_speaker_desc0, R.string.recorder_mode_speaker_desc1, R.string.recorder_mode_speaker_desc2}, true);
            submixMode.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.REMOTE_SUBMIX, 0, 1.0f), MediaRecorder.AudioSource.REMOTE_SUBMIX, R.string.recorder_mode_speaker));


            // The varargs constructor takes two title ids here, so getTitle joins the speaker and
            // mic titles. Note the configs put the mic at index 0 and the submix at index 1, the
            // reverse of the title order.
            AudioSourceMode submixMode2 = new AudioSourceMode("Remote_Submix&Mic", AudioSource.REMOTE_SUBMIX_ADN_MIC, R.string.double_channels_record,
                    new int[]{R.string.recorder_mode_speaker_desc0, R.string.recorder_mode_speaker_desc1, R.string.recorder_mode_speaker_desc2}, true, R.string.recorder_mode_speaker, R.string.mic);
            submixMode2.addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.REMOTE_SUBMIX_ADN_MIC, 0, 1.0f), MediaRecorder.AudioSource.DEFAULT, R.string.mic))
                    .addRecorderConfig(new AudioSourceItem(sp.getRecordSourceVolume(AudioSource.REMOTE_SUBMIX_ADN_MIC, 1, 1.0f), MediaRecorder.AudioSource.REMOTE_SUBMIX, R.string.recorder_mode_speaker));
            addSourceMode(submixMode);
            addSourceMode(submixMode2);
        }

        // The modes available on every API level are added after the version-gated ones.
        addSourceMode(defaultMode);
        addSourceMode(stereoMode1);
        addSourceMode(multiMode2);
        addSourceMode(interviewMode);
        addSourceMode(topMode);
        addSourceMode(bottomMode);
        // Set last, so setup's direct path only fires once every mode is registered.
        initCompleted.set(true);
    }


    /**
     * Mode ids are distinct here. A repeated id would replace its map entry but leave both entries
     * in the list.
     */
    private void addSourceMode(AudioSourceMode mode) {
        audioSourceModes.add(mode);
        audioSourceMap.put(mode.mode, mode);
    }

    /**
     * Returns true only for modes init registered. Version-gated modes report false on older API
     * levels, and every mode reports false before init has finished.
     */
    public boolean isSupportMode(int mode) {
        return getAudioSourceMode(mode) != null;
    }

    public void resetToDefaultSource() {
        setCurrentMode(DEFAULT_MODE);
    }

    /**
     * The id is stored as given. getCurrentAudioSourceMode returns null for an id init did not
     * register.
     */
    public void setCurrentMode(int mode) {
        SPUtil.getInstance().putInt("k_m_s_mode", mode);
        currentMode = mode;
    }

    public boolean isRemoteSubmix() {
        if (currentMode == -1) {
            initCurrentMode();
        }
        return isRemoteSubmix(currentMode);
    }

    /**
     * Example: 263 & 256 = 256 and 264 & 256 = 256 both give true, while DEFAULT (0) and BLUETOOTH
     * (6) give false.
     */
    public boolean isRemoteSubmix(int mode) {
        return (mode & AudioSource.REMOTE_SUBMIX_MODE) == AudioSource.REMOTE_SUBMIX_MODE;
    }

    /**
     * Counts built-in mic inputs. Below API 23 it cannot query devices and assumes there are two.
     */
    private int getAvailableMicCount() {
        AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            int count = 0;
            for (AudioDeviceInfo deviceInfo : audioDeviceInfos) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    count++;
                }
            }

            return count;
        }
        return 2;
    }

    /**
     * Example: STEREO gives 4099 & 4096 = 4096, so true; STEREO2 gives 4 & 4096 = 0, so false.
     */
    public boolean isMultiMicMode() {
        if (currentMode == -1) {
            initCurrentMode();
        }
        return (currentMode & AudioSource.MULTI_MIC_MODE) == AudioSource.MULTI_MIC_MODE;
    }

    public boolean isBluetoothMode() {
        if (currentMode == -1) {
            initCurrentMode();
        }
        return isBluetoothMode(currentMode);
    }

    public boolean isBluetoothMode(int mode) {
        return mode == AudioSource.BLUETOOTH;
    }

    public boolean isBluetoothMode(AudioSourceMode mode) {
        return mode != null && isBluetoothMode(mode.getMode());
    }

    public boolean isBluetoothMicConnected() {
        return getConnectedBluetoothMic() != null;
    }

    /**
     * Returns the first Bluetooth SCO input found. Returns null below API 23 or when there is no
     * such input.
     */
    public AudioDeviceInfo getConnectedBluetoothMic() {
        AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            for (AudioDeviceInfo deviceInfo : audioDeviceInfos) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Runs on a pool thread. It saves each config's current gain under this mode id and its
     * channel index (the same pair init reads), then makes the mode current. An unregistered id
     * changes nothing, and a caller reading currentMode right after this call may still see the
     * old value.
     */
    public void selectMode(int mode) {
        ThreadPoolUtil.getInstance().execute(() -> {
            AudioSourceMode sourceMode = getAudioSourceMode(mode);
            if (sourceMode != null) {
                for (int i = 0; i < sourceMode.getConfigs().size(); i++) {
                    AudioSourceHandler.AudioSourceItem item = sourceMode.getConfigs().get(i);
                    SPUtil.getInstance().setRecordSourceVolume(sourceMode.mode, i, item.getGain());
                }
                setCurrentMode(mode);
            }
        });
    }

    /**
     * Returns null for an unregistered id or before init has run.
     */
    public AudioSourceMode getAudioSourceMode(int mode) {
        return audioSourceMap.get(mode);
    }

    public AudioSourceMode getCurrentAudioSourceMode() {
        return getAudioSourceMode(currentMode);
    }

    /**
     * Checks run in order. A Bluetooth mode without an SCO mic falls back to Default. A multi-mic
     * mode (STEREO or INTERVIEW) falls back to STEREO2 when fewer than two built-in mics are found
     * or the device model matches one listed string. Otherwise the current mode is returned, which
     * can be null.
     */
    public AudioSourceMode getCurrentAudioSourceModeWithCheck() {
        if (isBluetoothMode() && !isBluetoothMicConnected()) {
            return getAudioSourceMode(DEFAULT_MODE);
        } else if (isMultiMicMode() && (getAvailableMicCount() < 2 || "ONEPLUS A6000".equals(DevUtil.getModel()))) {
            return getAudioSourceMode(AudioSource.STEREO2);
        } else {
            return getCurrentAudioSourceMode();
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter the catalogue itself.
     */
    public List<AudioSourceMode> getAudioSourceModes() {
        return audioSourceModes;
    }


    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * One selectable setup: its id, title and description string ids, its input configs in channel
     * order, and the proMode and noiseSuppressor flags.
     */
    public static class AudioSourceMode {

        private final int mode;
        private final int[] titles;

        private final int channelsText;
        private final String alias;
        private final int[] desc;
        private final List<AudioSourceItem> configs;
        private final boolean proMode;
        private boolean noiseSuppressor;

        /**
         * 0 means not computed yet; see getChannelCount.
         */
        private int channelCount;

        /**
         * Delegates with the single title moved to the varargs tail, so titles holds exactly that
         * one id.
         */
        private AudioSourceMode(String alias, int mode, int title, int channelsText, int[] desc, boolean proMode) {
            this(alias, mode, channelsText, desc, proMode, title);
        }

        private AudioSourceMode(String alias, int mode, int channelsText, int[] desc, boolean proMode, int... titles) {
            this.mode = mode;
            this.alias = alias;
            this.titles = titles;
            this.channelsText = channelsText;
            this.desc = desc;
            this.proMode = proMode;
            this.configs = new ArrayList<>();
        }

        /**
         * Joins one or two title strings; any other length gives an empty string. STEREO and
         * STEREO2 share the stereo title, so " 1" or " 2" is appended to tell them apart.
         */
        public String getTitle() {
            String title = "";
            if (titles.length == 1) {
                title = Util.getString(titles[0]);
            } else if (titles.length == 2) {
                title = Util.getString(titles[0]) + " + " + Util.getString(titles[1]);
            }
            if (mode == AudioSource.STEREO) {
                return title + " 1";
            } else if (mode == AudioSource.STEREO2) {
                return title + " 2";
            }
            return title;
        }

        public AudioSourceMode addRecorderConfig(AudioSourceItem audioSourceItem) {
            configs.add(audioSourceItem);
            return this;
        }

        /**
         * Sums the configs on the first call and caches the total: STEREO gives 1 + 1 = 2, and
         * STEREO2 gives its single item's 2. With no configs the sum stays 0 and is recomputed on
         * each call. Configs added after the first non-zero result are not counted.
         */
        public int getChannelCount() {
            if (channelCount == 0) {
                for (AudioSourceItem config : configs) {
                    channelCount += config.channelCount;
                }
            }
            return channelCount;
        }

        public String getAlias() {
            return alias;
        }

        public int getChannelsText() {
            return channelsText;
        }

        public List<AudioSourceItem> getConfigs() {
            return configs;
        }

        public int[] getDesc() {
            return desc;
        }

        public int getMode() {
            return mode;
        }

        public boolean isNoiseSuppressor() {
            return noiseSuppressor;
        }

        public boolean isProMode() {
            return proMode;
        }

        /**
         * Returns this so it can be chained onto the constructor, as init does for Interview.
         */
        public AudioSourceMode setNoiseSuppressor(boolean noiseSuppressor) {
            this.noiseSuppressor = noiseSuppressor;
            return this;
        }
    }

    /**
     * One input: a MediaRecorder.AudioSource constant, the number of channels it supplies, a label
     * string id, and a gain that can change while the other fields stay fixed.
     */
    public static class AudioSourceItem {
        private float gain;
        private final int channelCount;
        private final int audioSource;
        private final int audioSourceTitle;

        /**
         * Defaults to one channel.
         */
        private AudioSourceItem(float gain, int audioSource, int audioSourceTitle) {
            this(gain, 1, audioSource, audioSourceTitle);
        }

        private AudioSourceItem(float gain, int channelCount, int audioSource, int audioSourceTitle) {
            this.gain = gain;
            this.channelCount = channelCount;
            this.audioSource = audioSource;
            this.audioSourceTitle = audioSourceTitle;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public int getAudioSourceTitle() {
            return audioSourceTitle;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public float getGain() {
            return gain;
        }

        /**
         * Changes only the in-memory value; selectMode is what saves it.
         */
        public void setGain(float gain) {
            this.gain = gain;
        }
    }
}
