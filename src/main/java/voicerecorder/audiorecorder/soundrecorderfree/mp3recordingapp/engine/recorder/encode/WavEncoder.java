/*
 * Writes 16-bit PCM as a WAV file. setUp reserves 44 zero bytes, processData appends samples and
 * counts their bytes, and flushAndRelease closes the stream and writes the real header over the
 * reserved bytes. The header has to wait until the end because its two size fields need the final
 * data length.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavEncoder extends AudioEncoder {

    /**
     * Bytes of sample data written after the header, used for both size fields.
     */
    private long contentLen;

    @Override
    public void setUp(int samplingRate, int bitRate, int channels, int bufferSize, int bytesPerFrame, int periodInFrames) {
        try {
            writeToCurrentStream(new byte[44], 0, 44);
        } catch (IOException e) {
            e.printStackTrace();
        }
        contentLen = 0;
    }

    @Override
    public void processData(byte[] buffer, int size) throws IOException {
    }

    @Override
    public void processData(short[] buffer, int size) throws IOException {
        int len = size * 2;
        byte[] b = new byte[len];
        // WAV samples are little-endian, so the order here is fixed instead of native.
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer, 0, size);
        writeToCurrentStream(b, 0, len);
        contentLen += len;
    }

    @Override
    public void flushAndRelease() {
        try {
            closeCurrentStream();
            // The stream is closed first so all buffered audio is on disk before the header goes
            // in. The byte rate assumes 2 bytes per sample, so 44100 Hz stereo gives 176400.
            addWaveHeader(getCurrentTargetFile(), contentLen, samplingRate, channels, samplingRate * channels * 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode "rw" opens the file without truncating it, so writing 44 bytes at offset 0 replaces
     * only the placeholder.
     */
    public static void addWaveHeader(File f, long contentLength,
                                     long sampleRates, int channels, long byteRate) throws IOException {
        RandomAccessFile wavFile = new RandomAccessFile(f, "rw");
        wavFile.write(getWaveFileHeader(contentLength, sampleRates, channels, byteRate));
        wavFile.close();
    }

    /**
     * Builds the 44-byte header with every multi-byte field little-endian. Sizes and rates keep
     * only their low 32 bits, and channels keeps only its low byte.
     */
    public static byte[] getWaveFileHeader(long totalAudioLen, long longSampleRate,
                                           int channels, long byteRate) {
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // The RIFF size counts everything after its own first 8 bytes: the 36 remaining header
        // bytes plus the data.
        long totalDataLen = totalAudioLen + 36;
        header[4] = (byte) (totalDataLen & 0xff);//数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';//WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT Chunk
        header[12] = 'f';//FMT
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';//过渡字节
        // size of the fmt chunk
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;//格式号
        header[21] = 0;
        header[22] = (byte) channels;//通道数
        header[23] = 0;
        // Sampling Frequency
        header[24] = (byte) (longSampleRate & 0xff);//采样率
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // Bytes/s 1*16*8000/8=16000,采样率*通道*采样位数/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);

        // Bytes per sample frame, 2 per channel, matching the fixed 16 bits per sample set just
        // below.
        header[32] = (byte) (channels * 16 / 8);// block align
        header[33] = 0;
        header[34] = 16;//采样位数
        header[35] = 0;
        header[36] = 'd';//data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        return header;
    }
}
