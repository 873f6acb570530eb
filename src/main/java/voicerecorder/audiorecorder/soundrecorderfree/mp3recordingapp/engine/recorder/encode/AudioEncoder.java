/*
 * Base for the recorder's encoders. It holds the target file and a buffered stream on it, stores
 * the stream format, works out the PCM buffer size and then calls the subclass setUp with that
 * size. Callers call the public setUp first, then processData for each block, then flushAndRelease
 * once.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AudioEncoder {
    private BufferedOutputStream mFileOutputStream;
    private File mTargetFile;

    /**
     * The data is dropped without error when no stream is open, as before setUp.
     */
    protected void writeToCurrentStream(byte[] buff, int offset, int count) throws IOException {
        if (mFileOutputStream == null) {
            return;
        }
        mFileOutputStream.write(buff, offset, count);
    }

    protected void closeCurrentStream() throws IOException {
        if (mFileOutputStream == null) {
            return;
        }
        mFileOutputStream.flush();
        mFileOutputStream.close();
    }

    protected int bufferSize;
    protected int bitRate;
    protected int samplingRate;
    protected int channels;

    /**
     * Returns the byte size it also passes to the subclass, rounded to whole periods.
     */
    public int setUp(File targetFile, int samplingRate, int bitRate, int channels, int periodInFrames) throws IOException {
        mTargetFile = targetFile;
        mFileOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
        this.bitRate = bitRate;
        this.channels = Math.max(1, channels);
        this.samplingRate = samplingRate;

        int channelMode = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // getMinBufferSize gives a byte count, or a negative error code for settings the device
        // cannot record.
        bufferSize = AudioRecord.getMinBufferSize(samplingRate, channelMode, AudioFormat.ENCODING_PCM_16BIT);

        // round the buffer up to a whole number of periods
        int bytePerFrame = AudioFormat.ENCODING_PCM_16BIT == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
        // bytePerFrame is always 2 here.
        int frameCount = bufferSize / bytePerFrame;
        // Rounds frameCount up to a multiple of periodInFrames. A 3584-byte minimum is 1792
        // frames, and 1792 % 1024 = 768, so 256 frames are added to give 2048 frames, or 4096
        // bytes. periodInFrames must not be 0.
        if (frameCount % periodInFrames != 0) {
            frameCount += (periodInFrames - frameCount % periodInFrames);
            bufferSize = frameCount * bytePerFrame;
        }

        setUp(samplingRate, bitRate, channels, bufferSize, bytePerFrame, periodInFrames);
        return bufferSize;
    }

    public abstract void setUp(int samplingRate, int bitRate, int channels, int bufferSize, int bytesPerFrame, int periodInFrames) throws IOException;

    /**
     * The buffer is byte array, with the endian by {@link java.nio.ByteOrder#nativeOrder()}.
     *
     * @param buffer the data
     * @param size   the size of data
     */
    public abstract void processData(byte[] buffer, int size) throws IOException;

    /**
     * The buffer is short array, with the natural byte-order.
     *
     * @param buffer the data
     * @param size   the size of data
     */
    public abstract void processData(short[] buffer, int size) throws IOException;

    public abstract void flushAndRelease();

    protected File getCurrentTargetFile() {
        return mTargetFile;
    }
}
