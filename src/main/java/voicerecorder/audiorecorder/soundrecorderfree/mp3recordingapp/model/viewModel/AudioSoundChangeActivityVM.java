/*
 * Makes a copy of an audio file with changed pitch, tempo and rate, written as a WAV file in the
 * app's recorder directory. change picks an unused output name, then on a background executor it
 * takes the first audio track with MediaExtractor and decodes it with MediaCodec. The decoded PCM
 * passes through SoundTouch and is written after a reserved header gap. Once every sample is
 * written, the WAV header with the final data size is written at the start of the file. Success
 * posts the output path and then canPlay true; an exception deletes the output and posts canPlay
 * false.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.smp.soundtouchandroid.SoundTouch;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode.WavEncoder;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;

public class AudioSoundChangeActivityVM extends BaseViewModel {
    public MutableLiveData<Boolean> canPlay = new MutableLiveData<>();
    public MutableLiveData<String> path = new MutableLiveData<>();
    public AudioSoundChangeActivityVM(@NonNull Application application) {
        super(application);
    }

    /**
     * @param input
     * @param pitch   音调
     * @param tempo   节奏
     * @param rate    倍速
     */
    public void change(String input,float pitch,float tempo,float rate) {
        // Without an extension (last dot at or before the last slash) the whole input is kept.
        // Otherwise the extension is dropped.
        String baseName = input.lastIndexOf(".")<=input.lastIndexOf("/")?input:input.substring(0, input.lastIndexOf("."));
        if (input.lastIndexOf("/")!=-1) {
            // The leading slash is kept, and File still resolves the name inside recorderDir.
            // Example: "/a/rec.m4a" gives "/rec", then "rec(1).wav", or "rec(2).wav" if that file
            // exists.
            baseName = baseName.substring(input.lastIndexOf("/"));
        }
        File recorderDir = FileUtil.getAppRecorderDir();
        int sn = 1;
        File file;
        do {
            file = new File(recorderDir, baseName.concat("(" + sn + ")").concat(".wav"));
            sn++;
        } while (file.exists());


        String output = file.getAbsolutePath();
        // Each call starts its own single-thread executor, and the name is chosen on the calling
        // thread before this work starts.
        Executors.newSingleThreadExecutor().execute(() -> {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(input);
                int trackCount = extractor.getTrackCount();
                int audioTrackIndex = -1;

                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        audioTrackIndex = i;
                        break;
                    }
                }

                // With no audio track the task ends silently and neither path nor canPlay is
                // posted.
                if (audioTrackIndex == -1) {
                    return;
                }
                MediaFormat trackFormat = extractor.getTrackFormat(audioTrackIndex);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    return;
                }

                int channelCount = 0;
                channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                int sampleRate = 0;
                sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                // The same channel count and sample rate are later written into the WAV header.
                SoundTouch soundTouch = new SoundTouch(0, channelCount, sampleRate, 2,
                        tempo, pitch);
                soundTouch.setRate(rate);
                MediaCodec decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(trackFormat, null, null, 0);
                decoder.start();
                int totalSize = 0;
                RandomAccessFile rw = new RandomAccessFile(output, "rw");
                // Reserves 44 bytes at the start of the file; the header written at the end
                // overwrites them from offset 0.
                rw.write(new byte[44]);
                extractor.selectTrack(audioTrackIndex);

                int maxInputSize;
                try {
                    maxInputSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                } catch (Exception e) {
                    // getInteger throws when the format has no max input size, so a fixed buffer
                    // size is used instead.
                    maxInputSize = 722400;
                }
                ByteBuffer buffer = ByteBuffer.allocateDirect(maxInputSize);


                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                byte[] temp;
                boolean inputDone = false;
                byte[] processedSamplesArray;
                boolean codecFinished = false;
                while (!codecFinished) {
                    KLog.d("while: 111");
                    // No free input buffer within the timeout: nothing is read this round.
                    int inputIndex = inputDone ? -1 : decoder.dequeueInputBuffer(10000);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        long presentationTimeUs = extractor.getSampleTime();
                        int sampleFlags = extractor.getSampleFlags();
                        // readSampleData returns -1 at the end of the track, which is signalled to
                        // the decoder by an empty buffer flagged END_OF_STREAM.
                        if (sampleSize == -1) {
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.position(0);
                            buffer.limit(sampleSize);
                            byte[] bytes = new byte[sampleSize];
                            buffer.get(bytes);

                            inputBuffer.clear();
                            inputBuffer.put(bytes, 0, sampleSize);
                            decoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, sampleFlags);
                            extractor.advance();
                        }
                    }
                    int outputIndex = decoder.dequeueOutputBuffer(info, 10000);
                    if (outputIndex >= 0) {
                        ByteBuffer outputBuffer = decoder.getOutputBuffer(outputIndex);
                        if (outputBuffer != null) {
                            outputBuffer.position(info.offset);
                            outputBuffer.limit(info.offset + info.size);
                            temp = new byte[info.size];
                            outputBuffer.get(temp);
                            // Tempo and rate change the length, so SoundTouch can return a
                            // different byte count than it was given: all it has ready is drained,
                            // and totalSize must equal the bytes written after the header.
                            soundTouch.putBytes(temp);
                            processedSamplesArray = new byte[info.size];
                            int getCount;
                            // getBytes is called until it returns 0, draining each decoded chunk
                            // before the next one is fed in.
                            while ((getCount = soundTouch.getBytes(processedSamplesArray)) > 0) {
                                rw.write(processedSamplesArray, 0, getCount);
                                totalSize += getCount;
                            }
                            decoder.releaseOutputBuffer(outputIndex, false);

                            KLog.d("", "change: totalSize==" + totalSize);
                            // The loop ends only when the decoder outputs a buffer flagged
                            // END_OF_STREAM.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) !=0) {
                                // 编解码完成
                                codecFinished = true;
                            }
                        }

                    }
                }
                // the samples SoundTouch still holds at the end are flushed and written too
                soundTouch.finish();
                processedSamplesArray = new byte[8192];
                int getCount;
                while ((getCount = soundTouch.getBytes(processedSamplesArray)) > 0) {
                    rw.write(processedSamplesArray, 0, getCount);
                    totalSize += getCount;
                }
                soundTouch.clearBuffer();
                rw.seek(0);
                //sampleRate:采样率,channelCount:通道数
                byte[] fileHeader = WavEncoder.getWaveFileHeader(totalSize, sampleRate, channelCount, sampleRate * 16 * channelCount / 8);
                rw.write(fileHeader);
                rw.close();
                decoder.stop();
                decoder.release();
                extractor.unselectTrack(audioTrackIndex);
                extractor.release();
                // The path is posted before canPlay, so observers of canPlay can read it.
                path.postValue(output);
                canPlay.postValue(true);
            } catch (Exception e) {
                e.printStackTrace();
                new File(output).delete();
                canPlay.postValue(false);
            }
        });

    }
}
