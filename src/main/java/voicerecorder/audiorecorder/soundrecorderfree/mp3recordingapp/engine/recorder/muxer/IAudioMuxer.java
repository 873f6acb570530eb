/*
 * Common contract for writing encoded audio to a file: setup opens the output, addTrack and start
 * come before writeSampleData, and stop and release close it.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IAudioMuxer {

	void setup(String path, int samplingRate, int channelCount) throws IOException;
	
	void start();
	
	int addTrack(MediaFormat format);
	
	void writeSampleData(int index, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);
	
	void stop();
	
	void release();
	
}
