/*
 * Fixed-size ring buffer of shorts in which add overwrites the oldest entry and get(i) reads the
 * i-th oldest.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

public class LimitArrayQueue {

    private short[] values;
    private int offset = 0;
    private int limit;

    public LimitArrayQueue(int limit) {
        this.limit = limit;
        values = new short[limit];
    }

    public void setLimit(int limit) {
        if (limit == this.limit) {
            return;
        }
        // A new limit discards every stored value.
        offset = 0;
        this.limit = limit;
        values = new short[limit];
    }

    public void add(short value) {
        // With limit 3, adding a, b, c, d leaves [d, b, c] with offset 1, so get(0) is b and
        // get(2) is d.
        values[offset++] = value;
        if (offset == limit) {
            offset = 0;
        }
    }

    public short get(int index) {
        return values[(offset + index) % values.length];
    }

    public void clear() {
        for (int i = 0; i < limit; i++) {
            values[i] = 0;
        }
    }
}
