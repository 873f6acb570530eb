/*
 * Turns a decoded audio file into a fixed number of loudness values for a waveform. The decoder is
 * chosen from the file extension. start() passes this object to the decoder as its listener. The
 * decoder then reports the duration through onInitComplete, feeds 16-bit PCM through onDecode and
 * finishes with onEnd. Squared samples are summed per time block, and each closed block's root
 * mean square is written into one array that WaveData also holds, so progress callbacks see the
 * array fill in.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.AudioDecoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.NormalAudioDecoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.WavDecoder;

public class AudioWaveGenerator implements AudioDecoder.OnDecodeListener {

    private final String TAG = "AudioWaveGenerator";
    /**
     * 解码器
     */
    @Nullable
    private final AudioDecoder audioDecoder;
    /**
     * 音频路径
     */
    private final String audioPath;
    /**
     * 波形图数据
     */
    private final WaveData waveData;
    /**
     * 当前波形数据个数
     */
    private final int dataCount;
    /**
     * 数据数组
     */
    private final short[] shorts;
    /**
     * 当前正在解析
     */
    private boolean decoding;
    /**
     * 波形图绘制完成回调
     */
    @Nullable
    private OnAudioWaveGeneratedListener generatedListener;
    /**
     * 平方和
     */
    private long blockSum;
    /**
     * 下一个区块间隔点位
     */
    private long nextBlockPoint;
    /**
     * 下一个区块时间间隔
     */
    private long blockDurationUS;
    /**
     * 跳过点，大文件专用，两次有效点中需要跳过的点位
     */
    private long skipDurationUS;
    /**
     * 步调
     */
    private int stepCount;
    /**
     * 当前区块值
     */
    private int blockIndex;
    /**
     * 最大值
     */
    private short dataMax;

    private AudioWaveGenerator(@NonNull String audioPath, int dataCount) {
        // toLowerCase makes the extension check case-insensitive, so ".WAV" also gets the WAV
        // decoder; every other path uses the general decoder.
        if (audioPath.toLowerCase().endsWith(".wav")) {
            audioDecoder = new WavDecoder();
        } else {
            audioDecoder = new NormalAudioDecoder();
        }
        this.audioPath = audioPath;
        this.waveData = new WaveData();
        this.dataCount = dataCount;
        // waveData holds this same array, so values written by markBlockValue reach listeners
        // without copying.
        this.shorts = new short[dataCount];
        waveData.path = audioPath;
        waveData.data = shorts;
    }

    public static AudioWaveGenerator getNewInstance(@NonNull String audioPath, int dataCount) {
        return new AudioWaveGenerator(audioPath, dataCount);
    }

    /**
     * 开始解码数据
     */
    public void start() {
        // A second start while decoding is ignored; reset clears the per-run counters before the
        // decoder begins calling back.
        if (decoding) return;
        decoding = true;
        reset();
        boolean started = audioDecoder.start(audioPath, this);
        Log.e(TAG, "generator audioDecoder start " + started);
        // When the decoder cannot start, the listener receives null instead of data and is then
        // cleared.
        if (!started) {
            //创建的解码器，多数是不支持的文件
            onCompleted(null);
        }
    }

    public void cancel() {
        if (audioDecoder != null && decoding) {
            decoding = false;
            audioDecoder.cancel();
        }
    }

    @Override
    public void onInitComplete(int sampleRate, int channel, long durationUS) {
        // A zero duration falls back to one-second blocks.
        if (durationUS == 0) {
            blockDurationUS = 1000000;
        } else {
            // Example: 300,000,000 µs over 100 values gives 3,000,000 µs per block.
            blockDurationUS = durationUS / dataCount;
        }
        nextBlockPoint = blockDurationUS;
        if (audioDecoder.skipAble()) {
            //大文件，超过1分钟
            if (durationUS - 60000000 > 1000000) {
                long decodedPerBlockUS = 60000000 / dataCount;
                skipDurationUS = blockDurationUS - decodedPerBlockUS;
            }
        }
        Log.e(TAG, "onInitComplete sampleRate=" + sampleRate + ", channel=" + channel + ", durationUS=" + durationUS + ", blockDurationUS=" + blockDurationUS);
    }

    @Override
    public long onDecode(byte[] data, int len, long sampleTimeUS) {
        //记录平方和
        for (int i = 0; i < len; i += 2) {
            // Each pair of bytes is one little-endian signed 16-bit sample; a square is at most
            // 2^30, so it fits in int before it is added to the long sum.
            short s = (short) (((data[i + 1] & 0xFF) << 8) | (data[i] & 0xFF));
            blockSum += s * s;
            stepCount++;
        }
        // A block closes once the decoder's sample time reaches the boundary; the returned time is
        // the skip target, and -1 means no skip.
        if (sampleTimeUS >= nextBlockPoint) {
            long skipUS = markBlockValue();
            onProgress();
            return skipUS;
        }
        return -1;
    }

    @Override
    public void onEnd() {
        // Flushes the last partial block; an empty block is left out because its count of zero
        // cannot be divided by.
        if (stepCount != 0) {
            markBlockValue();
        }
        Log.e(TAG, "onEnd blockIndex=" + blockIndex);
        if (generatedListener != null) {
            waveData.max = dataMax;
            onCompleted(waveData);
        }
    }

    private void onCompleted(WaveData data) {
        if (generatedListener == null) return;
        generatedListener.onAudioWaveGenerated(data);
        // Clearing the listener makes completion fire only once and stops any later progress
        // calls.
        generatedListener = null;
    }

    private void onProgress() {
        if (generatedListener == null) return;
        waveData.max = dataMax;
        generatedListener.onAudioWaveProgress(waveData);
    }

    private long markBlockValue() {
        // Once all dataCount slots are full, extra blocks are dropped and no skip is requested.
        if (blockIndex == dataCount) return -1;
        // Root mean square of the block: samples 3 and -4 give sqrt(25 / 2) ≈ 3.5, stored as 3.
        short value = (short) Math.sqrt(((double) blockSum / stepCount));
        if (value > dataMax) {
            dataMax = value;
        }
        shorts[blockIndex] = value;
        blockIndex++;
        blockSum = 0;
        stepCount = 0;
        // The skip target is the boundary just reached plus the skip length. This leaves only the
        // last decodedPerBlockUS µs before the next boundary to be decoded.
        long skip = skipDurationUS != -1 ? nextBlockPoint + skipDurationUS : -1;
        // The skip target was taken from the old boundary, e.g. boundary 3,000,000 gives skip
        // 5,400,000 and next boundary 6,000,000.
        nextBlockPoint += blockDurationUS;
        Log.e(TAG, "generator nextBlockPoint=" + nextBlockPoint + ", value=" + value + ", dataMax=" + dataMax);
        return skip;
    }

    private void reset() {
        blockSum = 0;
        stepCount = 0;
        blockIndex = 0;
        dataMax = 0;
        // -1 turns skipping off unless onInitComplete finds a long skippable file; nextBlockPoint
        // and blockDurationUS are set there, not here.
        skipDurationUS = -1;
    }

    public void setGeneratedListener(@Nullable OnAudioWaveGeneratedListener generatedListener) {
        this.generatedListener = generatedListener;
    }
}
