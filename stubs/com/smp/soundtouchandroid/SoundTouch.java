package com.smp.soundtouchandroid;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native SoundTouch binding (com.smp.soundtouchandroid): changes tempo, pitch and rate of
 * interleaved 16-bit little-endian PCM in Java. Tempo is stretched by overlap-add with a correlation search
 * (length / tempo, pitch kept); rate is resampled by linear interpolation (length / rate, pitch * rate);
 * pitch (in semitones) is a stretch by its factor followed by a resampling by the same factor.
 * Bytes are fed with putBytes and read back with getBytes; finish flushes what is left at the end of a stream.
 */
public class SoundTouch {
    private final int channels;
    private final int sampleRate;
    private float tempo;
    private float pitchFactor;
    private float rate = 1f;

    // time stretch: sequence, overlap and seek lengths in frames
    private final int seq, overlap, seek;
    private float[] in = new float[0];      // stretch input, interleaved
    private int inFrames;
    private float[] mid;                    // tail of the last sequence, to be cross-faded
    private double skipFract;
    // resampler
    private float[] last;                   // last input frame of the resampler
    private double pos;                     // position of the next output frame, in input frames after 'last'
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] outBytes = new byte[0];
    private int outRead;
    private long framesIn, framesOut;
    private byte[] rem = new byte[0];

    public SoundTouch(int track, int channels, int samplingRate, int bytesPerSample, float tempo, float pitchSemi) {
        if (bytesPerSample != 2) throw new IllegalArgumentException("only 16-bit samples");
        this.channels = Math.max(1, channels);
        this.sampleRate = samplingRate;
        this.tempo = tempo;
        setPitchSemi(pitchSemi);
        seq = Math.max(16, samplingRate * 40 / 1000);
        overlap = Math.max(4, samplingRate * 8 / 1000);
        seek = Math.max(4, samplingRate * 15 / 1000);
        clearBuffer();
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemi(float pitchSemi) {
        this.pitchFactor = (float) Math.pow(2, pitchSemi / 12.0);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    private float stretchTempo() {
        return tempo / pitchFactor;
    }

    private float resampleRate() {
        return rate * pitchFactor;
    }

    /** Feeds interleaved 16-bit little-endian samples. */
    public void putBytes(byte[] input) {
        putBytes(input, input.length);
    }

    public void putBytes(byte[] input, int length) {
        // a frame split between two calls is kept until its rest comes
        byte[] data = new byte[rem.length + length];
        System.arraycopy(rem, 0, data, 0, rem.length);
        System.arraycopy(input, 0, data, rem.length, length);
        int frameBytes = 2 * channels;
        int frames = data.length / frameBytes;
        float[] f = new float[frames * channels];
        for (int i = 0; i < f.length; i++) {
            f[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        rem = java.util.Arrays.copyOfRange(data, frames * frameBytes, data.length);
        framesIn += frames;
        stretch(f, frames, false);
    }

    /** Copies processed bytes into output; returns how many (whole frames), 0 when none are ready. */
    public int getBytes(byte[] output) {
        if (outRead >= outBytes.length) {
            outBytes = out.toByteArray();
            out.reset();
            outRead = 0;
        }
        int frameBytes = 2 * channels;
        int n = Math.min(output.length, outBytes.length - outRead) / frameBytes * frameBytes;
        System.arraycopy(outBytes, outRead, output, 0, n);
        outRead += n;
        return n;
    }

    /** Ends the stream: the samples still held are processed and made available to getBytes. */
    public void finish() {
        long expected = Math.round(framesIn / (double) (tempo * rate));
        // silence pushes the held samples through; the result is cut to the expected length
        int pad = seq + seek + overlap + 2;
        stretch(new float[pad * channels], pad, true);
        resample(new float[2 * channels], 2);
        long extra = framesOut - expected;
        if (extra > 0) {
            byte[] all = out.toByteArray();
            out.reset();
            int keep = (int) Math.max(0, all.length - extra * 2 * channels);
            out.write(all, 0, keep);
            framesOut = expected;
        }
        framesIn = 0;
        framesOut = 0;
    }

    /** Drops every sample held or processed. */
    public void clearBuffer() {
        in = new float[0];
        inFrames = 0;
        mid = null;
        skipFract = 0;
        last = null;
        pos = 0;
        out.reset();
        outBytes = new byte[0];
        outRead = 0;
        framesIn = 0;
        framesOut = 0;
        rem = new byte[0];
    }

    private void stretch(float[] f, int frames, boolean flushing) {
        float t = stretchTempo();
        if (Math.abs(t - 1f) < 1e-3 && mid == null) {
            resample(f, frames);
            return;
        }
        // append to the stretch input
        float[] grown = new float[(inFrames + frames) * channels];
        System.arraycopy(in, 0, grown, 0, inFrames * channels);
        System.arraycopy(f, 0, grown, inFrames * channels, frames * channels);
        in = grown;
        inFrames += frames;
        int c = channels;
        int need = seq + seek + overlap;
        int start = 0;
        while (inFrames - start >= need) {
            int offset = 0;
            if (mid == null) {
                mid = new float[overlap * c];
                System.arraycopy(in, start * c, mid, 0, overlap * c);
            } else {
                offset = bestOffset(start);
            }
            int s = start + offset;
            // cross-fade the kept tail into the new sequence, then copy the body
            float[] o = new float[(seq - overlap) * c];
            for (int i = 0; i < overlap; i++) {
                float w = (float) i / overlap;
                for (int ch = 0; ch < c; ch++) {
                    o[i * c + ch] = mid[i * c + ch] * (1 - w) + in[(s + i) * c + ch] * w;
                }
            }
            System.arraycopy(in, (s + overlap) * c, o, overlap * c, (seq - 2 * overlap) * c);
            System.arraycopy(in, (s + seq - overlap) * c, mid, 0, overlap * c);
            resample(o, seq - overlap);
            double skip = (seq - overlap) * t + skipFract;
            int whole = (int) skip;
            skipFract = skip - whole;
            start += whole;
        }
        int rest = Math.max(0, inFrames - start);
        float[] kept = new float[rest * c];
        System.arraycopy(in, Math.min(start, inFrames) * c, kept, 0, rest * c);
        in = kept;
        inFrames = rest;
        if (flushing) {
            resample(mid, overlap);
            mid = null;
            in = new float[0];
            inFrames = 0;
        }
    }

    private int bestOffset(int start) {
        int c = channels;
        double best = -Double.MAX_VALUE;
        int bestK = 0;
        for (int k = 0; k < seek; k++) {
            double corr = 0, norm = 1e-9;
            int base = (start + k) * c;
            for (int i = 0; i < overlap * c; i++) {
                float v = in[base + i];
                corr += mid[i] * v;
                norm += v * v;
            }
            double score = corr / Math.sqrt(norm);
            if (score > best) {
                best = score;
                bestK = k;
            }
        }
        return bestK;
    }

    private void resample(float[] f, int frames) {
        float r = resampleRate();
        int c = channels;
        if (Math.abs(r - 1f) < 1e-3 && last == null) {
            write(f, 0, frames);
            return;
        }
        if (last == null) {
            last = new float[c];
            if (frames > 0) System.arraycopy(f, 0, last, 0, c);
            pos = 0;
        }
        // input frame -1 is 'last', frames 0..frames-1 are f
        int n = 0;
        float[] o = new float[(int) ((frames + 1) / r + 2) * c];
        while (pos < frames - 1) {
            int i = (int) Math.floor(pos);
            double fr = pos - i;
            for (int ch = 0; ch < c; ch++) {
                float a = i < 0 ? last[ch] : f[i * c + ch];
                float b = f[(i + 1) * c + ch];
                o[n * c + ch] = (float) (a + (b - a) * fr);
            }
            n++;
            pos += r;
        }
        if (frames > 0) {
            System.arraycopy(f, (frames - 1) * c, last, 0, c);
            pos -= frames;
        }
        write(o, 0, n);
    }

    private void write(float[] f, int from, int frames) {
        for (int i = from * channels; i < (from + frames) * channels; i++) {
            int v = Math.round(f[i]);
            v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            out.write(v & 0xff);
            out.write((v >> 8) & 0xff);
        }
        framesOut += frames;
    }
}
