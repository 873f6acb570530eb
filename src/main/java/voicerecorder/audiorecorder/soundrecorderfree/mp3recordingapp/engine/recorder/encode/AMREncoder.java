/*
 * Encodes 16-bit PCM samples into AMR wideband with MediaCodec and writes the frames into an
 * MPEG-4 file through the platform MediaMuxer. setUp opens the muxer on the target path, then
 * starts the codec and a drain thread. The recording thread queues PCM blocks in processData and
 * ends with flushAndRelease. Only the drain thread adds the track and starts, stops and releases
 * the muxer, and it also releases the codec, so the codec must not be touched after
 * flushAndRelease.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AMREncoder extends AudioEncoder {
    /**
     * Dequeue wait in microseconds, which is 100 ms per call.
     */
    private static final int TIMEOUT = 100 * 1000;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int trackIndex;
    private int sampleRate;
    private int channelCount;
    private int bitsPerSample;
    /**
     * Running count of PCM bytes queued, from which each timestamp is derived.
     */
    private float totalSizeInBytes;

    @Override
    public void setUp(int samplingRate, int bitRate, int channels, int bufferSize, int bytesPerFrame, int periodInFrames) throws IOException {
        this.sampleRate = samplingRate;
        this.channelCount = channels;
        this.bitsPerSample = 16; // 16 bits

        Log.i("voice", "output format:amr");

        // The muxer opens the file by path here, but start waits for the drain thread, which first
        // needs the codec's output format to add a track.
        muxer = new MediaMuxer(getCurrentTargetFile().getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_WB);
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_WB, sampleRate, channels);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * bytesPerFrame);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // Drain thread. It runs until the end-of-stream buffer arrives, then stops and releases
        // the muxer and the codec itself.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT);
                    if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        try {
                            // No output arrived within the 100 ms wait, so the thread sleeps 100
                            // ms more before it polls again.
                            sleep(100);
                        } catch (InterruptedException e) {
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat mediaFormat = codec.getOutputFormat();
                        // A track must exist before muxer.start, and every writeSampleData below
                        // uses this trackIndex.
                        trackIndex = muxer.addTrack(mediaFormat);
                        muxer.start();
                    }
                    if (outputBufIndex >= 0) {
                        Log.d("voice", "output timestamp:" + bufferInfo.presentationTimeUs);
                        // End of stream returns the buffer, finishes the MPEG-4 file and frees the
                        // codec, and then this thread exits.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            codec.releaseOutputBuffer(outputBufIndex, false);
                            muxer.stop();
                            muxer.release();
                            codec.stop();
                            codec.release();
                            break;
                        }

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Config bytes are not audio, so the muxer gets them as a zero-size
                            // sample.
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

    @Override
    public void processData(byte[] buffer, int size) throws IOException {
    }

    /**
     * Stamps the block with the play time of every sample queued before it, then adds its size*2
     * bytes. At 16000 Hz mono the rate is 32000 bytes/s, so after one 320-sample block (640 bytes)
     * the next block gets 20000 microseconds. The loop retries until an input buffer is free.
     */
    @Override
    public void processData(short[] buffer, int size) throws IOException {
        float totalBitsPerSecond = sampleRate * bitsPerSample * channelCount;
        float totalBytesPerSecond = totalBitsPerSecond / 8.0f;
        long pts = (long) (totalSizeInBytes / totalBytesPerSecond * 1000000.0f);
        int length = size * 2;
        totalSizeInBytes += length;
        Log.d("voice", "input buffer:" + length + "," + pts);
        while (true) {
            int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer;
                inputBuffer = codec.getInputBuffer(inputBufferIndex);
                if (inputBuffer != null) {
                    // order() changes the codec buffer itself, so the shorts go in as native-order
                    // bytes.
                    inputBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(buffer);
                    codec.queueInputBuffer(inputBufferIndex, 0, length, pts, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    break;
                }
            }
        }
    }

    /**
     * An empty input flagged end-of-stream makes the drain thread stop and release the muxer and
     * the codec.
     */
    @Override
    public void flushAndRelease() {
        float totalBitsPerSecond = sampleRate * bitsPerSample * channelCount;
        int totalBytesPerSecond = (int) totalBitsPerSecond / 8;
        // Stamped at the end time of all queued data.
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
