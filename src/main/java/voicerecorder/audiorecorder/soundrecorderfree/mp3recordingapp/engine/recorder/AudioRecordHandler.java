/*
 * Records from one or more AudioRecord sources at the same time and merges them into one
 * interleaved 16-bit stream. Each source fills one slot per frame and has its own gain. Builder
 * calls setup and then addAudioRecord for each RecorderConfig until channelCount recorders exist.
 * After that, prepare must run before read, because it allocates the shared pcmBuffer and attaches
 * audio effects. Use then follows startRecording, repeated read calls, stop and release. A
 * remote-submix source captures device playback through a MediaProjection, which release stops.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.media.projection.MediaProjection;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AudioRecordHandler {

    /**
     * Grows only in addAudioRecord, together with audioRecordCount. read indexes recorders by that
     * count.
     */
    private final List<Recorder> audioRecords = new ArrayList<>();
    private final List<NoiseSuppressor> noiseSuppressors = new ArrayList<>();
    private final List<AutomaticGainControl> automaticGainControls = new ArrayList<>();
    private final List<AcousticEchoCanceler> acousticEchoCancelers = new ArrayList<>();

    /**
     * Can be overwritten with 44100 by addAudioRecord's retry, and the new rate then applies to
     * every recorder created after it.
     */
    private int sampleRateInHz;
    private int audioRecordCount;
    private int audioFormat;

    /**
     * Each recorder's share of the requested total. It is also the length of pcmBuffer and the
     * most samples one recorder reads per call.
     */
    private int bufferSize;
    private int positionNotificationPeriod;

    /**
     * Scratch buffer shared by all recorders. read fills and drains it one recorder at a time.
     */
    private short[] pcmBuffer;

    /**
     * Holds the projection from the latest remote-submix recorder, so release can stop it.
     */
    private MediaProjection mediaProjection;

    private AudioRecordHandler() {
    }

    private void setup(int sampleRateInHz, int audioRecordCount, int audioFormat,
                       int bufferSize, int positionNotificationPeriod) {
        this.audioFormat = audioFormat;
        this.sampleRateInHz = sampleRateInHz;
        this.positionNotificationPeriod = positionNotificationPeriod;
        // The total is divided by the number of configs, for example 8192 with 2 configs gives
        // 4096 each. audioRecordCount is then reset, so it counts only recorders that were
        // actually created.
        this.bufferSize = bufferSize / audioRecordCount;
        this.audioRecordCount = 0;
        audioRecords.clear();
    }

    @SuppressLint("MissingPermission")
    private AudioRecord createAudioRecord(RecorderConfig recorderConfig) {
        AudioRecord audioRecord = null;
        // A channel count of 2 selects stereo; any other value selects mono.
        int channelConfig = recorderConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Playback capture needs API Q or later and a projection. Otherwise null is returned and
        // no recorder is added.
        if (recorderConfig.audioSource == MediaRecorder.AudioSource.REMOTE_SUBMIX) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    recorderConfig.mediaProjection != null) {
                mediaProjection = recorderConfig.mediaProjection;
                // Captures only playback tagged with the media, game or unknown usages.
                AudioPlaybackCaptureConfiguration configuration =
                        new AudioPlaybackCaptureConfiguration
                                .Builder(recorderConfig.mediaProjection)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .build();
                audioRecord = new AudioRecord.Builder()
                        .setAudioPlaybackCaptureConfig(configuration)
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(audioFormat)
                                .setChannelMask(channelConfig)
                                .setSampleRate(sampleRateInHz)
                                .build())
                        .setBufferSizeInBytes(bufferSize)
                        .build();
            }
        } else {
            audioRecord = new AudioRecord(recorderConfig.audioSource, sampleRateInHz, channelConfig,
                    audioFormat, bufferSize);
        }
        return audioRecord;
    }

    private void addAudioRecord(RecorderConfig recorderConfig) {
        AudioRecord audioRecord;
        try {
            audioRecord = createAudioRecord(recorderConfig);
        } catch (IllegalArgumentException e) {
            // An invalid-argument failure is retried once at 44100 Hz. A second failure propagates
            // to Builder.build, which logs it and skips this config.
            sampleRateInHz = 44100;
            audioRecord = createAudioRecord(recorderConfig);
        }
        // A null record adds nothing, so the count and the interleave width stay unchanged.
        if (audioRecord != null) {
            Recorder recorder = new Recorder();
            recorder.gain = recorderConfig.gain;
            recorder.audioRecord = audioRecord;
            audioRecords.add(recorder);
            audioRecordCount++;
        }
    }

    /**
     * Effects attach to each recorder's audio session. A failure to create one is logged and
     * skipped, so recording goes on without it. Must run before read, which needs pcmBuffer.
     */
    public void prepare(boolean noiseSuppressorAble, boolean automaticGainAble) {
        noiseSuppressors.clear();
        automaticGainControls.clear();
        acousticEchoCancelers.clear();

        for (Recorder recorder : audioRecords) {
            int audioSessionId = recorder.audioRecord.getAudioSessionId();
            if (noiseSuppressorAble && NoiseSuppressor.isAvailable()) {
                try {
                    NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(audioSessionId);
                    if (!noiseSuppressor.getEnabled()) {
                        noiseSuppressor.setEnabled(true);
                    }
                    noiseSuppressors.add(noiseSuppressor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (automaticGainAble && AutomaticGainControl.isAvailable()) {
                try {
                    AutomaticGainControl automaticGainControl =
                            AutomaticGainControl.create(audioSessionId);
                    if (!automaticGainControl.getEnabled()) {
                        automaticGainControl.setEnabled(true);
                    }
                    automaticGainControls.add(automaticGainControl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            recorder.audioRecord.setPositionNotificationPeriod(positionNotificationPeriod);
        }
        pcmBuffer = new short[bufferSize];
    }

    /**
     * False when there are no recorders or when any one recorder is uninitialized.
     */
    public boolean isInitialized() {
        if (audioRecords.isEmpty()) {
            return false;
        }
        for (Recorder recorder : audioRecords) {
            if (recorder.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every recorder reports that it is recording. An empty list gives false.
     */
    public boolean isRecording() {
        if (audioRecords.isEmpty()) {
            return false;
        }
        for (Recorder recorder : audioRecords) {
            if (recorder.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
        }
        return true;
    }

    public void startRecording() {
        for (Recorder recorder : audioRecords) {
            recorder.audioRecord.startRecording();
        }
    }

    /**
     * audioData must hold at least bufferSize * audioRecordCount samples. The return value is the
     * shortest read times the recorder count. For example, reads of 4096 and 3000 with 2 recorders
     * return 6000. When every read fails, the result is negative and no samples are new.
     */
    public int read(short[] audioData) {
        int minReadLength = -1;
        for (int i = 0; i < audioRecordCount; i++) {
            Recorder recorder = audioRecords.get(i);
            // Each recorder reads into the same pcmBuffer. A negative result is left out of the
            // minimum, and because the copy loop then runs zero times, this recorder's slots keep
            // their old values.
            int readLength = recorder.audioRecord.read(pcmBuffer, 0, bufferSize);
            if (readLength >= 0 && (minReadLength < 0 || readLength < minReadLength)) {
                minReadLength = readLength;
            }
            // Samples of each recorder are interleaved, one channel slot per recorder
            for (int j = 0; j < readLength; j++) {
                // Gain is applied in int and then clamped to 16 bits. For example, 20000 * 2.0 =
                // 40000 becomes 32767, and -20000 * 2.0 becomes -32768.
                int tmp = (int) (pcmBuffer[j] * recorder.gain);
                if (tmp > 32767) {
                    // With 2 recorders, recorder 0 writes indices 0, 2, 4 and recorder 1 writes 1,
                    // 3, 5.
                    audioData[j * audioRecordCount + i] = 32767;
                } else if (tmp < -32768) {
                    audioData[j * audioRecordCount + i] = -32768;
                } else {
                    audioData[j * audioRecordCount + i] = (short) tmp;
                }
            }
        }
        return minReadLength * audioRecordCount;
    }

    /**
     * Recorders stay allocated, but their effects are released, so prepare would be needed to
     * attach effects again.
     */
    public void stop() {
        for (Recorder recorder : audioRecords) {
            recorder.audioRecord.stop();
        }
        releaseAudioEffect();
    }

    /**
     * Emptying the list makes isInitialized and isRecording return false afterwards.
     */
    public void release() {
        for (Recorder recorder : audioRecords) {
            recorder.audioRecord.release();
        }
        audioRecords.clear();
        releaseAudioEffect();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    private void releaseAudioEffect() {
        for (NoiseSuppressor noiseSuppressor : noiseSuppressors) {
            noiseSuppressor.release();
        }
        noiseSuppressors.clear();
        for (AutomaticGainControl automaticGainControl : automaticGainControls) {
            automaticGainControl.release();
        }
        automaticGainControls.clear();
        for (AcousticEchoCanceler acousticEchoCanceler : acousticEchoCancelers) {
            acousticEchoCanceler.release();
        }
        acousticEchoCancelers.clear();
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Pairs a recorder with the gain factor that read applies to each sample.
     */
    private static class Recorder {
        AudioRecord audioRecord;
        float gain;
    }

    /**
     * Per-source settings that addAudioRecord reads when it creates one recorder.
     */
    public static class RecorderConfig {

        private final float gain;
        private final int audioSource;
        private final int channelCount;
        private final MediaProjection mediaProjection;

        private RecorderConfig(float gain, int audioSource, int channelCount,
                               MediaProjection mediaProjection) {
            this.gain = gain;
            this.audioSource = audioSource;
            this.channelCount = channelCount;
            this.mediaProjection = mediaProjection;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public static class Builder {

            /**
             * Defaults are gain 1 (samples unchanged), mono and the default source, with no
             * projection.
             */
            private float gain = 1f;
            private int channelCount = 1;
            private int audioSource = MediaRecorder.AudioSource.DEFAULT;
            private MediaProjection mediaProjection;

            public Builder() {
            }

            public Builder setGain(float gain) {
                this.gain = gain;
                return this;
            }

            public Builder setChannelCount(int channelCount) {
                this.channelCount = channelCount;
                return this;
            }

            public Builder setAudioSource(int audioSource) {
                this.audioSource = audioSource;
                return this;
            }

            public Builder setMediaProjection(MediaProjection mediaProjection) {
                this.mediaProjection = mediaProjection;
                return this;
            }

            public RecorderConfig build() {
                return new RecorderConfig(gain, audioSource, channelCount, mediaProjection);
            }
        }
    }

    /**
     * Collects the shared format settings and the per-source configs, then creates the recorders
     * in build.
     */
    public static class Builder {

        private final List<RecorderConfig> recorderConfigs = new ArrayList<>();

        private int sampleRateInHz;
        /**
         * Caps how many recorders build creates. Left at 0, the loop stops after the first config
         * is tried, because 0 or more recorders already meets the cap.
         */
        private int channelCount;
        /**
         * 16-bit PCM matches the short arrays that read fills.
         */
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private int bufferSize;
        private int positionNotificationPeriod;

        public Builder() {
        }

        public Builder addRecorderConfig(RecorderConfig recorderConfig) {
            recorderConfigs.add(recorderConfig);
            return this;
        }

        public Builder setSampleRateInHz(int sampleRateInHz) {
            this.sampleRateInHz = sampleRateInHz;
            return this;
        }

        public Builder setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setPositionNotificationPeriod(int positionNotificationPeriod) {
            this.positionNotificationPeriod = positionNotificationPeriod;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public AudioRecordHandler build() {
            AudioRecordHandler handler = new AudioRecordHandler();
            handler.setup(sampleRateInHz, recorderConfigs.size(), audioFormat, bufferSize,
                    positionNotificationPeriod);
            // Configs are tried in order, and exceptions are logged and skipped. With 3 configs
            // and channelCount 2, the third config is never created, even though setup divided
            // bufferSize by 3.
            for (RecorderConfig recorderConfig : recorderConfigs) {
                try {
                    handler.addAudioRecord(recorderConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (handler.audioRecordCount >= channelCount) {
                    break;
                }
            }
            return handler;
        }
    }
}
