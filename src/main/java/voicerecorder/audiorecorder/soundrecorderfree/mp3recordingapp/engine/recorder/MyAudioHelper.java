/*
 * Keeps the app's list of recordings in memory, backed by a database DAO. A singleton loads every
 * row on a background thread into mInitAudios (all rows, recycle-bin ones included) and mAllAudios
 * (the visible, non-recycled subset), then posts an init-complete notice to the main thread. UI
 * calls change both lists at once and fire listener callbacks. Database and file work is queued to
 * the user thread through AsynchronousHandler and handled in run(), which switches on the WHAT_
 * codes. While search mode is active, a separate search list holds a filtered copy of mAllAudios.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.security.identity.ResultData;
import android.text.TextUtils;

import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.AudioDao;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.MyDatabase;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

/**
 * Singleton store whose callbacks arrive through run(). Some arrive on the user thread (database
 * work) and some on the main thread (listener notices).
 */
@SuppressWarnings("unused")
public class MyAudioHelper implements AsynchronousHandler.AsynchroCallback {
    //myaudio状态
    public static final int MY_AUDIO_STATE_RECYCLER = 100;
    /**
     * State values stored on each Audio row. A row in state 100 is kept only in mInitAudios and is
     * never shown in mAllAudios; state 1 means its file was moved into the hidden lock folder.
     */
    public static final int MY_AUDIO_STATE_LOCKED = 1;

    /**
     * Message codes passed to AsynchronousHandler and handed back as the first argument of run().
     */
    private final int WHAT_ADD = 1;//添加
    private final int WHAT_UPDATE = 3;//更新
    private final int WHAT_DELETE = 4;//删除
    private final int WHAT_BATCH_DELETE = 5;//批量删除
    private final int WHAT_NOTIFY_REMOVE = 6;//通知删除
    private final int WHAT_NOTIFY_CHANGE = 7;//通知更新
    private final int WHAT_NOTIFY_INSERT = 8;//通知添加
    private final int WHAT_NOTIFY_ALL_CHANGE = 9;
    private final int WHAT_NOTIFY_INIT_COMPLETE = 10;
    private final int WHAT_LOCK_ITEM = 11;
    private final int WHAT_MOVE2RECYCLER = 12;
    /**
     * Origin codes passed to the MyAudio constructor, telling recorded, edited and imported items
     * apart.
     */
    private final int FROM_RECORDER = 0;
    private final int FROM_EDIT = 1;
    private final int FROM_IMPORT = 2;

    /**
     * Also the state written back when an item is unlocked or restored from the recycle bin.
     */
    private final int MY_AUDIO_STATE_NONE = 0; //未被删除或者加密的

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile MyAudioHelper instance;private AudioDao mAudioDao;

    /**
     * mNeedInit is cleared only once the database file exists. mInitCompleted becomes true only
     * after the lists are filled.
     */
    private volatile boolean mNeedInit = true, mInitCompleted = false;

    private OnSelectDataChangedListener mOnSelectDataChangedListener;
    private OnSearchDataChangedListener mOnSearchDataChangedListener;
    private OnDataChangedListener mOnDataChangedListener;
    private OnLockStateChangedListener onLockStateChangedListener;
    /**
     * Counts recursive reloads in initMyAudio. Nothing in the shown code resets it, so the three
     * retries are spent once for the object's whole life.
     */
    private int initRetryCount;
    /**
     * Defaults to 1, the newest-first creation-time order used by onlySortBy.
     */
    private int mSortByIndex = 1;
    /**
     * Raised once per recording made by addRecorderAudio and zeroed by clearUnReadCount.
     */
    private int mUnReadCount;

    /**
     * The visible list. Its indices are the positions reported to OnDataChangedListener.
     */
    private final ArrayList<MyAudio> mAllAudios = new ArrayList<>();
    /**
     * Null until startSearchMode first runs.
     */
    private ArrayList<MyAudio> mSearchAudios;
    /**
     * Every loaded or added item, recycled ones included. getRecyclerItems reads recycled items
     * from here.
     */
    private final ArrayList<MyAudio> mInitAudios = new ArrayList<>();

    private MyAudioHelper() {
    }

    /**
     * Double-checked on the class lock. doInit can return false, for example without permission,
     * and then the flag stays set, so the next getInstance tries again.
     */
    private void init() {
        if (mNeedInit) {
            synchronized (MyAudioHelper.class) {
                if (mNeedInit) {
                    if (doInit()) {
                        mNeedInit = false;
                    }
                }
            }
        }
    }

    /**
     * Returns false when audio read permission is missing. If the database file cannot be made, it
     * posts one retry to the user thread after FileUtil.testWrite. That retry clears mNeedInit
     * itself, while this call still returns false.
     */
    private boolean doInit() {
        Context context = App.getContext();
        String[] permissions = PermissionsUtil.getReadAudioPermissions();
        if (!PermissionsUtil.onlyCheckPermission(context, permissions)) {
            return false;
        }

        LockHelper.getInstance();
        if (initDatabase()) {
            return true;
        }

        AsynchronousHandler.handlerUserThread().post(() -> {
            FileUtil.testWrite();
            if (initDatabase()) {
                mNeedInit = false;
            }
        });
        return false;
    }

    /**
     * Returns true as soon as the database file exists and the loader thread has started, so
     * callers must not expect data yet; mInitCompleted reports when loading is done.
     */
    private boolean initDatabase() {
        if (!MyDatabase.createDbFile()) {
            return false;
        }

        // 异步加载数据
        new Thread() {
            @Override
            public void run() {
                initMyAudio(true);
            }
        }.start();

        return true;
    }

    /**
     * Synchronized on the instance; a non-null mAudioDao means loading already ran, so later calls
     * such as checkDatabase return at once. On SQLiteException it waits 200 ms and reads again. If
     * that read also fails, it drops the DAO and recurses while initRetryCount++ < 3: counts 0, 1
     * and 2 recurse, and a fourth failure gives up. Giving up sets mNeedInit back and finishes
     * with an empty list and a null DAO.
     */
    private synchronized void initMyAudio(boolean needCheckFile) {
        if (mAudioDao != null) {
            return;
        }

        // Cleared so that a reload after a failed attempt does not add rows twice.
        mInitAudios.clear();
        MyDatabase myDatabase = MyDatabase.getInstance(App.getContext());
        mAudioDao = myDatabase.getAudioDao();
        List<Audio> audios;
        try {
            audios = mAudioDao.getAll();
        } catch (SQLiteException e) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            try {
                audios = mAudioDao.getAll();
            } catch (SQLiteException ex) {
                mAudioDao = null;
                if (initRetryCount++ < 3) {
                    initMyAudio(needCheckFile);
                    return;
                }

                mNeedInit = true;
                audios = new ArrayList<>();
            }
        }
        // Under the lock that the main thread's additions take, so an item recorded or imported
        // while loading is neither lost nor added into a list being walked.
        synchronized (MyAudioHelper.class) {
            for (Audio row : audios) {
                mInitAudios.add(new MyAudio(row));
            }

            // mAllAudios is replaced only when rows were found. With an empty database, items
            // added during loading stay in it.
            if (mInitAudios != null && !mInitAudios.isEmpty()) {
                mAllAudios.clear();

                for (MyAudio audio : mInitAudios) {
                    int state = audio.getAudio().getState();
                    // Recycled rows are skipped here, so they appear only in mInitAudios.
                    if (state != MY_AUDIO_STATE_RECYCLER) {
                        mAllAudios.add(audio);
                    }
                }
            }
        }
        // Set after the lists are filled, so getCount stops returning 0 only once the data is
        // whole. The notice is delivered on the main thread.
        mInitCompleted = true;
        AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_NOTIFY_INIT_COMPLETE);
    }

    /**
     * init() runs on every call, not just the first, so a failed initialization is retried on each
     * access.
     */
    public static MyAudioHelper getInstance() {
        if (instance == null) {
            synchronized (MyAudioHelper.class) {
                if (instance == null) {
                    instance = new MyAudioHelper();
                }
            }
        }
        instance.init();
        return instance;
    }

    /**
     * A listener registered after loading has finished would miss the posted notice, so it gets
     * onInitCompleted straight away.
     */
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;

        if (onDataChangedListener != null) {
            if (mInitCompleted) {
                onDataChangedListener.onInitCompleted();
            }
        }
    }

    public String getCurrentAudioTagTitle() {
        AudioTagHelper helper = AudioTagHelper.getInstance();
        return helper.getTagValue(mCurrentAudioTag);
    }

    private String mCurrentAudioTag;

    /**
     * An equal tag returns early. Any other value, null included, is stored and a full refresh is
     * sent to both listeners.
     */
    public void switchTag(String tag) {
        if (mCurrentAudioTag != null && mCurrentAudioTag.equals(tag)) {
            return;
        }

        mCurrentAudioTag = tag;

        if (tag != null) {
            ArrayList<MyAudio> audios = new ArrayList<>();
            for (MyAudio audio : mAllAudios) {
                if (tag.equals(audio.getTag())) {
                    audios.add(audio);
                }
            }
        }

        notifyDataChanged();
    }

    /**
     * Reports 0 until loading completes, so adapters stay empty while the loader thread fills the
     * lists.
     */
    public int getCount() {
        return mInitCompleted ? mAllAudios.size() : 0;
    }

    /**
     * Bounded by getCount, so it returns null for any index before loading completes.
     */
    public MyAudio getItem(int i) {
        if (i >= 0 && i < getCount()) {
            return mAllAudios.get(i);
        }
        return null;
    }

    /**
     * Reads from mAllAudios with the same bounds as getItem.
     */
    public MyAudio getItemInAll(int i) {
        if (i >= 0 && i < getCount()) {
            return mAllAudios.get(i);
        }
        return null;
    }

    public void importAudio(String path) {
        ArrayList<String> paths = new ArrayList<>(1);
        paths.add(path);
        importAudio(paths);
    }

    /**
     * Each path that names an existing regular file becomes a FROM_IMPORT item stamped with the
     * current time. Its row is queued for insertion, and all new items are then put at the front
     * in one step. Null or missing paths are dropped without notice; an empty list returns early.
     */
    public void importAudio(ArrayList<String> paths) {
        if (paths.size() == 0) {
            return;
        }

        ArrayList<MyAudio> myAudios = new ArrayList<>();
        for (String path : paths) {
            if (path != null && new File(path).exists() && new File(path).isFile()) {
                long duration = Util.getMediaDuration(path);
                MyAudio myAudio = new MyAudio(path, duration, FROM_IMPORT, System.currentTimeMillis(), null, 0);
                AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_ADD, myAudio.getAudio());
                myAudios.add(myAudio);
            }
        }

        addAudioItems(myAudios);
    }

    /**
     * Only points with point >= 0 are kept. Duration 0 is passed, so addMyAudio falls back to
     * whatever duration the media file reports.
     */
    public void addEditAudio(String path, ArrayList<PointItem> points, int
            audioId, ArrayList<ResultData> offlineSTTBeans, ArrayList<ResultData> onlineSTTBeans) {
        ArrayList<PointItem> pointItems = new ArrayList<>();
        if (points != null) {
            for (PointItem p : points) {
                if (p.point >= 0) {
                    pointItems.add(p);
                }
            }
        }

        addMyAudio(path, 0, System.currentTimeMillis(), FROM_EDIT, pointItems, audioId);
    }

    /**获取回收站中的所有音频*/
    public ArrayList<MyAudio> getRecyclerItems() {
        // Scans mInitAudios, because recycled items are never in mAllAudios. The result is empty
        // until loading completes.
        ArrayList<MyAudio> audios = new ArrayList<>();
        if (mInitAudios != null && isInitCompleted()) {
            for (MyAudio audio : mInitAudios) {
                if (audio.getAudio().getState() == MY_AUDIO_STATE_RECYCLER)
                    audios.add(audio);
            }
        }
        return audios;
    }

    /**
     * Each recording adds one to the unread count.
     */
    public void addRecorderAudio(String path, long duration, long createTime, ArrayList<PointItem> points, int audioId) {
        addMyAudio(path, duration, createTime, FROM_RECORDER, points, audioId);
        mUnReadCount++;
    }

    /**
     * The file's own duration wins when it is non-zero; for example, a reported 0 keeps the
     * caller's value. The item is shown first and its row is inserted later on the user thread,
     * where insertAudio sets its id.
     */
    private void addMyAudio(String path, long duration, long createTime, int from, ArrayList<PointItem> points, int audioId) {
        long mediaDuration = Util.getMediaDuration(path);
        duration = mediaDuration == 0 ? duration : mediaDuration;
        MyAudio myAudio = new MyAudio(path, duration, from, createTime, points, audioId);
        addAudioItem(myAudio);
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_ADD, myAudio.getAudio());
    }

    /**
     * Sorts mAllAudios in place without notifying anyone. Every mode puts the larger value first:
     * names Z to A, newest first, largest first, most points first; nulls go last. For example,
     * times 5 and 9 compare as Long.compare(9, 5) = 1, so 9 sorts before 5.
     */
    public void onlySortBy(int sortBy) {
        mSortByIndex = sortBy;
        Collections.sort(mAllAudios, (lhs, rhs) -> {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return 1;
            }
            if (rhs == null) {
                return -1;
            }
            switch (sortBy) {
                case 0:
                    return rhs.getName().compareTo(lhs.getName());
                case 1:
                    return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
                case 2:
                    return Long.compare(rhs.getSize(), lhs.getSize());
                default:
                    return Integer.compare(rhs.getPoints().size(), lhs.getPoints().size());
            }
        });
    }

    /**
     * Same ordering as onlySortBy, followed by a full refresh.
     */
    public void sortBy(int sortBy) {
        onlySortBy(sortBy);
        notifyDataChanged();
    }

    /**
     * Fills the search list with a copy of the whole visible list and tells the new listener at
     * once.
     */
    public void startSearchMode(OnSearchDataChangedListener onSearchDataChangedListener) {
        if (mSearchAudios == null) {
            mSearchAudios = new ArrayList<>();
        }

        mOnSearchDataChangedListener = onSearchDataChangedListener;

        mSearchAudios.clear();
        mSearchAudios.addAll(mAllAudios);

        if (mOnSearchDataChangedListener != null) {
            mOnSearchDataChangedListener.onSearchDataChanged();
        }
    }

    /**
     * Drops the listener and empties the list but keeps the object, so a later search() still
     * fills it.
     */
    public void exitSearchMode() {
        if (mSearchAudios == null) {
            return;
        }
        mOnSearchDataChangedListener = null;
        mSearchAudios.clear();
    }

    /**
     * Empty or null text restores every visible item. Otherwise each name is lower-cased and
     * tested for containing the text exactly as passed in.
     */
    public void search(String content) {
        if (mSearchAudios == null) {
            return;
        }

        mSearchAudios.clear();

        if (TextUtils.isEmpty(content)) {
            mSearchAudios.addAll(mAllAudios);
        } else {
            for (MyAudio audio : mAllAudios) {
                if (audio.getName().toLowerCase().contains(content)) {
                    mSearchAudios.add(audio);
                }
            }
        }

        if (mOnSearchDataChangedListener != null) {
            mOnSearchDataChangedListener.onSearchDataChanged();
        }
    }

    /**
     * Uses equals and returns -1 when absent; the notify methods treat -1 as nothing to do.
     */
    public int indexOf(MyAudio audio) {
        return mAllAudios.indexOf(audio);
    }

    public int indexOfInitDatas(MyAudio audio) {
        return mInitAudios.indexOf(audio);
    }

    /**
     * Returns the live list itself, or a new empty list before search mode has ever started.
     */
    public ArrayList<MyAudio> getSearchAudios() {
        return mSearchAudios == null ? new ArrayList<>() : mSearchAudios;
    }

    /**
     * Full refresh: the list listener and the search listener both get a callback.
     */
    void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataChanged();
        }

        if (mOnSearchDataChangedListener != null) {
            mOnSearchDataChangedListener.onSearchDataChanged();
        }
    }

    /**
     * Reports one changed row; index -1 (item not visible) is ignored.
     */
    public void notifyDataChanged(int index) {
        if (index == -1) {
            return;
        }
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onItemChanged(index, 1);
        }
    }

    /**
     * Passes the insert range straight through to the list listener.
     */
    void notifyDataInsert(int firstInsertPos, int itemCount) {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onItemInserted(firstInsertPos, itemCount);
        }
    }

    /**
     * Reports one removed row; -1 is ignored, as in notifyDataChanged(int).
     */
    void notifyDataRemoved(int itemRemoved) {
        if (itemRemoved == -1) {
            return;
        }
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onItemRemoved(itemRemoved, 1);
        }
    }

    @SuppressWarnings("unused")
    private boolean isSameTag(String tag1, String tag2) {
        return (tag1 == null && tag2 == null) || (tag1 != null && tag1.equals(tag2));
    }

    /**
     * The tag is set before the rename is tried, so a failed rename returns false with the new tag
     * already set in memory but not queued for saving. The rename keeps the old suffix: renaming
     * "a.mp3" to "b" gives "b.mp3" in the same folder. It fails if that file already exists or
     * renameTo fails.
     */
    public boolean renameAndTag(int position, String rename, String tag) {
        MyAudio audio = getItem(position);
        if (audio == null || rename == null) {
            return false;
        }
        File oldFile, newFile;
        String newPath;

        audio.setTag(tag);

        if (!rename.equals(audio.getName())) {
            oldFile = new File(audio.getPath());
            String dotSuffix = FileUtil.getDotSuffix(oldFile.getName());
            newFile = new File(oldFile.getParentFile(), rename + dotSuffix);
            if (newFile.exists()) {
                return false;
            }
            if (!oldFile.renameTo(newFile)) {
                return false;
            }

            newPath = newFile.getAbsolutePath();
            // 缓存键需用旧路径
            WavespicLoader.getInstance().updateCacheKey(audio.getPath(), newPath);
            audio.setPath(newPath);

            notifyDataPathChanged();
        }

        // Persists the tag and path on the user thread, then refreshes both listeners.
        upDateMyAudio(audio);
        notifyDataChanged();// need add tag icon and remove old tag icon

        // The search listener is called a second time only while search results are showing.
        if (mSearchAudios != null && mSearchAudios.size() > 0) {
            if (mOnSearchDataChangedListener != null) {
                mOnSearchDataChangedListener.onSearchDataChanged();
            }
        }

        return true;
    }

    /**
     * Queued for run(), which also stamps the row's create time with the current time before
     * writing.
     */
    public void upDateMyAudio(MyAudio audio) {
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE, audio);
    }

    /**
     * The lock flag travels as the state value in arg2. The file move itself happens in lockAudio
     * on the user thread.
     */
    public void lockItem(MyAudio item, boolean lock) {
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_LOCK_ITEM, 0, lock ?
                MY_AUDIO_STATE_LOCKED : MY_AUDIO_STATE_NONE, item);
    }

    /**
     * Runs on the user thread. Locking copies the file to .lock/.nomedia under the recorder
     * folder; unlocking copies it back to the recorder folder, adding an "unlock_" prefix when the
     * name is taken. Only after a successful copy are the state and path changed, the row update
     * queued, the main thread told of the change and the gallery entry removed or added. It
     * returns false when the lock folder cannot be made or the copy fails.
     */
    private boolean lockAudio(MyAudio item, boolean lock) {
        File file = new File(item.getPath());
        File target;
        int state;
        if (lock) {
            target = new File(FileUtil.getAppRecorderDir(), ".lock/.nomedia/" + file.getName());
            File lockDir = target.getParentFile();
            if (lockDir == null) {
                return false;
            }
            if (!lockDir.exists() && !lockDir.mkdirs()) {
                return false;
            }
            state = MY_AUDIO_STATE_LOCKED;
        } else {
            target = new File(FileUtil.getAppRecorderDir(), file.getName());
            if (target.exists()) {
                target = new File(FileUtil.getAppRecorderDir(), "unlock_" + file.getName());
            }
            state = MY_AUDIO_STATE_NONE;
        }

        if (FileUtil.copy(file.getAbsolutePath(), target.getAbsolutePath(), true, false, false)) {
            item.setState(state);
            item.setPath(target.getAbsolutePath());
            item.clearLastPath();
            upDateMyAudio(item);

            // The index is taken on the user thread; -1 (not visible) makes run() skip the item
            // callback.
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_NOTIFY_CHANGE, indexOf(item), 1);

            if (lock) {
                Util.delete4Gallery(App.getContext(), file.getPath());
            } else {
                Util.insert2Gallery(App.getContext(), target.getPath());
            }

            notifyDataPathChanged();

            return true;
        }
        return false;
    }

    /**
     * Resolves the position by equality; an item that is not visible gives -1, which makes
     * delete(int) return false.
     */
    public boolean delete(MyAudio item) {
        return delete(indexOf(item));
    }

    /**
     * Removes the item from the visible and search lists and refreshes. It then marks the
     * mInitAudios entry as recycled and queues the row update, so the item stays reachable through
     * getRecyclerItems.
     */
    public void remove2RecyclerBin(MyAudio item) {
        int find = indexOfInitDatas(item);
        if (find >= 0 && find <= mInitAudios.size()) {
            mAllAudios.remove(item);
            if (getSearchAudios().contains(item)) {
                getSearchAudios().remove(item);
            }

            notifyDataChanged();
            mInitAudios.get(find).setState(MY_AUDIO_STATE_RECYCLER);
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE, item);
        }
    }

    /**
     * Batch form. Items not found in mInitAudios are not marked, but their row update is still
     * queued.
     */
    public void remove2RecyclerBin(List<MyAudio> items) {
        mAllAudios.removeAll(items);
        for (MyAudio item : items) {
            int find = indexOfInitDatas(item);
            if (find != -1) {
                mInitAudios.get(find).setState(MY_AUDIO_STATE_RECYCLER);
            }
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE, item);
        }
        notifyDataChanged();
    }

    /**从回收站恢复*/
    public void recovery(ArrayList<MyAudio> items) {
        // Restored items go to the front in the given order. They never left mInitAudios, so only
        // their state is reset and saved.
        mAllAudios.addAll(0, items);
        notifyDataChanged();

        for (MyAudio item : items) {
            item.setState(MY_AUDIO_STATE_NONE);
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE, item);
        }
    }

    /**
     * Goes ahead only if the item's own delete() succeeds. It then removes the item from both
     * lists, queues the row deletion, drops its waveform cache, reports the removal at that
     * position and updates the search list if it held the item.
     */
    public boolean delete(int position) {
        if (position < 0) {
            return false;
        }

        if (position >= getCount()) {
            return false;
        }
        MyAudio item = getItem(position);
        if (item.delete()) {
            removeAudioItem(position);
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_DELETE, item.getAudio());
            WavespicLoader.getInstance().deleteDataCache(item.getPath());
            notifyDataRemoved(position);

            if (mSearchAudios != null && mSearchAudios.size() > 0) {
                if (mSearchAudios.remove(item)) {
                    if (mOnSearchDataChangedListener != null) {
                        mOnSearchDataChangedListener.onSearchDataChanged();
                    }
                }
            }

            notifyDataPathChanged();
            return true;
        }
        return false;
    }

    /**
     * Removes the items from mInitAudios in one call. It then gathers each id and path into
     * matching slots of one BatchDeleteInfo, so the DAO and gallery are updated in a single
     * user-thread job; a full refresh follows.
     */
    public void delete(ArrayList<MyAudio> items) {
        int size = items.size();
        if (size == 0) {
            return;

        }
        MyAudio item;
        mInitAudios.removeAll(items);
        BatchDeleteInfo delete = new BatchDeleteInfo();
        delete.ids = new long[size];
        delete.paths = new String[size];
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            delete.ids[i] = item.getAudio().getId();
            delete.paths[i] = item.getPath();
            WavespicLoader.getInstance().deleteDataCache(item.getPath());
            item.delete();
            removeAudioItem(item);
        }
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_BATCH_DELETE, delete);
        notifyDataChanged();

        notifyDataPathChanged();
    }

    /**
     * Takes the same class lock as the loader, so imports made during loading land in the lists it
     * fills. The new items go to the front of both lists.
     */
    private void addAudioItems(ArrayList<MyAudio> items) {
        synchronized (MyAudioHelper.class) {
            mInitAudios.addAll(0, items);
            mAllAudios.addAll(0, items);
        }
        notifyDataChanged();
    }

    /**
     * Appended to mInitAudios but put first in mAllAudios, so the newest item shows at the top
     * under the same lock as the loader.
     */
    private void addAudioItem(MyAudio item) {
        synchronized (MyAudioHelper.class) {
            mInitAudios.add(item);
            mAllAudios.add(0, item);
        }
        notifyDataChanged();
    }

    /**
     * Removes by position from the visible list and by equality from mInitAudios.
     */
    private MyAudio removeAudioItem(int position) {
        if (position >= 0 && position < mAllAudios.size()) {
            MyAudio item = mAllAudios.remove(position);
            mInitAudios.remove(item);
        }
        return null;
    }

    /**
     * Touches only mAllAudios; the batch caller has already removed the items from mInitAudios.
     */
    private void removeAudioItem(MyAudio item) {
        mAllAudios.remove(item);
    }

    /**
     * Called from user-thread jobs so that add and delete still work if they run before the
     * loader; loads the rows when the DAO is not set yet.
     */
    private boolean checkDatabase() {
        initMyAudio(false);
        return mAudioDao != null;
    }

    /**
     * The id is zeroed so the DAO assigns a new one; if the insert throws, the id becomes -1. The
     * gallery entry is added only when the gallery setting is on.
     */
    public void insertAudio(Audio audio) {
        long result;
        try {
            audio.setId(0);
            result = mAudioDao.insert(audio);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        audio.setId(result);

        // 是否添加到系统相册
        if (SPUtil.getInstance().getGalleryVisible()) {
            Util.insert2Gallery(App.getContext(), audio.getPath());
        }
    }

    /**
     * Runs on whichever thread the job was posted to: user-thread jobs change the database and
     * files, main-thread jobs call listeners.
     */
    @Override
    public void run(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case WHAT_ADD:
                // Loads the database first if needed, so a row queued before loading finished is
                // not lost.
                if (checkDatabase() && obj instanceof Audio) {
                    insertAudio((Audio) obj);
                }
                break;
            case WHAT_UPDATE:
                // Unlike add and delete, an update is dropped if the DAO is not loaded yet. The
                // create time is overwritten with now, so time sorting moves updated items
                // forward.
                if (mAudioDao != null && obj instanceof MyAudio) {
                    MyAudio myAudio = (MyAudio) obj;
                    myAudio.getAudio().setCreateTime(System.currentTimeMillis());
                    mAudioDao.update(myAudio.getAudio());

                    String path = myAudio.getPath();
                    String lastPath = myAudio.getLastPath();
                    // The gallery entry is moved only when the path differs from the last recorded
                    // one; clearing lastPath first stops a later update from repeating it.
                    if (lastPath != null && !lastPath.equals(path)) {
                        myAudio.clearLastPath();
                        Util.updateGallery(App.getContext(), lastPath, path);
                    }
                }
                break;
            case WHAT_DELETE:
                // Deletes the row and then its gallery entry by the stored path.
                if (checkDatabase() && obj instanceof Audio) {
                    Audio audio = (Audio) obj;
                    mAudioDao.delete(audio);
                    Util.delete4Gallery(App.getContext(), audio.getPath());
                }
                break;
            case WHAT_BATCH_DELETE:
                // One DAO call for all ids, then one gallery call for all paths.
                if (checkDatabase() && obj instanceof BatchDeleteInfo) {
                    BatchDeleteInfo delete = (BatchDeleteInfo) obj;
                    mAudioDao.delete(delete.ids);
                    Util.delete4Gallery(App.getContext(), delete.paths);
                }
                break;
            case WHAT_NOTIFY_ALL_CHANGE:
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onDataChanged();
                }
                break;
            case WHAT_NOTIFY_REMOVE:
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onItemRemoved(arg1, arg2);
                }
                break;
            // Called from lockAudio; the search listener is also refreshed while results are
            // showing.
            case WHAT_NOTIFY_CHANGE:
                if (mOnDataChangedListener != null) {
                    if (arg1 != -1) {
                        mOnDataChangedListener.onItemChanged(arg1, arg2);
                    }
                }
                if (mSearchAudios != null && mSearchAudios.size() > 0) {
                    if (mOnSearchDataChangedListener != null) {
                        mOnSearchDataChangedListener.onSearchDataChanged();
                    }
                }
                break;
            case WHAT_NOTIFY_INSERT:
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onItemInserted(arg1, arg2);
                }
                break;
            // After loading, listeners get the completion notice and then a full refresh.
            case WHAT_NOTIFY_INIT_COMPLETE:
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onInitCompleted();
                    mOnDataChangedListener.onDataChanged();
                }
                break;
            case WHAT_MOVE2RECYCLER:
                if (obj instanceof MyAudio) {
                    MyAudio myAudio = (MyAudio) obj;
                }
                break;
            case WHAT_LOCK_ITEM:
                // arg2 carries the target state; the listener learns both whether the move worked
                // and which way it went.
                if (obj instanceof MyAudio) {
                    MyAudio item = (MyAudio) obj;
                    boolean lock = arg2 == MY_AUDIO_STATE_LOCKED;
                    boolean done = lockAudio(item, lock);
                    if (onLockStateChangedListener != null) {
                        onLockStateChangedListener.onLockStateChanged(done, lock);
                    }
                }
                break;
        }
    }

    private void notifyDataPathChanged () {
    }

    /**
     * Parallel arrays: ids[i] and paths[i] belong to the same deleted item.
     */
    static class BatchDeleteInfo {
        long[] ids;
        String[] paths;
    }

    /**
     * Positions passed to these callbacks are indices into mAllAudios.
     */
    public interface OnDataChangedListener {
        void onInitCompleted();

        void onItemRemoved(int position, int count);

        void onItemChanged(int position, int count);

        void onItemInserted(int position, int count);

        void onDataChanged();
    }

    public interface OnSearchDataChangedListener {
        void onSearchDataChanged();
    }

    public interface OnSelectDataChangedListener {
        void onSelectDataChanged(int select);
    }

    /**
     * Resets the count that addRecorderAudio raises.
     */
    public void clearUnReadCount() {
        mUnReadCount = 0;
    }

    /**
     * Returns the live visible list, not a copy; changes to it bypass the listeners.
     */
    public ArrayList<MyAudio> getAllAudios() {
        return mAllAudios;
    }

    public String getCurrentAudioTag() {
        return mCurrentAudioTag;
    }

    public int getSortByIndex() {
        return mSortByIndex;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    /**
     * Becomes true when loading ends, even if loading gave up and the list is empty.
     */
    public boolean isInitCompleted() {
        return mInitCompleted;
    }

    public void setOnLockStateChangedListener(OnLockStateChangedListener onLockStateChangedListener) {
        this.onLockStateChangedListener = onLockStateChangedListener;
    }

    public void setOnSelectDataChangedListener(OnSelectDataChangedListener onSelectDataChangedListener) {
        mOnSelectDataChangedListener = onSelectDataChangedListener;
    }
}
