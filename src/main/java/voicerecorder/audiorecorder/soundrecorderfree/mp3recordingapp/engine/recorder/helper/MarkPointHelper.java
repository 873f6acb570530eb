/*
 * Keeps the mark points of one MyAudio recording in time order and saves each change. markPoint
 * inserts a new point only where it stays more than 1000 time units from its neighbours, and
 * updatePoint renames one. Every change goes through upDateSql and then
 * notifyDataChanged(position), so storage and the list entry at position stay in step.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;

public class MarkPointHelper {

	private MyAudio myAudio;
	private int position;

	public MarkPointHelper(int position, MyAudio myAudio){
		this.position = position;
		this.myAudio = myAudio;
	}

	/**
	 * Syncs myAudio's fields first with updateToAudio, then hands the object to MyAudioHelper to
	 * store.
	 */
	private void upDateSql(){
		myAudio.updateToAudio();
		MyAudioHelper.getInstance().upDateMyAudio(myAudio);
	}

	/**
	 * Removes nothing itself: it saves whatever myAudio's points already hold and refreshes the
	 * entry at position.
	 */
	public void deletePoint(){
		upDateSql();
		MyAudioHelper.getInstance().notifyDataChanged(position);
	}

	public void updatePoint(int pointIndex, String title){
		myAudio.getPoints().get(pointIndex).setTitle(title);
		upDateSql();
		MyAudioHelper.getInstance().notifyDataChanged(position);
	}

	private PointItem createDefaultPointItem(long point, int index) {
		return new PointItem(point, "" + index);
	}

	public int markPoint(long pointTime) {
		ArrayList<PointItem> points = myAudio.getPoints();
		int insertIndex = -1;
		if (points.size() == 0) {
			if (points.add(createDefaultPointItem(pointTime, myAudio.newPointIndex()))) {
				upDateSql();
				MyAudioHelper.getInstance().notifyDataChanged(position);
				return 0;
			}
		} else {
			// With points in ascending order, only the first later point can pass both gap checks,
			// because every point after it has a predecessor beyond pointTime. Example: with
			// points at 2000 and 5000, marking 3500 gives index 1, while marking 4500 is only 500
			// from 5000 and gives -1.
			for (int i = 0; i < points.size(); i++) {
				long oldPoint = points.get(i).point;
				if (pointTime < oldPoint) {
					if (oldPoint - pointTime > 1000) {// 原来的点就比1秒大
						if (i == 0 || (pointTime - points.get(i - 1).point > 1000)) {// 插入的地方在开头，或者在1秒左右
							insertIndex = i;
						}
					}
				}
			}

			// This is tried only when no inner gap fit. A time within 1000 of the last point
			// leaves -1, and nothing is saved.
			if (insertIndex == -1  && pointTime - points.get(points.size() - 1).point > 1000) {// 插入在结尾
				insertIndex = points.size();
			}

			if (insertIndex >= 0) {
				points.add(insertIndex, createDefaultPointItem(pointTime, myAudio.newPointIndex()));
				upDateSql();
				MyAudioHelper.getInstance().notifyDataChanged(position);
			}
		}
		return insertIndex;
	}
}
