package audio;

/**
 * The PCM format that the microphone delivers. A value of 0 stands for a layout or encoding that
 * the recorder did not report in a known form.
 */
public class AudioFormatInfo {
    private int channels;
    private int bitsPerSample;
    private int sampleRate;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
