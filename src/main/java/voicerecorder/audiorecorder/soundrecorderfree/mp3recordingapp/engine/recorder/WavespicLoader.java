/*
 * Loads waveform data for an audio file into a WaveView. The data comes from an in-memory LRU
 * cache, from a stored text file named by the path's MD5, or from a run of AudioWaveGenerator.
 * load shows cached data at once. Otherwise it posts a WHAT_REQUEST_CACHE job through
 * doUserThreadAsynchronousJob with a fresh request id and keeps the view under that id. That step
 * reads the stored file or hands generation to the main thread, and results come back through run
 * as progress or success messages. A result is applied to a view only while the view's tag still
 * equals the result's path.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import androidx.collection.LruCache;

import com.welnedor.common.AsynchronousHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.AudioWaveGenerator;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.OnAudioWaveGeneratedListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveData;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave.WaveView;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class WavespicLoader implements AsynchronousHandler.AsynchroCallback {

    /**
     * Single shared instance, created lazily by getInstance with double-checked locking. volatile
     * makes the finished instance visible to other threads.
     */
    private static volatile WavespicLoader instance;

    /**
     * what codes for the messages routed back through run.
     */
    private final int WHAT_REQUEST_CACHE = 1;
    private final int WHAT_GENERATE = 2;
    private final int WHAT_SUCCESS = 3;
    private final int WHAT_PROGRESS = 4;

    /**
     * Passed as arg2 so the later steps know whether to write the wave to disk.
     */
    private final int SAVE_SAVE = 1;
    private final int SAVE_UNSAVE = 2;

    /**
     * Number of samples requested from AudioWaveGenerator for each wave.
     */
    public static final int SAMPLE_COUNT = 96;

    /**
     * Grows by one for each load that misses the memory cache, and its string form keys
     * waveViewHashMap.
     */
    private int mRequestId = 0;
    private final HashMap<String, WaveView> waveViewHashMap = new HashMap<>();
    /**
     * Holds at most 30 paths, since LruCache counts each entry as 1 by default.
     */
    private final LruCache<String, WaveData> waveResultCache = new LruCache<>(30);

    public static WavespicLoader getInstance() {
        if (instance == null) {
            synchronized (WavespicLoader.class) {
                if (instance == null) {
                    instance = new WavespicLoader();
                }
            }
        }
        return instance;
    }

    private WavespicLoader() {

    }

    public void load(WaveView waveView, String path, boolean needSave) {
        if (waveView == null || path == null) {
            return;
        }
        waveView.setData(null, 0);
        waveView.setImageBitmap(null);
        // The tag records which path this view currently wants. Progress and success results are
        // applied only when their path equals the tag, so a reused view ignores results for its
        // old path, also when the new one comes from the memory cache.
        waveView.setTag(path);

        final WaveData wave = waveResultCache.get(path);
        if (wave != null && wave.data != null) {
            waveView.setData(wave.data, wave.max);
            return;
        }
        // arg1 carries the request id and arg2 the save code, so run can match results to the view
        // and decide on saving.
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_REQUEST_CACHE, mRequestId, needSave ? SAVE_SAVE : SAVE_UNSAVE, path);
        waveViewHashMap.put(mRequestId + "", waveView);
        mRequestId++;
    }

    public void release() {
        waveViewHashMap.clear();
        waveResultCache.evictAll();
    }

    public void updateCacheKey(String oldPath, String newPath) {
        // Moves both the memory entry and the stored file, so the wave is still found under the
        // new path.
        WaveData wave = waveResultCache.remove(oldPath);
        if (wave != null) {
            waveResultCache.put(newPath, wave);
        }
        File oldSaveFile = getCacheFile(oldPath);
        if (oldSaveFile.exists()) {
            oldSaveFile.renameTo(getCacheFile(newPath));
        }
    }

    public void deleteDataCache(String path) {
        waveResultCache.remove(path);
        FileUtil.delete(getCacheFile(path));
    }

    public void cacheToFile(String path, WaveData waveData) {
        saveDataToFile(SAVE_SAVE, getCacheFile(path), waveData);
    }

    private File getCacheFile(String path) {
        final Object md5 = Util.md5Decode32(path);
        // The name is the path's MD5 plus ".awdata". If hashing yields null, the current time is
        // used instead, so that name matches no other call's.
        return new File(FileUtil.getAudioWaveDirectory(), (md5 == null ? System.currentTimeMillis() : md5) + ".awdata");
    }

    /**
     * File format is "max,s1,s2,...". For example, max 120 with samples {3,-5} is written as
     * "120,3,-5". Nothing is written unless saveCode equals SAVE_SAVE.
     */
    private void saveDataToFile(int saveCode, File filePath, WaveData data) {
        if (saveCode == SAVE_SAVE) {
            StringBuilder sb = new StringBuilder();
            sb.append(data.max);
            for (short wave : data.data) {
                sb.append(",");
                sb.append(wave);
            }
            FileUtil.saveToFile(sb.toString(), filePath, false);
        }
    }

    /**
     * Parses the format written by saveDataToFile. The first field is max and the rest are
     * samples. Any exception yields null, and the wave is then made from the audio again.
     */
    private ResultData loadDataFromFile(int requestId, String path, File filePath) {
        try {
            final FileInputStream in = new FileInputStream(filePath);
            // The buffer is sized by available() and filled by a single read.
            byte[] buffer = new byte[in.available()];
            int count = in.read(buffer);
            in.close();
            // e.g. "120,3,-5" splits into three fields, which give max 120 and data {3,-5}.
            final String[] split = new String(buffer, 0, count).split(",");
            final short[] data = new short[split.length - 1];
            final int max = Integer.parseInt(split[0]);
            for (int i = 0, j = 1; i < data.length; i++, j++) {
                data[i] = Short.parseShort(split[j]);
            }

            final ResultData resultData = new ResultData();
            resultData.data.data = data;
            resultData.data.max = max;
            resultData.requestId = requestId;
            resultData.requestPath = path;
            return resultData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ResultData createDataByMediaResult(int requestId, String path, WaveData waveData) {
        final ResultData resultData = new ResultData();
        // The sample array is shared with the generator's result, not copied.
        resultData.data.data = waveData.data;
        resultData.data.max = waveData.max;
        resultData.requestId = requestId;
        resultData.requestPath = path;
        return resultData;
    }

    private void fillData(ResultData resultData) {
        if (resultData != null) {
            // Stored under requestPath before the success message is posted, so later loads of
            // that path skip both the disk and the generator.
            waveResultCache.put(resultData.requestPath, resultData.data);
            AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_SUCCESS, resultData);
        }
    }

    @Override
    public void run(int what, final int requestId, final int saveCode, Object ob) {
        switch (what) {
            case WHAT_REQUEST_CACHE: {
                final String path = (String) ob;
                final File filePath = getCacheFile(path);
                // A stored file that cannot be read is made anew, like a missing one.
                final ResultData stored = filePath.exists() ? loadDataFromFile(requestId, path, filePath) : null;
                if (stored != null) {
                    fillData(stored);
                } else {
                    // Generation starts from a main-thread job, and the generator's callbacks then
                    // feed fillData and progress messages.
                    AsynchronousHandler.doMainThreadAsynchronousJob(WavespicLoader.this, WHAT_GENERATE, requestId, saveCode, path);
                }
                break;
            }
            case WHAT_GENERATE: {
                final AudioWaveGenerator audioWaveGenerator = AudioWaveGenerator.getNewInstance((String) ob, SAMPLE_COUNT);
                audioWaveGenerator.setGeneratedListener(new OnAudioWaveGeneratedListener() {
                    @Override
                    public void onAudioWaveGenerated(WaveData data) {
                        if (data != null) {
                            // The result is keyed by the generator's own path, which WHAT_SUCCESS
                            // compares with the view's tag.
                            fillData(createDataByMediaResult(requestId, data.path, data));

                            final File filePath = getCacheFile(data.path);
                            // Writes the file only if the original load asked for saving.
                            saveDataToFile(saveCode, filePath, data);
                        }
                    }

                    @Override
                    public void onAudioWaveProgress(WaveData data) {
                        AsynchronousHandler.doMainThreadAsynchronousJob(WavespicLoader.this, WHAT_PROGRESS, requestId, saveCode, data);
                    }
                });
                audioWaveGenerator.start();
                break;
            }
            case WHAT_PROGRESS: {
                if (ob instanceof WaveData) {
                    final WaveData data = (WaveData) ob;
                    final WaveView waveView = waveViewHashMap.get(requestId + "");
                    // Progress is drawn only on a view that is still attached and whose tag still
                    // matches.
                    if (waveView != null && waveView.isAttachedToWindow()) {
                        if (data.path.equals(waveView.getTag())) {
                            waveView.setData(data.data, data.max);
                        }
                    }
                }
                break;
            }
            case WHAT_SUCCESS: {
                final ResultData resultData = (ResultData) ob;
                // The view entry is removed only on success. If the generator delivers null, the
                // entry stays until release().
                final WaveView waveView = waveViewHashMap.remove(resultData.requestId + "");
                if (waveView != null && resultData.requestPath.equals(waveView.getTag())) {
                    if (resultData.data != null) {
                        waveView.setData(resultData.data.data, resultData.data.max);
                    }
                }
                break;
            }
        }
    }

    private static class ResultData {
        /**
         * Created up front so both loaders can fill its fields directly.
         */
        WaveData data = new WaveData();
        int requestId;
        String requestPath;
    }

}
