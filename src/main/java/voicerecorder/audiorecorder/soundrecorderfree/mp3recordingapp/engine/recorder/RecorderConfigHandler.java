/*
 * Reads and writes recording settings (output format index, sample rate and bit rate) through
 * SPUtil, and asks the AudioSourceHandler about the current audio source. Format indexes 0 to 4
 * map to the AAC, AAC, AMR_WB, MP3 and WAV encoders and to the suffixes .aac, .m4a, .amr, .mp3 and
 * .wav. Sample rates of 96000 and 128000, and pro source modes, depend on Purchasing.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.app.Activity;
import android.media.MediaRecorder;

import com.welnedor.billing.Purchasing;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

public class RecorderConfigHandler {
    private final AudioSourceHandler audioSourceHandler;

    RecorderConfigHandler(AudioSourceHandler audioSourceHandler) {
        this.audioSourceHandler = audioSourceHandler;
    }

    int getOutFormatIndex() {
        return SPUtil.getInstance().getOutFormatIndex();
    }

    public int getOutFormat() {
        return getOutFormat(getOutFormatIndex());
    }

    /**
     * Get the output format code for a format index
     */
    int getOutFormat(int index) {
        int[] RECORDER_OUT_FORMATS = {MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.AMR_WB, AudioRecordHelper.ENCODER_MP3, AudioRecordHelper.ENCODER_WAV};
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return RECORDER_OUT_FORMATS[index];
    }

    /**
     * Stores the first matching index, so AAC always stores 0 (.aac) and never 1 (.m4a). A code
     * with no match leaves the setting unchanged.
     */
    public void setOutFormat(int format) {
        int[] RECORDER_OUT_FORMATS = {MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.AMR_WB, AudioRecordHelper.ENCODER_MP3, AudioRecordHelper.ENCODER_WAV};
        for (int i = 0; i < RECORDER_OUT_FORMATS.length; i++) {
            int outFormat = RECORDER_OUT_FORMATS[i];
            if (format == outFormat) {
                SPUtil.getInstance().setOutFormatIndex(i);
                break;
            }
        }
    }

    public String getRecorderSuffix() {
        return getRecorderSuffixByIndex(getOutFormatIndex());
    }

    /**
     * Sample rate and bit rate presets; the last entry is the user's custom setting
     */
    public int[][] getAllRecorderParams() {
        // getRecorderParams selects the row at quality index + 1, so quality index 0 gives {44100,
        // 256} and 2 gives the stored custom setting.
        return new int[][]{{128000, 320}, {44100, 256}, {16000, 128}, SPUtil.getInstance().getRecorderParams()};
    }

    public int[] getRecorderParams() {
        int i = SPUtil.getInstance().getRecorderQualityIndex() + 1;
        int[] recorderParams = getAllRecorderParams()[i];
        // Remote submix forces 44100 Hz whatever the preset says.
        if (isRemoteSubmix()) {
            recorderParams[0] = 44100;
        }
        return recorderParams;
    }

    /**
     * Same row as getRecorderParams, but without the remote-submix override.
     */
    public int[] getUnCheckRecorderParams() {
        int i = SPUtil.getInstance().getRecorderQualityIndex() + 1;
        return getAllRecorderParams()[i];
    }

    public int[] getRecorderParamsWithCheck() {
        int[] recorderParams = getRecorderParams();
        int sampleRate = recorderParams[0];
        // Without a purchase, 96000 or 128000 is lowered to 44100 and stored as the custom setting
        // with its bit rate kept, so {128000, 320} stores {44100, 320}.
        if (sampleRate == 128000 || sampleRate == 96000) {
            if (!Purchasing.isPurchased()) {
                SPUtil sUtil = SPUtil.getInstance();
                recorderParams[0] = 44100;
                sUtil.setRecorderParams(44100, recorderParams[1]);
            }
        }
        return recorderParams;
    }

    public boolean isRemoteSubmix() {
        return audioSourceHandler.isRemoteSubmix();
    }

    public boolean isBluetoothMode() {
        return audioSourceHandler.isBluetoothMode();
    }

    public int getRecordChannelCount() {
        AudioSourceHandler.AudioSourceMode mode = audioSourceHandler.getCurrentAudioSourceModeWithCheck();
        return mode.getChannelCount();
    }

    /**
     * A pro mode without a purchase launches the purchase flow and returns without selecting the
     * mode or running the callback.
     */
    public void selectRecordMode(Activity activity, AudioSourceHandler.AudioSourceMode mode, Runnable runnable) {
        if (mode == null) return;
        if (mode.isProMode() && !Purchasing.isPurchased()) {
            Purchasing.launch(activity);
            return;
        }
        audioSourceHandler.selectMode(mode.getMode());
        if (runnable != null) runnable.run();
    }

    public void selectOutFormat(int newFormatIndex) {
        SPUtil.getInstance().setOutFormatIndex(newFormatIndex);

        // WAV (index 4) leaves the sample rate alone. With the custom quality (2), AMR (index 2)
        // forces 16000 and the other formats lower any rate above 48000 to 44100, so a custom
        // 96000 becomes 44100 when switching to MP3.
        if (newFormatIndex != 4) {
            int qualityIndex = SPUtil.getInstance().getRecorderQualityIndex();
            if (qualityIndex == 2) {
                int[] recorderParams = SPUtil.getInstance().getRecorderParams();

                if (newFormatIndex == 2) {
                    if (recorderParams[0] != 16000) {
                        SPUtil.getInstance().setRecorderParams(16000, recorderParams[1]);
                    }
                } else {
                    int sampleRate = recorderParams[0];
                    if (sampleRate > 48000) {
                        SPUtil.getInstance().setRecorderParams(44100, recorderParams[1]);
                    }
                }
            }
        }
    }

    public String getRecorderSuffixByIndex(int outFormatIndex) {
        // Any index outside 0 to 4 yields an empty suffix.
        return outFormatIndex == 0 ? ".aac" :
                outFormatIndex == 1 ? ".m4a" :
                        outFormatIndex == 2 ? ".amr" :
                                outFormatIndex == 3 ? ".mp3" :
                                        outFormatIndex == 4 ? ".wav" : "";
    }
}
