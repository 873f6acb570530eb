/*
 * Keeps the user's audio tags in memory and in a "tags" file under the tags directory. The file is
 * loaded once, on a background thread, after read-audio permission is granted. Each tag is written
 * as id>>title, with ",," between tags; the file keeps the oldest tag first, while mTags keeps the
 * newest first. add, remove and update change mTags and mTagValues on the calling thread, queue a
 * background file write, and post a listener notification on the main thread.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper;

import android.text.TextUtils;

import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;

public class AudioTagHelper implements AsynchronousHandler.AsynchroCallback {

    /**
     * Job codes queued through AsynchronousHandler and dispatched in run.
     */
    private final int WHAT_INIT = 0;
    private final int WHAT_ADD_TAG = 1;
    private final int WHAT_UPDATE_TAGS = 2;

    /**
     * mTags is ordered newest first, and mTagValues maps each id to its title; add, remove, update
     * and the loaded entries all change both together.
     */
    private ArrayList<AudioTag> mTags = new ArrayList<>();
    private HashMap<String, String> mTagValues = new HashMap<>();

    private File mSaveConfigFile;

    private static volatile AudioTagHelper instance;

    public static AudioTagHelper getInstance() {
        if (instance == null) {
            synchronized (AudioTagHelper.class) {
                if (instance == null) {
                    instance = new AudioTagHelper();
                }
            }
        }
        // init runs on every getInstance, not only on creation, so a load skipped for lack of
        // permission or directory is tried again later; mNeedInit limits it to one queued load.
        instance.init();
        return instance;
    }

    private AudioTagHelper() {
        mOnDataChangedListeners = new ArrayList<>();
    }

    private boolean mNeedInit = true;

    private void init() {
        // A null save file (no permission, or the directory could not be made) leaves mNeedInit
        // true for the next attempt.
        if (mNeedInit && getSaveFile() != null) {
            mNeedInit = false;
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_INIT);
        }
    }

    //****************************************监听****************************

    private ArrayList<OnDataChangedListener> mOnDataChangedListeners;

    public void addOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListeners.add(onDataChangedListener);
    }

    public void removeOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListeners.remove(onDataChangedListener);
    }

    public void clearListeners() {
        mOnDataChangedListeners.clear();
    }

    private void notifyDataChanged() {
        // Listeners run on the main thread and get the tag count as it stands then; the loop
        // rereads the size on each pass.
        AsynchronousHandler.handlerMainThread().post(() -> {
            OnDataChangedListener listener;
            for (int i = 0; i < mOnDataChangedListeners.size(); i++) {
                listener = mOnDataChangedListeners.get(i);
                if (listener != null) {
                    listener.onDataChanged(getTags().size());
                }
            }
        });
    }

    //*****************************************对外功能*************************

    public String getTagValue(String audioTagId) {
        return getTagValue(audioTagId, "");
    }

    /**
     * A null or unknown id gives defaultValue, which is "" through the one-argument overload.
     */
    public String getTagValue(String audioTagId, String defaultValue) {
        if (audioTagId == null) return defaultValue;
        String value = mTagValues.get(audioTagId);
        return value != null ? value : defaultValue;
    }

    /**
     * Linear search by id; returns -1 for a null or absent id.
     */
    public int getTagIndex(String tagId) {
        if (tagId == null) return -1;
        for (int i = 0; i < mTags.size(); i++) {
            if (tagId.equals(mTags.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the file's separators so a title cannot split a record, e.g. "a,,b>>c" becomes
     * "a_b:c"; null or empty input gives null, which makes addTag return null and updateTag return
     * false.
     */
    private String getSaveTag(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        return tag.replaceAll(",,", "_").replaceAll(">>", ":");
    }

    public AudioTag addTag(String tag) {
        String saveTag = getSaveTag(tag);
        if (saveTag == null) return null;
        // A new id is the current time in milliseconds, so two tags made in the same millisecond
        // share an id and one mTagValues entry.
        AudioTag audioTag = new AudioTag(saveTag);
        // Inserted at index 0 to keep the list newest first, matching the reversed order used when
        // loading.
        mTags.add(0, audioTag);
        mTagValues.put(audioTag.id, saveTag);
        // Only the new record is written, as the file grows at its end with the newest tag last.
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_ADD_TAG, audioTag.toString());
        notifyDataChanged();
        return audioTag;
    }

    public void removeTag(int index) {
        // ArrayList.remove throws IndexOutOfBoundsException for an index outside 0..size-1.
        AudioTag audioTag = mTags.remove(index);
        if (audioTag != null) {
            mTagValues.remove(audioTag.id);
        }
        // A copy is queued so that later main-thread edits cannot change what the background write
        // sees.
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE_TAGS, new ArrayList<>(mTags));
        notifyDataChanged();
    }

    public boolean updateTag(int index, String tagTitle) {
        String saveTag = getSaveTag(tagTitle);
        if (saveTag == null) return false;
        // get throws for an out-of-range index before anything is changed.
        AudioTag audioTag = mTags.get(index);
        if (audioTag != null) {
            audioTag.title = saveTag;
            mTagValues.put(audioTag.id, audioTag.title);
        }
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE_TAGS, new ArrayList<>(mTags));
        notifyDataChanged();
        return true;
    }

    //*****************************************功能实现**************************

    private File getSaveFile() {
        // Cached only after success; without permission it is checked again on each call.
        if (mSaveConfigFile == null) {
            if (!PermissionsUtil.onlyCheckPermission(App.getContext(), PermissionsUtil.getReadAudioPermissions())) {
                return null;
            }
            // The file is named "tags" inside the tags directory, whose missing parent directories
            // are created here.
            File file = new File(FileUtil.getTagsDir(), "tags");
            File parentFile = file.getParentFile();
            if (parentFile == null) return null;
            if (parentFile.exists()) {
                mSaveConfigFile = file;
            } else {
                boolean mkdirs = parentFile.mkdirs();
                if (mkdirs) {
                    mSaveConfigFile = file;
                } else {
                    return null;
                }
            }
        }
        return mSaveConfigFile;
    }

    @Override
    public void run(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case WHAT_INIT: {
                File saveFile = getSaveFile();
                if (saveFile != null) {
                    String fileContent = FileUtil.getFileContent(saveFile);
                    if (!TextUtils.isEmpty(fileContent)) {
                        // Example: "1>>a,,2>>b" splits into ["1>>a","2>>b"]; the reversed loop
                        // loads b before a; a piece that does not split into exactly two parts is
                        // skipped.
                        String[] arr = fileContent.split(",,");
                        String[] split;
                        AudioTag tag;
                        ArrayList<AudioTag> loaded = new ArrayList<>();
                        // the file stores the newest tag last, the list keeps it first
                        for (int i = arr.length - 1; i > -1; i--) {
                            split = arr[i].split(">>");
                            if (split.length == 2) {
                                tag = new AudioTag(split[0], split[1]);
                                loaded.add(tag);
                            }
                        }
                        // The screens read and change the tags on the main thread, so the loaded
                        // ones join there, after any added meanwhile, and the listeners are told.
                        AsynchronousHandler.handlerMainThread().post(() -> {
                            for (AudioTag t : loaded) {
                                mTags.add(t);
                                mTagValues.put(t.id, t.title);
                            }
                            notifyDataChanged();
                        });
                    }
                }
                break;
            }
            case WHAT_ADD_TAG: {
                String s = (String) obj;
                File saveFile = getSaveFile();
                // A separator goes before the tag unless the file holds none yet.
                if (saveFile != null && saveFile.length() > 0) {
                    // Example: with "1>>a" in the file, the tag 2>>b is written as ",,2>>b",
                    // giving "1>>a,,2>>b".
                    s = ",," + s;
                }
                FileUtil.saveToFile(s, saveFile, true);
                break;
            }
            case WHAT_UPDATE_TAGS: {
                StringBuilder builder = new StringBuilder();
                // A copy of the list as it stood when the job was queued.
                for (AudioTag audioTag : (ArrayList<AudioTag>) obj) {
                    // Inserting at the front reverses the list: [2>>b, 1>>a] builds
                    // "1>>a,,2>>b,,", and the trailing ",," is cut below; an empty list leaves an
                    // empty string, so the file is written empty.
                    builder.insert(0, audioTag.toString() + ",,");
                }
                int length = builder.length();
                if (length > 2) {
                    builder.delete(length - 2, length);
                }
                FileUtil.saveToFile(builder.toString(), getSaveFile(), false);
                break;
            }
        }
    }

    /**
     * Returns the live list, not a copy; changing it directly bypasses mTagValues, the file and
     * the listeners.
     */
    public ArrayList<AudioTag> getTags() {
        return mTags;
    }

    //*****************************************B端事件回调************************

    public interface OnDataChangedListener {
        void onDataChanged(int size);
    }

    //*****************************************内部实体**************************

    public static class AudioTag {

        /**
         * For tags made here the id is a millisecond timestamp; for loaded tags it is the text
         * stored before ">>".
         */
        String id;
        String title;

        AudioTag(String title) {
            this.id = System.currentTimeMillis() + "";
            this.title = title;
        }

        AudioTag(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String toString() {
            // Record format of the file; getSaveTag keeps ">>" and ",," out of titles so records
            // parse back.
            return id + ">>" + title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

}
