/*
 * Applies the user's chosen voice-change pitch to recorded PCM before it is written. The
 * constructor reads the stored option index, which stays 0 unless the app is purchased. setup
 * builds a SoundTouch only when the pitch differs from 1, deal runs each buffer through it, and
 * finish ends it. The remaining methods list, read and store the option choice through SPUtil.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.voice;

import com.smp.soundtouchandroid.SoundTouch;
import com.welnedor.billing.Purchasing;

import java.nio.ByteBuffer;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class SoundDowner {

    private float pitch;
    private float tempo;

    private float rate;
    private SoundTouch mSoundTouch;
    private boolean mNeedDeal;

    public SoundDowner() {
        SoundTouchManager manager = SoundTouchManager.singleton(App.getContext());
        // Fills the option list first, since getSoundTouchOption returns null while the list is
        // empty.
        manager.provideSoundTouch(0);

        int index = 0;
        if (Purchasing.isPurchased()) {
            index = SPUtil.getInstance().getSoundTouchIndex();
        }

        SoundTouchOption soundTouch = manager.getSoundTouchOption(index);
        if (soundTouch != null) {
            pitch = soundTouch.pitch;
            tempo = soundTouch.tempo;
            rate = soundTouch.speed;
        } else {
            // Reached only for an index past the options; tempo and rate then stay 0.
            pitch = 1;
        }
        // The first option has pitch 1, so choosing it skips processing entirely.
        mNeedDeal = !(pitch == 1);
    }

    public void setup(int track, int channels, int samplingRate, int bytesPerSample) {
        if (mNeedDeal) {
            // Tempo is fixed at 1.0f; the tempo and rate read from the option are not passed on.
            mSoundTouch = new SoundTouch(track, channels, samplingRate, bytesPerSample,
                    1.0f, pitch);
        }
    }

    // 在写入文件前 对原来的buffer进行处理
    public ByteBuffer deal(ByteBuffer buffer, int size) {
        // Without a SoundTouch the buffer comes back untouched, with its position unchanged.
        if (buffer != null && mSoundTouch != null) {
            byte[] copy = new byte[size];
            buffer.get(copy);

            mSoundTouch.putBytes(copy);
            // SoundTouch may hold samples back, so bytes can be smaller than size. The result
            // wraps only that many bytes of the reused array.
            int bytes = mSoundTouch.getBytes(copy);
            buffer = ByteBuffer.wrap(copy, 0, bytes);
        }
        return buffer;
    }

    // 结束
    public void finish() {
        if(mSoundTouch != null) {
            mSoundTouch.finish();
        }
    }

    // 获取处理的tag
    public String[] getItemTitles() {
        List<SoundTouchOption> data = SoundTouchManager.singleton(App.getContext()).provideSoundTouch(0);
        String[] items = new String[data.size()];
        SoundTouchOption soundTouch;
        for (int i = 0; i < items.length; i++) {
            soundTouch = data.get(i);
            // A positive resource id wins; otherwise the option's literal text is used.
            if (soundTouch.textResId > 0) {
                items[i] = Util.getString(soundTouch.textResId);
            } else {
                items[i] = soundTouch.text;
            }
        }
        return items;
    }

    // 重置所有的信息
    public static void clear() {
        SPUtil.getInstance().resetSoundTouch();
    }

    // 应该是选中的对应参数
    public int getIndex() {
        // Reads the stored index whatever the purchase state.
        return SPUtil.getInstance().getSoundTouchIndex();
    }

    // 设置选中的option
    public void saveItem(int index) {
        if (index < 0) {
            return;
        }
        // A negative index was already rejected; an index at or past the option count throws
        // ArrayIndexOutOfBoundsException.
        float[] items = getItemValues();
        SPUtil.getInstance().setSoundTouchOption(index,items[index]);
    }

    // 得到所有的音调的数据
    private float[] getItemValues() {
        List<SoundTouchOption> data = SoundTouchManager.singleton(App.getContext()).provideSoundTouch(0);
        float[] items = new float[data.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = data.get(i).pitch;
        }
        return items;
    }

    public boolean isWorking() {
        return mNeedDeal;
    }
}
