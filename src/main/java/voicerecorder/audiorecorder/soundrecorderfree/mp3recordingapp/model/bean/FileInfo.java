/*
 * setValue copies the name, formatted size, formatted duration and a user-facing path from a
 * MyAudio. It then opens the file with a MediaExtractor to read channel count, sample rate and bit
 * rate from the first audio track. Values the track lacks, or all three when the file cannot be
 * opened, keep whatever the fields held before, which is null on a new object.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

/**
 * The texts of the file details dialog.
 */
public class FileInfo {
    public String name;
    public String size;
    public String duration;
    public String channel;
    public String bitRate;
    public String sampleRate;
    public String path;

    public void setValue(MyAudio audio) {
        name = audio.getName();
        size = FileUtil.formatSize(audio.getSize());
        duration = Util.formatDuration(audio.getDuration());
        path = FileUtil.getUserViewPath(new File(audio.getPath()));
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(audio.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Skips non-audio tracks; the break below stops at the first audio one.
                if (mime == null || !mime.startsWith("audio/")) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    channel = String.valueOf(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                }
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) + " Hz";
                }
                if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    // The format reports bits per second, so 128000 shows as 128 kbps.
                    bitRate = format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000 + " kbps";
                } else if (audio.getDuration() > 0) {
                    // Estimated from the file size: bytes × 8 over milliseconds is kilobits per
                    // second, so 480,000 bytes over 60,000 ms gives 64 kbps.
                    bitRate = audio.getSize() * 8 / audio.getDuration() + " kbps";
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released on every path, including after an exception.
            extractor.release();
        }
    }
}
