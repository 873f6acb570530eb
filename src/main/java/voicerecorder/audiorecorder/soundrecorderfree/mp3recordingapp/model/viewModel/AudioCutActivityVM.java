/*
 * Edits an audio file by cutting, with the current working file kept in temPath. cutAudio keeps
 * the span between start and end, and cutMid removes that span by cutting out the pieces on either
 * side and joining them. Both first pass the working path through convert, which turns an .amr
 * file into .aac in the cache before cutting runs. Each cut runs as an AsyncTask on the shared
 * VideoEditor and posts its output back into temPath, so later cuts and save work on the result of
 * earlier ones. save copies the working file on its own thread and reports the copy's path through
 * savePath.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioFormatConverter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;

public class AudioCutActivityVM extends BaseViewModel {

    public MutableLiveData<Integer> cutState = new MutableLiveData<>();
    /**
     * Path of the working file; the view must set it before cutting, since both cut methods do
     * nothing while it is null.
     */
    public MutableLiveData<String> temPath = new MutableLiveData<>();
    public MutableLiveData<String> savePath = new MutableLiveData<>();
    public MutableLiveData<Long> left = new MutableLiveData<>();
    public MutableLiveData<Long> right = new MutableLiveData<>();
    /**
     * Created on the first cut and reused by every later task.
     */
    private VideoEditor videoEditor;

    public AudioCutActivityVM(@NonNull Application application) {
        super(application);

    }


    /**
     * Keeps only the part from start to end, both in milliseconds, as the new working file.
     */
    public void cutAudio(int start, int end) {

        String value = temPath.getValue();
        if (value != null) {

            convert(value, (data) -> {
                startCutTask(data,start,end);
            });
        }

    }

    /**
     * Removes the part from start to end in milliseconds; mediaDuration, also in milliseconds,
     * bounds the right-hand piece.
     */
    public void cutMid(int start, int end, long mediaDuration) {
        String value = temPath.getValue();
        if (value != null) {
            convert(value, (data) -> {
                startCutMidTask(data,start,end,mediaDuration);
            });
        }
    }

    /**
     * 保存
     *
     */
    public void save(String original) {
        // The copy runs off the main thread, so the result is sent with postValue; a failed copy
        // posts nothing.
        new Thread() {
            @Override
            public void run() {
                String tmp = temPath.getValue();
                if (tmp != null && !tmp.isEmpty()) {
                    String suffix = FileUtil.getDotSuffix(tmp);
                    String savedPath = FileUtil.getNewEditFile(original, suffix).getAbsolutePath();

                    if (FileUtil.copy(tmp, savedPath, false, false, false)) {
                        savePath.postValue(savedPath);

                    }

                }
            }
        }.start();
    }

    /**
     * Runs nextTask with the path to cut, either at once or after the converter's completion
     * callback, so the cut never starts before an .amr conversion ends. Example: "/x/rec.amr" is
     * converted into a "temp" cache file named from "/x/rec.aac".
     */
    private void convert(String inputPath,DataRunnable<String> nextTask) {

            if (inputPath.toLowerCase().endsWith(".amr")) {
                // 转为aac格式
                File file = FileUtil.getCacheFile(inputPath.substring(0, inputPath.length() - 4).concat(".aac"), "temp");
                AudioFormatConverter converter = new AudioFormatConverter(inputPath, file.getAbsolutePath());
                converter.setOnConvertStateChangedListener(new AudioFormatConverter.OnConvertStateChangedListener() {
                    @Override
                    public void onConvertStart() {

                    }

                    @Override
                    public void onConvertCompleted(boolean success, boolean state, String path) {
                        // When the callback's state flag is true, no cut follows.
                        if (state) {
                            return;
                        }
                        // A missing or empty converted file falls back to cutting the original
                        // input.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            nextTask.run(path);
                        } else {
                            nextTask.run(inputPath);

                        }
                    }
                });
                converter.convert();
            }else{
                nextTask.run(inputPath);
            }


    }

    public interface DataRunnable<T> {
        void run(T data);
    }


    private void startCutTask(String path, int start, int end) {
        if (videoEditor == null) {
            videoEditor = new VideoEditor();
        }
        AudioCutTask audioCutTask = new AudioCutTask(start, end);
        audioCutTask.execute(path);

    }

    private void startCutMidTask(String path,int start,int end,long mediaDuration) {
        if (videoEditor == null) {
            videoEditor = new VideoEditor();
        }
        // mediaDuration is narrowed to int here, so the task works in int milliseconds.
        AudioCutMidTask audioCutTask = new AudioCutMidTask(start,end, (int) mediaDuration);
        audioCutTask.execute(path);

    }

    public class AudioCutTask extends AsyncTask<String, Integer, String> {
        //秒
        private final float startSec;
        private final float durationSec;

        /**
         * Takes milliseconds and stores seconds. The length is end minus start. Example: start 1500
         * and end 4000 give a 1.5 s start and a 2.5 s length.
         */
        public AudioCutTask(float start, float end) {

            startSec = start / 1000;
            durationSec = (end - start) / 1000;

        }

        @Override
        protected String doInBackground(String... paths) {
            String path = paths[0];

            String output = FileUtil.getCacheFile(path, "temp").getAbsolutePath();
            // startSec and durationSec are seconds from the constructor; the returned path is
            // posted in onPostExecute.
            return videoEditor.executeCutAudio(path, output, startSec, durationSec);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The result becomes the new working file for the next cut or save; a failed cut (null)
            // keeps the current one.
            temPath.postValue(s != null ? s : temPath.getValue());
        }
    }

    public class AudioCutMidTask extends AsyncTask<String, Integer, String> {
        //毫秒
        private final int start;
        private final int end;
        private final int mediaDuration;

        /**
         * All three values are milliseconds and are divided by 1000f when passed to VideoEditor.
         */
        public AudioCutMidTask(int start, int end, int mediaDuration) {
            this.start = start;
            this.end = end;
            this.mediaDuration = mediaDuration;
        }

        @Override
        protected String doInBackground(String... paths) {
            String path = paths[0];
            String leftPath = null,rightPath = null;
            // A left piece exists only when the cut does not begin at 0. Example: start 2000 cuts
            // 0 s to 2 s.
            if(start>0){
                String output = FileUtil.getCacheFile(path,"left").getAbsolutePath();
                leftPath =  videoEditor.executeCutAudio(path, output, 0,start/1000f);
            }

            // A right piece exists only when the cut ends before the media end. Example: end 5000
            // and mediaDuration 10000 cut from 5 s for 5 s, so joining with a 2 s left piece gives
            // 7 s.
            if(end<mediaDuration){
                String output = FileUtil.getCacheFile(path,"right").getAbsolutePath();
                rightPath = videoEditor.executeCutAudio(path, output, end/1000f,(mediaDuration - end)/1000f);
            }

            // If only one side exists it is returned without a join. If neither exists, null is
            // returned and temPath keeps its file.
            if (leftPath == null) {
                return rightPath;
            }
            if (rightPath == null) {
                return leftPath;
            }

            String output = FileUtil.getCacheFile(path,"temp").getAbsolutePath();

            // The left piece goes first so the audio keeps its order.
            return videoEditor.executeJoinAudio(new String[]{leftPath, rightPath}, output, new float[2], new float[2], 0);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            temPath.postValue(s != null ? s : temPath.getValue());
        }
    }


}
