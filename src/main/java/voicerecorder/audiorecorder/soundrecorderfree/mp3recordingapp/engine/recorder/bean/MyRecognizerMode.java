/*
 * Plain data holder for one recognition mode entry: its id, title, download location, version code
 * and name, source, size and a separate code string, each read and written through getters and
 * setters.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean;

public class MyRecognizerMode {
	private String title;
	private int modeId;
	private String downloadPath;
	private int versionCode;
	private String versionName;
	private String source;
	private String code;
	private long size;

	private long downloadingSize;

	/**
	 * Leaves every field at its default, for filling through the setters.
	 */
	public MyRecognizerMode() {
	}

	/**
	 * Sets every field except code, which stays null until setCode.
	 */
	public MyRecognizerMode(int modeId, String downloadPath, String title, int versionCode, String versionName, String source, long size) {
		this.modeId = modeId;
		this.downloadPath = downloadPath;
		this.title = title;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.source = source;
		this.size = size;
	}

	public String getCode() {
		return code;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public int getModeId() {
		return modeId;
	}

	public long getSize() {
		return size;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
