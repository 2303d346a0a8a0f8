package detection;

import java.util.Random;

/** Test sounds: 2048-byte buffers of 16-bit little-endian mono PCM at 44100 Hz. */
public final class Pcm {
    public static final int SAMPLES = 1024;

    private Pcm() {
    }

    /** Quiet, then a noise burst that decays within a few milliseconds. */
    public static byte[] clap() {
        Random random = new Random(7);
        short[] samples = new short[SAMPLES];
        for (int i = 300; i < SAMPLES; i++) {
            samples[i] = (short) (20000 * Math.exp(-(i - 300) / 60.0) * (random.nextDouble() * 2 - 1));
        }
        return bytes(samples);
    }

    /** A held 1 kHz tone at the clap's level. */
    public static byte[] tone() {
        short[] samples = new short[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            samples[i] = (short) (20000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
        }
        return bytes(samples);
    }

    public static byte[] bytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }
}
