/*
 * Records PCM audio on a background thread and feeds each block to an encoder picked by format:
 * WAV, MP3, AAC or AMR-WB. setUp must run first. It picks the encoder, lets the encoder size the
 * PCM buffer, builds and prepares the AudioRecordHandler, and sets up the SoundDowner. doStart
 * launches a thread that reads into the shared buffer, passes each block through SoundDowner to
 * the encoder and tracks the peak amplitude; doPause and doResume switch reading off and on, and
 * doStop ends the loop. When the loop ends, that thread stops and releases the handler, flushes
 * the encoder and posts onComplete to the main thread.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.welnedor.common.AsynchronousHandler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.AACEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.AMREncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.AudioEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.Mp3Encoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.voice.SoundDowner;

public class SAudioRecorder extends BaseAudioRecorder implements AsynchronousHandler.AsynchroCallback {

    /**
     * Passed both to the encoder's setUp and as the handler's position notification period.
     */
    private final static int FRAME_COUNT = 120;
    private AudioRecordHandler mRecordHandler;

    // volatile: set on the caller's thread and read in the recording thread's loop, which
    // otherwise may never see a stop that comes while paused.
    private volatile boolean mStarted;
    private volatile boolean mRecording;
    private AudioEncoder mAudioEncoder;
    /**
     * Peak sample of the latest block, written by the recording thread and read by getAmplitude.
     */
    private short mCurrentAmplitude;
    /**
     * Shared read buffer, whose length in shorts is whatever the encoder's setUp returns.
     */
    private short[] mPCMBuffer;
    private SoundDowner soundDowner;

    @Override
    void setUp(int sampleRate, int bitRate, int channel, int encoder, boolean ans, boolean agc, List<AudioRecordHandler.RecorderConfig> recorderConfigs) throws Exception {
        // A non-null handler means an earlier recording thread has not yet released it.
        if (this.mRecordHandler != null)
            throw new IllegalStateException("last recorder is running");

        final AudioEncoder audioEncoder;
        if (encoder == AudioRecordHelper.ENCODER_WAV) {
            audioEncoder = new WavEncoder();
        } else if (encoder == AudioRecordHelper.ENCODER_MP3) {
            audioEncoder = new Mp3Encoder();
        } else if (encoder == MediaRecorder.AudioEncoder.AAC) {
            audioEncoder = new AACEncoder();
        } else if (encoder == MediaRecorder.AudioEncoder.AMR_WB) {
            audioEncoder = new AMREncoder();
            // AMR-WB fixes the rate at 16000 divided by the channel count, e.g. 2 channels give
            // 8000.
            sampleRate = 16000 / channel;
        }else {
            throw new IllegalArgumentException("unsupported encoder " + encoder);
        }

        //采样率不可用时使用标准采样率 44100
        if (!isSupportedSamplingRate(recorderConfigs.get(0).getAudioSource(), sampleRate))
            sampleRate = 44100;

        mAudioEncoder = audioEncoder;
        // The returned size is used both for the short buffer and as the handler's buffer size.
        int bufferSize = audioEncoder.setUp(mCurrentOutFile, sampleRate, bitRate, channel, FRAME_COUNT);
        mPCMBuffer = new short[bufferSize];

        final AudioRecordHandler.Builder builder = new AudioRecordHandler.Builder()
                .setSampleRateInHz(sampleRate)
                .setChannelCount(channel)
                .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                .setBufferSize(bufferSize)
                .setPositionNotificationPeriod(FRAME_COUNT);
        for (AudioRecordHandler.RecorderConfig config:recorderConfigs) {
            builder.addRecorderConfig(config);
        }
        mRecordHandler = builder.build();
        try {
            mRecordHandler.prepare(ans, agc);
        } catch (RuntimeException e) {
            // No recording thread runs yet to release it, and a handler left set fails every
            // later setUp.
            mRecordHandler.release();
            mRecordHandler = null;
            throw e;
        }

        //声道变换；
        soundDowner = new SoundDowner();
        Log.i("voice", "cc:" + channel + ",sr:" + sampleRate);
        soundDowner.setup(0, channel, sampleRate, 2);
    }

    /**
     * 校验是否一个可用的采样率
     */
    private boolean isSupportedSamplingRate(int audioSource, int sampleRate) {
        // getMinBufferSize returns a negative error code for a rate the device rejects, so only a
        // positive size goes on to a trial AudioRecord.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            // 去initialize一把AudioRecord
            try {
                AudioRecord recorder = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                // The trial recorder only proves that construction succeeds, and it is released at
                // once.
                recorder.release();
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    void doStart() throws Exception {
        if (mRecordHandler == null)
            throw new NullPointerException("AudioRecord s null");

        if (!mRecordHandler.isInitialized()) {
            // As in setUp: no recording thread runs to release it.
            mRecordHandler.release();
            mRecordHandler = null;
            throw new IllegalStateException("AudioRecord`s state is STATE_UNINITIALIZED");
        }

        // If the handler is already recording, no second thread is started.
        if (!mRecordHandler.isRecording()) {
            // Set before the thread starts, so a doStop that comes before the thread runs is kept.
            mStarted = true;
            mRecording = true;
            Thread thread = new Thread() {

                @Override
                public void run() {

                    mRecordHandler.startRecording();
                    // The loop polls mStarted. While paused (mRecording false) it keeps spinning
                    // without reading until it is resumed or stopped.
                    while (mStarted) {
                        if (mRecording) {
                            int read = mRecordHandler.read(mPCMBuffer);
                            if (read > 0) {
                                try {
                                    processData(mPCMBuffer, read);
                                } catch (IOException e) {
                                    // An encoding failure is reported, but the loop keeps reading.
                                    onError(3, e.getMessage());
                                }
                                calculateRealVolume(mPCMBuffer, read);
                            }
                        }
                    }

                    mRecordHandler.stop();
                    mRecordHandler.release();
                    // Clearing the handler lets setUp run again and makes getAmplitude return 0.
                    mRecordHandler = null;
                    flushAndRelease();
                    // Completion is handed on (run() -> onComplete on the main thread) once the
                    // writer has flushed and released the file.
                    AsynchronousHandler.doMainThreadAsynchronousJob(SAudioRecorder.this, 0);
                }
            };
            thread.start();
        }

    }

    @Override
    void doStop() throws Exception {
        // Only clears the flag. The recording thread does the stop and release once its loop sees
        // it.
        mStarted = false;
    }

    @Override
    boolean doPause() throws Exception {

        mRecording = false;
        // Stops the device. The loop stays alive but skips reads until doResume.
        mRecordHandler.stop();

        return true;
    }

    @Override
    void doResume() throws Exception {
        mRecording = true;
        mRecordHandler.startRecording();
    }

    @Override
    void doRelease() throws Exception {
        if (soundDowner != null)
            soundDowner.finish();
        doStop();
    }

    @Override
    short getAmplitude() {
        if (mRecordHandler == null) return 0;
        // Widened to long before multiplying so the product cannot overflow; a peak of 16384
        // yields half of AMPLITUDE_LEVEL.
        return (short) ((long) mCurrentAmplitude * AMPLITUDE_LEVEL / 32768);
    }

    private void calculateRealVolume(short[] buffer, int readSize) {
        // Starting from 0, only positive samples count, so a block of all negative samples gives
        // 0.
        short amplitude = 0;
        for (int i = 0; i < readSize; i++) {
            if (buffer[i] > amplitude) {
                amplitude = buffer[i];
            }
        }
        mCurrentAmplitude = amplitude;
    }

    private void processData(short[] data, int size) throws IOException {
        if (soundDowner.isWorking() && size > 0) {
//        声道变换: byteBuffer数据
            final ByteBuffer byteBuffer = ByteBuffer.allocate(size * 2).order(ByteOrder.nativeOrder());
            ((Buffer) byteBuffer.asShortBuffer().put(data, 0, size)).position(0);
            final ByteBuffer down = soundDowner.deal(byteBuffer, byteBuffer.remaining());

            // If SoundDowner returns bytes, they replace the input, e.g. 240 bytes become 120
            // shorts. If it returns none, the original block is encoded unchanged.
            if (down.remaining() > 0) {
                data = new short[down.remaining() / 2];
                down.order(ByteOrder.nativeOrder()).asShortBuffer().get(data);
                size = data.length;
            }
            mAudioEncoder.processData(data, size);
        } else
            mAudioEncoder.processData(data, size);
    }

    private void flushAndRelease() {
        mAudioEncoder.flushAndRelease();
    }

    @Override
    public void run(int what, int arg1, int arg2, Object obj) {
        // Posted by the recording thread only after the encoder has been flushed and released.
        onComplete();
    }
}
