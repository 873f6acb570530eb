/*
 * Encodes 16-bit PCM into constant-bit-rate AAC-LC with MediaCodec and passes the encoded frames
 * to an IAudioMuxer that writes the target file. setUp starts the codec and a drain thread, the
 * caller's thread then queues PCM through processData, and flushAndRelease queues end of stream.
 * The two threads share the codec, the muxer and trackIndex. The drain thread alone starts, stops
 * and releases the muxer and releases the codec, so nothing may be called after flushAndRelease.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.muxer.IAudioMuxer;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.muxer.SMediaMuxer;

public class AACEncoder extends AudioEncoder {
    /**
     * Dequeue wait in microseconds, so each dequeue call waits up to 100 ms.
     */
    private static final int TIMEOUT = 100 * 1000;
    private MediaCodec codec;
    private IAudioMuxer muxer;
    private int trackIndex;
    private int sampleRate;
    private int channelCount;
    private int bitsPerSample;
    /**
     * Running count of PCM bytes queued so far, from which every input timestamp is derived.
     */
    private float totalSizeInBytes;

    @Override
    public void setUp(int samplingRate, int bitRate, int channels, int bufferSize, int bytesPerFrame, int periodInFrames) throws IOException {
        this.sampleRate = samplingRate;
        this.channelCount = channels;
        this.bitsPerSample = 16; // 16 bits

        Log.i("voice", "output format:aac");

        muxer = new SMediaMuxer();
        // The muxer gets the path of the file the base class opened, but it is started later, on
        // the drain thread, once the codec reports its output format.
        muxer.setup(getCurrentTargetFile().getAbsolutePath(), samplingRate, channels);

        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, samplingRate, channels);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // The bufferSize passed here is the base class's byte size and bytesPerFrame is 2, so the
        // limit is twice that. processData never queues more than bufferSize bytes into one input
        // buffer.
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * bytesPerFrame);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // Drain thread. It loops until the codec emits an end-of-stream buffer, which
        // flushAndRelease triggers, and it stops and releases the muxer and the codec on this
        // thread.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT);
                    if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        try {
                            // Nothing was ready after the 100 ms dequeue wait, so the thread backs
                            // off another 100 ms before polling again.
                            sleep(100);
                        } catch (InterruptedException e) {
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat mediaFormat = codec.getOutputFormat();
                        // The track has to be added before muxer.start, and every later
                        // writeSampleData call uses this trackIndex.
                        trackIndex = muxer.addTrack(mediaFormat);
                        muxer.start();
                    }
                    if (outputBufIndex >= 0) {
                        Log.d("voice", "output timestamp:" + bufferInfo.presentationTimeUs);
                        // The buffer is returned before the muxer finishes the file and the codec
                        // is released, which ends this thread.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            codec.releaseOutputBuffer(outputBufIndex, false);
                            muxer.stop();
                            muxer.release();
                            codec.stop();
                            codec.release();

                            break;
                        }

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Codec config bytes are not audio, so they go to the muxer as a
                            // sample of zero size.
                            bufferInfo.size = 0;
                        }

                        ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufIndex);

                        if (outputBuffer != null) {
                            Log.d("voice", "output buffer:" + outputBuffer.toString());
                            muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                        }
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    }
                }
            }
        }.start();
    }

    /**
     * Stamps a chunk with the play time, in microseconds, of all bytes queued before it, and only
     * then adds its size. At 44100 Hz mono the rate is 88200 bytes/s, so the first chunk gets 0
     * and the one after 4096 bytes gets about 46439.
     */
    private long processPTS(int size) {
        float totalBitsPerSecond = sampleRate * bitsPerSample * channelCount;
        float totalBytesPerSecond = totalBitsPerSecond / 8.0f;
        long pts = (long) (totalSizeInBytes / totalBytesPerSecond * 1000000.0f);
        totalSizeInBytes += size;
        Log.d("voice", "input timestamp:" + pts);
        return pts;
    }

    /**
     * Splits the data into chunks of at most the base-class bufferSize, each with its own
     * timestamp, and spins until an input buffer is free. For example, 10000 bytes with bufferSize
     * 4096 queue as 4096, 4096 and 1808.
     */
    @Override
    public void processData(byte[] buffer, int size) throws IOException {
        int offset = 0;
        while (size > 0) {
            int length = Math.min(size, bufferSize);
            long pts = processPTS(length);
            while (true) {
                int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer;
                    inputBuffer = codec.getInputBuffer(inputBufferIndex);
                    if (inputBuffer != null) {
                        inputBuffer.put(buffer, offset, length);
                        codec.queueInputBuffer(inputBufferIndex, 0, length, pts, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                        break;
                    }
                }
            }
            offset += length;
            size -= bufferSize;
        }
    }

    /**
     * size counts shorts. Each becomes two bytes in native order before the byte path queues them.
     */
    @Override
    public void processData(short[] buffer, int size) throws IOException {
        byte[] b = new byte[size * 2];
        ByteBuffer.wrap(b).order(ByteOrder.nativeOrder()).asShortBuffer().put(buffer, 0, size);
        processData(b, b.length);
    }

    /**
     * Queues an empty end-of-stream input stamped just after the last data. The drain thread then
     * finishes the muxer and releases the codec, and this method does not wait for that.
     */
    @Override
    public void flushAndRelease() {
        float totalBitsPerSecond = sampleRate * bitsPerSample * channelCount;
        int totalBytesPerSecond = (int) totalBitsPerSecond / 8;
        // The end-of-stream buffer is stamped with the end time of all queued data, so 88200 bytes
        // at 88200 bytes/s give 1000000.
        long pts = (long) (totalSizeInBytes / totalBytesPerSecond * 1000000.0f);
        while (true) {
            int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT);
            if (inputBufferIndex >= 0) {
                codec.queueInputBuffer(inputBufferIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                break;
            }
        }
    }
}
