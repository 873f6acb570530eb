/*
 * Holds the waveform values, their largest value for scaling, and the source file path.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave;

public class WaveData {
    /**
     * 最大值，方便计算缩放比
     */
    public int max;
    /**
     * 数据
     */
    public short[] data;
    /**
     * 文件路径
     */
    public String path;
}
