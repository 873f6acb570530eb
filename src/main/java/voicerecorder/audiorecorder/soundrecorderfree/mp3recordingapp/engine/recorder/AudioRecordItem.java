/*
 * One recorded output file with its duration and start offset.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import java.io.File;

public class AudioRecordItem {
    public File audioFile;
    public long duration;
    public long offset;
}
