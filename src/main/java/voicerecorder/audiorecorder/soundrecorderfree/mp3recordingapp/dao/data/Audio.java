/*
 * Plain holder with a getter and setter per field. Each field matches the Audio column of the same
 * name: long and int fields are stored as NOT NULL INTEGER, and String fields as nullable TEXT.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data;

/**
 * One row of the Audio table (see AudioDao_Impl for the column order).
 */
public class Audio {
    /**
     * Primary key column, declared AUTOINCREMENT, so ids of deleted rows are not reused.
     */
    private long id;
    private String path;
    /**
     * Unset int and long fields stay 0 in Java and are written as 0, since their columns are NOT
     * NULL.
     */
    private long duration;
    private int fromFlag;
    private String info;
    private int infoVersion;
    /**
     * Nullable TEXT like path, info, textPath and onlineTextPath; null is stored as SQL NULL.
     */
    private String tags;
    private long createTime;
    private String textPath;
    private String onlineTextPath;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getInfoVersion() {
        return infoVersion;
    }

    public void setInfoVersion(int infoVersion) {
        this.infoVersion = infoVersion;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTextPath() {
        return textPath;
    }

    public void setTextPath(String textPath) {
        this.textPath = textPath;
    }

    public String getOnlineTextPath() {
        return onlineTextPath;
    }

    public void setOnlineTextPath(String onlineTextPath) {
        this.onlineTextPath = onlineTextPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
