package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

/**
 * A group row of the drawer: its icon, its title and the string ids of its children (null when it
 * has none).
 */
public class DataEntity {
    private final int res;
    private final int titleRes;
    private final List<Integer> childrenDataList;

    public DataEntity(int res, int titleRes, List<Integer> childrenDataList) {
        this.res = res;
        this.titleRes = titleRes;
        this.childrenDataList = childrenDataList;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return Util.getString(titleRes);
    }

    public List<Integer> getChildrenDataList() {
        return childrenDataList;
    }
}
