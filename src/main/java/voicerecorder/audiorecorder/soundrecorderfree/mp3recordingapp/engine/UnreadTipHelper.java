package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

/**
 * One-shot "new" marks, one per key: unread until marked read, kept in SPUtil.
 */
public class UnreadTipHelper {
    private static final UnreadTipHelper instance = new UnreadTipHelper();

    public static UnreadTipHelper getInstance() {
        return instance;
    }

    public boolean isUnread(String key) {
        return SPUtil.getInstance().unreadItemShowAble(key);
    }

    public void markRead(String key) {
        SPUtil.getInstance().unreadItemShown(key);
    }
}
