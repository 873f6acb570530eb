/*
 * Delegates to Android's MediaMuxer and writes an MPEG-4 file. The sampling rate and channel count
 * passed to setup go unused; the track format comes from addTrack.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SMediaMuxer implements IAudioMuxer {

	private MediaMuxer muxer;

	@Override
	public void start() {

		muxer.start();
	}

	@Override
	public int addTrack(MediaFormat format) {
		return muxer.addTrack(format);
	}

	@Override
	public void writeSampleData(int index, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
		muxer.writeSampleData(index, byteBuf, bufferInfo);
	}

	@Override
	public void setup(String outputPath, int samplingRate, int channelCount) throws IOException {
		muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
	}

	/**
	 * Does nothing; MediaMuxer is finalized and closed only in release.
	 */
	@Override
	public void stop() {

	}

	@Override
	public void release() {

		// Any exception from release is printed and swallowed.
		try {
			muxer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
