/*
 * Plain holder for one voice option: its id, label text or resource, image resource, tempo, pitch,
 * speed and selection flag.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.voice;

public class SoundTouchOption {

	public int id;
	public String text;
	public int textResId;
	public int imageResId;
	// 节拍,不涉及到原来声音的音调
	public float tempo = 1;
	// 音调,不会涉及原来声音的速度
	public float pitch = 1;
	// 速率,会影响声音的频率大小
	public float speed = 1;

	public boolean selected;

	@Override
	public String toString() {
		// Concatenates every field into a JSON-shaped string, placing text between quotes as is.
		return "{\"id\":" + id + ",\"text\":" + "\"" + text + "\"" + ",\"textResId\":" + textResId + ",\"imageResId\":" + imageResId + ",\"tempo\":" + tempo + ",\"pitch\":" + pitch + ",\"speed\":" + speed + ",\"selected\":" + selected + "}";
	}

}
