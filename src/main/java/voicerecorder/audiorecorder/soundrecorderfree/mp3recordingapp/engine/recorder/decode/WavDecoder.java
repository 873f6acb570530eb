/*
 * Streams a WAV file with a 44-byte header: a background thread reads sample rate, channels, byte
 * rate and data size, reports them, then passes raw data in chunks of 512 frames with timestamps
 * stepped by a fixed interval.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode;

import java.io.File;
import java.io.FileInputStream;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class WavDecoder extends AudioDecoder {
	private boolean running;

	@Override
	public boolean start(String audioPath) {
		// Returns true even for a missing file, in which case no callback fires.
		running = true;
		if (new File(audioPath).exists()) {
			decode(audioPath);
		}
		return true;
	}

	private void decode(final String audioPath) {
		new Thread() {
			@Override
			public void run() {
				try {
					FileInputStream fis = new FileInputStream(audioPath);
					byte[] header = new byte[44];
					int read = fis.read(header);
					// A shorter header skips straight to onEnd without onInitComplete.
					if (read == 44) {
						// Example: 44100 Hz stereo 16-bit gives byte rate 176400, so 1,764,000
						// data bytes (RIFF size minus 36) yield 10,000,000 µs. Each field's
						// little-endian bytes are passed highest first.
						int totalSize = Util.byte2Int(new byte[]{header[7], header[6], header[5], header[4]}) - 36;
						int sampleRate = Util.byte2Int(new byte[]{header[27], header[26], header[25], header[24]});
						byte channel = header[22];
						int byteRate = Util.byte2Int(new byte[]{header[31], header[30], header[29], header[28]});
						long duration = 1000000L * totalSize / byteRate;
						onInitComplete(sampleRate, channel, duration);
						byte bitsPerSample = header[34];
						// Same format: 2 bytes × 2 channels × 512 = 2048 bytes per read, and an
						// interval of about 11,609 µs.
						int readBufferSize = bitsPerSample / 8 * channel * 512;
						int intervalUs = (int) (512f / sampleRate * 1000000f);
						byte[] buffer = new byte[readBufferSize];
						long time = 0;
						while (running) {
							int count = fis.read(buffer);
							if (count == -1) {
								break;
							}
							onDecode(buffer, count, time);
							time += intervalUs;
						}
					}
					fis.close();
					running = false;
					onEnd();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void cancel() {
		running = false;
	}

	@Override
	public boolean skipAble() {
		return false;
	}
}
