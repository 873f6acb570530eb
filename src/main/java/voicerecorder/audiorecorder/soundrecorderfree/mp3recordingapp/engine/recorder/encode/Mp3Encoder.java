/*
 * Encodes 16-bit PCM to MP3 through LameUtil and appends each encoded block to the stream the base
 * class opened. flushAndRelease drains the last frames, closes LAME, and then closes the file.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import com.superlib.mp3lib.LameUtil;

import java.io.IOException;

public class Mp3Encoder extends AudioEncoder {
    private byte[] mMp3Buffer;

    @Override
    public void setUp(int samplingRate, int bitRate, int channels, int bufferSize, int bytesPerFrame, int periodInFrames) {
        if (samplingRate > 48000) {
            // Only LAME sees the capped rate; the base samplingRate field keeps the value passed
            // in.
            samplingRate = 48000;
        }
        // bitRate is divided by 1000, so 128000 becomes 128.
        LameUtil.init(samplingRate, channels, samplingRate, bitRate / 1000, 5);
        // worst-case LAME output size: 1.25 * samples + 7200
        mMp3Buffer = new byte[(int) (7200.0D + bufferSize * 2.0D * 1.25D)];
    }

    @Override
    public void processData(byte[] buffer, int size) throws IOException {
    }

    @Override
    public void processData(short[] pcm, int size) throws IOException {
        int bytesEncoded;
        // Mono passes the same array for both channel arguments. Otherwise size is divided by
        // channels, so 2048 shorts in stereo pass 1024.
        if (channels == 1) {
            bytesEncoded = LameUtil.encode(pcm, pcm, size, mMp3Buffer);
        } else {
            bytesEncoded = LameUtil.encodeStereo(pcm, size / channels, mMp3Buffer);
        }
        if (bytesEncoded > 0) {
            writeToCurrentStream(mMp3Buffer, 0, bytesEncoded);
        }
    }

    @Override
    public void flushAndRelease() {
        // Writes out the final frames that LAME still holds, if any, then closes LAME and the
        // file.
        int flushedBytes = LameUtil.flush(mMp3Buffer);
        try {
            if (flushedBytes > 0) {
                writeToCurrentStream(mMp3Buffer, 0, flushedBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            LameUtil.close();
            try {
                closeCurrentStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
