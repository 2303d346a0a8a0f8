package detection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import audio.AudioFormatInfo;

import org.junit.Test;

public class ClapAnalyzerTest {
    private static ClapAnalyzer analyzer(int channels, int bits) {
        AudioFormatInfo format = new AudioFormatInfo();
        format.setChannels(channels);
        format.setBitsPerSample(bits);
        format.setSampleRate(44100);
        return new ClapAnalyzer(format);
    }

    @Test
    public void aShortLoudBurstIsAClap() {
        assertTrue(analyzer(1, 16).isClap(Pcm.clap()));
        // a layout that ClapDetector does not know is read as one channel
        assertTrue(analyzer(0, 16).isClap(Pcm.clap()));
    }

    @Test
    public void aHeldToneOrHumAtTheSameLevelIsNot() {
        assertFalse(analyzer(1, 16).isClap(Pcm.tone()));
        short[] hum = new short[Pcm.SAMPLES];
        for (int i = 0; i < hum.length; i++) {
            hum[i] = (short) (20000 * Math.sin(2 * Math.PI * 50 * i / 44100.0));
        }
        assertFalse(analyzer(1, 16).isClap(Pcm.bytes(hum)));
    }

    @Test
    public void quietSoundIsNot() {
        short[] quiet = new short[Pcm.SAMPLES];
        for (int i = 300; i < 340; i++) {
            quiet[i] = 2000;
        }
        assertFalse(analyzer(1, 16).isClap(Pcm.bytes(quiet)));
    }

    @Test
    public void samplesAreReadAsTheFormatSays() {
        // Low bytes of 0x80 and more must not turn a quiet buffer loud: 0x00C8 is 200, not -56.
        byte[] small = new byte[2 * Pcm.SAMPLES];
        for (int i = 0; i < small.length; i += 2) {
            small[i] = (byte) 0xC8;
        }
        small[600] = (byte) 0xFF;
        small[601] = (byte) 0x7F;
        assertTrue(analyzer(1, 16).isClap(small));
        small[600] = (byte) 0xFF;
        small[601] = 0;
        assertFalse(analyzer(1, 16).isClap(small));

        // 8-bit samples are unsigned around 128: a burst over silence is a clap, a full square wave is not.
        byte[] eight = new byte[Pcm.SAMPLES];
        java.util.Arrays.fill(eight, (byte) 128);
        for (int i = 300; i < 340; i++) {
            eight[i] = (byte) (i % 2 == 0 ? 250 : 5);
        }
        assertTrue(analyzer(1, 8).isClap(eight));
        for (int i = 0; i < eight.length; i++) {
            eight[i] = (byte) (i % 2 == 0 ? 250 : 5);
        }
        assertFalse(analyzer(1, 8).isClap(eight));
    }
}
