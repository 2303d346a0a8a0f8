package detection;

import audio.AudioFormatInfo;

/**
 * Judges whether a loud buffer holds a clap: a sharp, short, loud transient. The buffer is cut into
 * short blocks, and a clap is loud enough at its peak while only a few blocks come near the
 * loudest one; a held tone or a hum at the same level stays loud across most of the buffer.
 */
public class ClapAnalyzer {
    /** Peak that a clap reaches, on the 16-bit scale (8-bit samples are scaled up). */
    static final int MIN_PEAK = 6000;
    /** Length of a block of the envelope. */
    static final int BLOCK_MILLIS = 2;
    /** A block counts as loud when its mean level reaches this share of the loudest block's. */
    static final double LOUD_BLOCK_RATIO = 0.5;
    /** A clap is loud in at most this share of the blocks. */
    static final double MAX_LOUD_SHARE = 0.35;
    /** Rate assumed when the format gives none. */
    static final int DEFAULT_SAMPLE_RATE = 44100;

    private final AudioFormatInfo format;

    public ClapAnalyzer(AudioFormatInfo format) {
        this.format = format;
    }

    public boolean isClap(byte[] buffer) {
        int[] levels = frameLevels(buffer);
        int peak = 0;
        for (int level : levels) {
            peak = Math.max(peak, level);
        }
        if (peak < MIN_PEAK) {
            return false;
        }

        int rate = format.getSampleRate() > 0 ? format.getSampleRate() : DEFAULT_SAMPLE_RATE;
        int blockFrames = Math.max(1, rate * BLOCK_MILLIS / 1000);
        int blocks = (levels.length + blockFrames - 1) / blockFrames;
        double[] means = new double[blocks];
        double loudest = 0;
        for (int b = 0; b < blocks; b++) {
            int end = Math.min(levels.length, (b + 1) * blockFrames);
            long sum = 0;
            for (int i = b * blockFrames; i < end; i++) {
                sum += levels[i];
            }
            means[b] = (double) sum / (end - b * blockFrames);
            loudest = Math.max(loudest, means[b]);
        }
        int loudBlocks = 0;
        for (double mean : means) {
            if (mean >= loudest * LOUD_BLOCK_RATIO) {
                loudBlocks++;
            }
        }
        return loudBlocks <= blocks * MAX_LOUD_SHARE;
    }

    /**
     * The level of each frame: the largest absolute sample among its channels, on the 16-bit
     * scale. 16-bit samples are little-endian signed, 8-bit ones unsigned.
     */
    private int[] frameLevels(byte[] buffer) {
        boolean eightBit = format.getBitsPerSample() == 8;
        int bytesPerSample = eightBit ? 1 : 2;
        int channels = Math.max(1, format.getChannels());
        int frames = buffer.length / (bytesPerSample * channels);
        int[] levels = new int[frames];
        for (int f = 0; f < frames; f++) {
            for (int c = 0; c < channels; c++) {
                int i = (f * channels + c) * bytesPerSample;
                int sample = eightBit ? ((buffer[i] & 0xFF) - 128) << 8
                        : (short) ((buffer[i] & 0xFF) | buffer[i + 1] << 8);
                levels[f] = Math.max(levels[f], Math.abs(sample));
            }
        }
        return levels;
    }
}
