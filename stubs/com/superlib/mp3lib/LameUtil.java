// Stand-in for com.superlib.mp3lib.LameUtil, a JNI wrapper of the native LAME MP3 encoder that no registry
// serves. It hands the same static calls on to jump3r (de.sciss:jump3r), a LAME port in Java.
package com.superlib.mp3lib;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;

    /** One encoder at a time, as the native library keeps it; outRate is the same as inRate for every caller. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        close();
        channels = outChannel;
        AudioFormat source = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        encoder = new LameEncoder(source, outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /** Encodes samples per channel; in mono only the left buffer is read. Returns the MP3 bytes written. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        short[] pcm = bufferLeft;
        if (channels == 2) {
            pcm = new short[samples * 2];
            for (int i = 0; i < samples; i++) {
                pcm[2 * i] = bufferLeft[i];
                pcm[2 * i + 1] = bufferRight[i];
            }
        }
        return encodePcm(pcm, samples * channels, mp3buf);
    }

    /** Encodes interleaved samples, samples per channel. */
    public static int encodeStereo(short[] bufferLR, int samples, byte[] mp3buf) {
        return encodePcm(bufferLR, samples * channels, mp3buf);
    }

    private static int encodePcm(short[] pcm, int count, byte[] mp3buf) {
        if (encoder == null) return -1;
        byte[] bytes = new byte[count * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, 0, count);
        return encoder.encodeBuffer(bytes, 0, bytes.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        if (encoder == null) return 0;
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
