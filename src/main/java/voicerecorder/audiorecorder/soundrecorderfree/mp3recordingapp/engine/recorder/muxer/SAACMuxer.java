/*
 * Writes encoded AAC frames straight to a file as an ADTS stream, putting a 7-byte header in front
 * of each frame. The header is built from the channel count and a sampling index chosen in setup.
 * Track handling and start are no-ops.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SAACMuxer implements IAudioMuxer {

	private int freqIdx;
	private int channels;
	private FileOutputStream outputStream;

	@Override
	public void start() {

	}

	@Override
	public int addTrack(MediaFormat format) {
		return 0;
	}

	@Override
	public void writeSampleData(int index, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
		// Leaves 7 leading bytes for the header and copies size bytes after them, read from
		// byteBuf's current position. The header's length field counts the header too, so a size
		// of 100 gives 107.
		byte[] audiobuffer = new byte[bufferInfo.size + 7];
		byteBuf.get(audiobuffer, 7, bufferInfo.size);
		addADTStoPacket(audiobuffer, audiobuffer.length);
		try {
			outputStream.write(audiobuffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setup(String file, int samplingRate, int channelCount) throws IOException {
		channels = channelCount;
		outputStream = new FileOutputStream(file);
		// These are ADTS sampling-frequency indices; any other rate, 44100 included, takes index
		// 4.
		switch (samplingRate) {
		case 96000:
			freqIdx = 0;
			break;
		case 48000:
			freqIdx = 3;
			break;
		case 22050:
			freqIdx = 7;
			break;
		default:
			freqIdx = 4;
			break;

		}
	}

	@Override
	public void stop() {
		try {
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {

	}

	// Writes the 7-byte ADTS header in front of the raw AAC frame
	private void addADTStoPacket(byte[] packet, int packetLen) {
		// AAC LC
		int profile = 2;
		int chanCfg = channels;

		packet[0] = (byte) 0xFF;
		// 0xFFF1 holds the sync bits, marks MPEG-4 and signals that no CRC follows.
		packet[1] = (byte) 0xF1;
		packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		// For a 107-byte frame, packet[3] gets 0, packet[4] gets 13 and packet[5] gets 127.
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		// 0x1F here and 0xFC below set buffer fullness to all ones and declare one raw block per
		// frame.
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

}
