package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data;

/**
 * 回收站文件信息：回收站路径path，原有路径，删除时间
 */

public class RecycleBinFileBean {
    /**
     * 回收站内部路径
     */
    String path;
    /**
     * 原有路径
     */
    String originalPath;
    /**
     * 移除时间
     */
    long removeTime;

}
