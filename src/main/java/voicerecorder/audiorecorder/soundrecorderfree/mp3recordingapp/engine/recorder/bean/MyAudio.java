/*
 * Wraps a stored Audio record with state for one recording: a cached name and size, the path
 * before the last rename, and a list of marked points with a running counter. Points are loaded
 * from info, either as comma-separated times (version 1) or from a file read by PointItemParser.
 * updateToAudio saves them to a file on a background thread and puts that file's path in info.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.PointItemParser;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class MyAudio {
	private final Audio audio;

	private String name;
	private long size;
	private String lastPath;
	private String recyclerPath;
	public boolean isSelect;
	private long recyclerTime;

	private int pointIndex;
	private ArrayList<PointItem> points = new ArrayList<>();

	/**
	 * The given points are copied into a fresh list, so later changes to the caller's list are not
	 * seen here, and updateToAudio starts the save at once.
	 */
	public MyAudio(String path, long duration, int fromFlag,long createTime , ArrayList<PointItem> points, int pointIndex) {
		this.audio = new Audio();
		audio.setPath(path);
		audio.setDuration(duration);
		audio.setFromFlag(fromFlag);
		audio.setCreateTime(createTime);
		this.points = new ArrayList<>();
		if (points != null) {
			this.points.addAll(points);
		}
		audio.setInfoVersion(3);
		this.pointIndex = pointIndex;
		updateToAudio();
	}

	public MyAudio(Audio audio) {
		this.audio = audio;
		String info = audio.getInfo();
		points = new ArrayList<>();
		// With no info the list stays empty and pointIndex stays 0. Example for version 1: info
		// "1200,3400" gives two points titled with the title string plus 1 and 2, and pointIndex
		// 2. A bad number stops parsing, keeping earlier points and leaving pointIndex at 0.
		if (info != null) {
			if (audio.getInfoVersion() == 1) {
				String[] pts = info.split(",");
				try {
					for (String pt : pts) {
						points.add(new PointItem(Long.parseLong(pt), Util.getString(R.string.title) + (points.size() + 1)));
					}
					pointIndex = points.size();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				try {
					int[] index = new int[2];
					points.addAll(PointItemParser.read(new File(info), index));
					pointIndex = index[1];
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false only when the audio file exists and cannot be removed; the points and text
	 * files are then deleted without checking the result.
	 */
	public boolean delete() {
		File file = new File(getPath());
		if (file.exists() && !file.delete()) {
			return false;
		}
		String info = audio.getInfo();
		if (!TextUtils.isEmpty(info)) {
			FileUtil.delete(new File(info));
		}
		String textPath = audio.getTextPath();
		if (!TextUtils.isEmpty(textPath)) {
			FileUtil.delete(new File(textPath));
		}
		return true;
	}

	public String getPath() {
		return audio.getPath();
	}

	public void setPath(String path) {
		lastPath = getPath();
		audio.setPath(path);
		name = null;
	}

	public String getName() {
		if (name == null) {
			name = FileUtil.getName(getPath());
		}
		return name;
	}

	public long getSize() {
		// Zero means not yet read, so an empty or missing file is measured again on each call.
		if (size == 0) {
			size = new File(getPath()).length();
		}
		return size;
	}

	public long getDuration() {
		return audio.getDuration();
	}

	public long getCreateTime() {
		return audio.getCreateTime();
	}

	public String getTag() {
		return audio.getTags();
	}

	public void setTag(String tag) {
		audio.setTags(tag);
	}

	/**
	 * An empty list resets the counter to 0 before saving, and a version 1 record becomes version
	 * 2 because its info now holds a file path.
	 */
	public void updateToAudio() {
		if (points.size() == 0) {
			pointIndex = 0;
		}
		savePointsToFile();
		if (audio.getInfoVersion() == 1) {
			audio.setInfoVersion(2);
		}
	}

	private void savePointsToFile() {
		final File file = FileUtil.getAppRecorderPoint(audio.getPath());
		// info takes the new path as soon as this returns, while the write runs later; if the
		// write throws, the file is deleted.
		if (file != null) {
			audio.setInfo(file.getAbsolutePath());
			new Thread() {
				public void run() {
					try {
						PointItemParser.save(points, file, pointIndex);
					} catch (Exception e) {
						FileUtil.delete(file);
					}
				}
			}.start();
		}
	}

	public void setState(int state) {
		audio.setState(state);
	}

	public boolean isLocked() {
		return audio.getState() == MyAudioHelper.MY_AUDIO_STATE_LOCKED;
	}

	public void clearLastPath() {
		lastPath = null;
	}

	public Audio getAudio() {
		return audio;
	}

	public String getLastPath() {
		return lastPath;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public ArrayList<PointItem> getPoints() {
		return points;
	}

	public int newPointIndex() {
		return ++pointIndex;
	}
}
