/*
 * Base for decoders that push audio to an OnDecodeListener: the public start stores the listener
 * and hands the path to the subclass, which reports format, decoded chunks and completion through
 * hooks forwarded to that listener.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.decode;

public abstract class AudioDecoder {
	public interface OnDecodeListener {
		void onInitComplete(int sampleRate, int channel, long duration);

		/**
		 * NormalAudioDecoder treats the returned value as a seek target in microseconds, with -1
		 * for none; WavDecoder ignores it.
		 */
		long onDecode(byte[] bytes, int size, long time);

		void onEnd();
	}

	protected OnDecodeListener onDecodeListener;

	void onInitComplete(int sampleRate, int channel, long duration) {
		onDecodeListener.onInitComplete(sampleRate, channel, duration);
	}

	long onDecode(byte[] buffer, int size, long time) {
		return onDecodeListener.onDecode(buffer, size, time);
	}

	void onEnd() {
		onDecodeListener.onEnd();
	}

	public boolean start(String filePath, OnDecodeListener onDecodeListener) {
		this.onDecodeListener = onDecodeListener;
		return start(filePath);
	}

	abstract boolean start(String audioPath);

	public abstract void cancel();

	public abstract boolean skipAble();
}
