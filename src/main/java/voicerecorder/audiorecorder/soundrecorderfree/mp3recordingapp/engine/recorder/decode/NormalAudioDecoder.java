/*
 * Decodes audio files the platform supports: start opens the file with MediaExtractor and
 * configures a MediaCodec decoder for the first audio track. A new thread then reports the format,
 * feeds samples in and hands each decoded chunk to the listener until end of stream, and finally
 * calls onEnd. The listener's return value acts as a seek target, and cancel makes the next input
 * buffer carry end of stream.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;

public class NormalAudioDecoder extends AudioDecoder {
	private final String TAG = "RecognizerAudioDecoder:";
	private MediaCodec mDecoder;
	private long TIMEOUT_US = 100000;
	private MediaExtractor mMediaExtractor;
	private boolean eosReceived;

	private int sampleRate;
	private long duration;
	private int channel;

	/**
	 * Returns false when no track has an audio mime type; errors from opening the file or creating
	 * the codec propagate to start, which counts them as failure. Before API 29 a missing duration
	 * key throws rather than giving 0.
	 */
	private boolean initDecoder(String audioPath) throws Exception {
		mMediaExtractor = new MediaExtractor();
		mMediaExtractor.setDataSource(audioPath);
		for (int i = 0; i < mMediaExtractor.getTrackCount(); i++) {
			MediaFormat format = mMediaExtractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime != null && mime.startsWith("audio")) {
				// 媒体文件中有音频轨道
				mMediaExtractor.selectTrack(i);
				mDecoder = MediaCodec.createDecoderByType(mime);
				sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
				channel = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
				if (Build.VERSION.SDK_INT >= 29) {
					duration = format.getLong(MediaFormat.KEY_DURATION, 0);
				} else {
					duration = format.getLong(MediaFormat.KEY_DURATION);
				}
				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 256);
				mDecoder.configure(format, null, null, 0);
				return true;
			}
		}

		return false;

	}

	@Override
	public boolean start(String audioPath) {
		boolean initDecoderOK;
		try {
			initDecoderOK = initDecoder(audioPath);
		} catch (Exception e) {
			initDecoderOK = false;
		}
		if (!initDecoderOK) {
			// Nothing is decoded, so what initDecoder opened is released here.
			if (mDecoder != null) {
				mDecoder.release();
				mDecoder = null;
			}
			mMediaExtractor.release();
			return false;
		}
		// start returns true right away; the thread runs onInitComplete before any onDecode and
		// onEnd after the loop finishes.
		new Thread() {
			@Override
			public void run() {
				onInitComplete(sampleRate, channel, duration);
				decode();
				onEnd();
			}
		}.start();
		return true;
	}

	private void decode() {
		eosReceived = false;
		mDecoder.start();


		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		KLog.d(TAG + "START DECODE");
		// -1 means no seek requested; otherwise it holds the last value the listener returned.
		long seekTo = -1;
		for (; ; ) {
			long time = mMediaExtractor.getSampleTime();
			// Example: the listener returns 5,000,000 while samples are at 2,000,000, so the
			// extractor jumps to the first sync sample at or after 5 s; once sample times pass the
			// target no further seek happens.
			if (seekTo != -1 && time < seekTo) {
				mMediaExtractor.seekTo(seekTo, MediaExtractor.SEEK_TO_NEXT_SYNC);
				time = mMediaExtractor.getSampleTime();
			}
			int inIndex = mDecoder.dequeueInputBuffer(TIMEOUT_US);
			if (inIndex >= 0) {
				ByteBuffer buffer = mDecoder.getInputBuffer(inIndex);
				if (buffer != null) {
					int size = mMediaExtractor.readSampleData(buffer, 0);
					if (size < 0 || eosReceived) { // 数据读完或已取消，则发送END_OF_STREAM
						KLog.d(TAG + "InputBuffer BUFFER_FLAG_END_OF_STREAM");
						mDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					} else { // 送入当前样本数据并前进到下一个样本
						mDecoder.queueInputBuffer(inIndex, 0, size, time, 0);
						mMediaExtractor.advance();
					}
				} else {
					KLog.d(TAG + "InputBuffer IS NULL");
					// Skips draining output for this round and retries from the top.
					continue;
				}
			}
			int outIndex = mDecoder.dequeueOutputBuffer(info, TIMEOUT_US);
			ByteBuffer outputBuffer = null;
			switch (outIndex) {
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					KLog.d(TAG + "INFO_OUTPUT_BUFFERS_CHANGED");
					break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					KLog.d(TAG + "New format " + mDecoder.getOutputFormat());
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					KLog.d(TAG + "dequeueOutputBuffer timed out!");
					break;
				default:
					outputBuffer = mDecoder.getOutputBuffer(outIndex);
					if (outputBuffer != null) {
						// Copying into a new array lets the codec buffer be released right after
						// the listener returns; the chunk carries the time of the sample queued in
						// this round.
						final byte[] chunk = new byte[info.size];
						outputBuffer.get(chunk);
						outputBuffer.clear();
						seekTo = onDecode(chunk, info.size, time);
						mDecoder.releaseOutputBuffer(outIndex, false);
					}
					break;
			}

			// End of stream reached on the output, release decoder and extractor
			if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				KLog.d(TAG + "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
				mDecoder.stop();
				mDecoder.release();
				mDecoder = null;
				mMediaExtractor.release();
				mMediaExtractor = null;

				eosReceived = true;
				break;
			}
		}

	}


	@Override
	public void cancel() {
		// Only sets the flag; decoding stops later on the decoder thread, once the next input
		// buffer is queued as end of stream.
		eosReceived = true;
	}

	@Override
	public boolean skipAble() {
		return true;
	}
}
