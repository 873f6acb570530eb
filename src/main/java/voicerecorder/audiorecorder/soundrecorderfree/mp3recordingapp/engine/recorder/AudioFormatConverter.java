/*
 * Converts one audio file into another format by pairing a decoder, chosen from the input
 * extension, with an encoder, chosen from the output extension. The decoder drives the work
 * through its callbacks: onInitComplete sets up the encoder, onDecode feeds it PCM, and onEnd
 * flushes it and reports the outcome. Each outcome is queued through AsynchronousHandler with this
 * object as the callback, and run turns the WHAT code into a listener call. mConverting blocks a
 * second convert while one is in progress, and mCanceled tells onEnd whether to delete the output.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.text.TextUtils;

import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.io.IOException;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.AudioDecoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.NormalAudioDecoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode.WavDecoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.AACEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.AudioEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.Mp3Encoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public class AudioFormatConverter implements AsynchronousHandler.AsynchroCallback, AudioDecoder.OnDecodeListener {

    public interface OnConvertStateChangedListener {

        void onConvertStart();

        void onConvertCompleted(boolean success, boolean canceled, String outFilePath);
    }

    /**
     * Codes passed to AsynchronousHandler and matched in run. START only notifies; FAIL, SUCCESS
     * and CANCEL end a conversion.
     */
    private final int WHAT_START = 1;
    private final int WHAT_FAIL = 2;
    private final int WHAT_SUCCESS = 3;
    private final int WHAT_CANCEL = 4;

    private String mInPath;
    private String mOutPath;
    private AudioDecoder mDecoder;
    private AudioEncoder mEncoder;

    /**
     * Set in convert and cleared only in run for FAIL, SUCCESS or CANCEL. Even an early failure
     * keeps it true until its queued FAIL job runs.
     */
    private boolean mConverting;
    private OnConvertStateChangedListener mOnConvertStateChangedListener;

    /**
     * Reset by each convert and read in onEnd once the decoder finishes.
     */
    private boolean mCanceled;

    public AudioFormatConverter(String inPath, String outPath) {
        this.mInPath = inPath;
        this.mOutPath = outPath;
    }

    public void convert() {
        if (mConverting) {
            return;
        }
        mConverting = true;
        mCanceled = false;

        // Empty paths fail before any decoder or encoder exists. The FAIL job carries the input
        // path.
        if (TextUtils.isEmpty(mInPath) || TextUtils.isEmpty(mOutPath)) {
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_FAIL, mInPath);
            return;
        }

        // Matching ignores case, so "Memo.WAV" gets a WavDecoder. Any other extension goes to
        // NormalAudioDecoder.
        String inPath = mInPath.toLowerCase();
        if (inPath.endsWith(".wav")) {
            mDecoder = new WavDecoder();
        } else {
            mDecoder = new NormalAudioDecoder();
        }

        String outPath = mOutPath.toLowerCase();
        // An unknown output extension such as ".ogg" fails before the decoder starts, so no output
        // file is written.
        if (outPath.endsWith(".aac")) {
            mEncoder = new AACEncoder();
        } else if (outPath.endsWith(".mp3")) {
            mEncoder = new Mp3Encoder();
        } else if (outPath.endsWith(".wav")) {
            mEncoder = new WavEncoder();
        } else {
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_FAIL, mInPath);
            return;
        }

        // The decoder gets this object as its listener, so its callbacks drive the encoder from
        // here on. START is queued after the decoder has been started.
        mDecoder.start(mInPath, this);
        AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_START, mInPath);
    }

    public void cancel() {
        // Only flags the run and stops the decoder. The result is reported later from onEnd, which
        // deletes the output and queues CANCEL.
        mCanceled = true;
        mDecoder.cancel();
    }

    public void setOnConvertStateChangedListener(OnConvertStateChangedListener onConvertStateChangedListener) {
        mOnConvertStateChangedListener = onConvertStateChangedListener;
    }

    @Override
    public void run(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case WHAT_START: {
                if (mOnConvertStateChangedListener != null) {
                    mOnConvertStateChangedListener.onConvertStart();
                }
            }
            break;
            case WHAT_FAIL: {
                mConverting = false;
                if (mOnConvertStateChangedListener != null) {
                    mOnConvertStateChangedListener.onConvertCompleted(false, false, (String) obj);
                }
            }
            break;
            case WHAT_SUCCESS: {
                mConverting = false;
                if (mOnConvertStateChangedListener != null) {
                    mOnConvertStateChangedListener.onConvertCompleted(true, false, (String) obj);
                }
            }
            break;
            case WHAT_CANCEL: {
                mConverting = false;
                if (mOnConvertStateChangedListener != null) {
                    mOnConvertStateChangedListener.onConvertCompleted(false, true, null);
                }
            }
            break;
        }
    }

    @Override
    public void onInitComplete(int sampleRate, int channels, long totalDurationUS) {
        try {
            mEncoder.setUp(new File(mOutPath), sampleRate, 128000, channels, 120);
        } catch (IOException e) {
            mEncoder = null;
            mDecoder.cancel();
        }
    }

    @Override
    public long onDecode(byte[] pcmBuffer, int size, long presentationTimestampUS) {
        // Empty buffers are skipped. A write error releases and drops the encoder and stops the
        // decoder, so later buffers are ignored and onEnd reports FAIL.
        if (mEncoder != null && size != 0) {
            try {
                mEncoder.processData(pcmBuffer, size);
            } catch (IOException e) {
                mEncoder.flushAndRelease();
                mEncoder = null;
                mDecoder.cancel();
            }
        }
        return -1;
    }

    @Override
    public void onEnd() {
        // A null encoder means setUp or a write failed. This check runs before mCanceled, so a
        // failure in a canceled run still reports FAIL with the input path.
        if (mEncoder == null) {
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_FAIL, mInPath);
            return;
        }

        // The encoder is flushed and released before the output is deleted or reported, in both
        // the cancel and the success case.
        mEncoder.flushAndRelease();

        if (mCanceled) {
            if (mOutPath != null) {
                // A canceled run deletes the partial output, and CANCEL carries no path.
                FileUtil.delete(new File(mOutPath));
            }
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_CANCEL);
        } else {
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_SUCCESS, mOutPath);
        }
    }
}
