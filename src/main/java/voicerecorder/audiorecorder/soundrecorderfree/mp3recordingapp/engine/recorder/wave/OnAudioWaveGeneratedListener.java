package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.wave;

/**
 * Progress may fire many times with the same WaveData while its array fills. Completion fires
 * once, with null if the decoder could not start.
 */
public interface OnAudioWaveGeneratedListener {
    /**
     * 波形图绘制完成回调
     *
     * @param waveData 波形图数据
     */
    void onAudioWaveGenerated(WaveData waveData);

    /**
     * 波形图绘制进度
     *
     * @param waveData 波形图数据
     */
    void onAudioWaveProgress(WaveData waveData);

}
