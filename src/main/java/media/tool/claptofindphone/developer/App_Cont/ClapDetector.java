/*
 * Listens for claps on a background thread and tells a listener when enough claps fall close
 * together. The constructor reads the recorder's encoding, channel setup and sample rate into an
 * AudioFormatInfo that configures the ClapAnalyzer. Once start() is called, the worker thread
 * repeatedly reads a buffer from the AudioSampler and asks the analyzer whether it holds a clap. A
 * sliding window of the last windowSize results keeps a running clap count. When that count
 * reaches the threshold the window is cleared and onClap fires, until stopDetecting() ends the
 * loop.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.util.LinkedList;

import audio.AudioFormatInfo;
import detection.ClapAnalyzer;

public class ClapDetector extends Thread {

	private volatile Thread clapThread;
	private DetectingService.AudioSampler audioSource;
	private ClapListener listener;

	private ClapAnalyzer clapFilter;

	/**
	 * Kept equal to the number of true entries in recentClaps, so that recentClaps is never
	 * scanned.
	 */
	private int clapCount;
	private int windowSize = 3;

	/**
	 * Number of claps inside one window needed to fire onClap, taken from the constructor's claps
	 * argument.
	 */
	private int threshold = 1;

	/**
	 * Holds exactly windowSize flags, oldest first. Each read drops the first flag and appends
	 * one.
	 */
	private LinkedList<Boolean> recentClaps = new LinkedList<Boolean>();

	private AudioFormatInfo audioFormat;
	
	/**
	 * The claps argument becomes the threshold. For example, claps = 2 with windowSize 3 fires
	 * when two of any three consecutive reads are claps.
	 */
	public ClapDetector(DetectingService.AudioSampler source, int claps) {

		threshold = claps;

		audioSource = source;
		AudioRecord recorder = audioSource.getRecorder();

		// Any encoding other than 16-bit or 8-bit PCM is passed to the analyzer as 0 bits per
		// sample.
		int sampleSizeInBits = recorder.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? 16
				: recorder.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8
						: 0;
		// Any channel setup other than mono is reported as 0 channels.
		int channels = recorder.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO ? 1
				: 0;
		int sampleRate = recorder.getSampleRate();

		audioFormat = new AudioFormatInfo();
		audioFormat.setChannels(channels);
		audioFormat.setBitsPerSample(sampleSizeInBits);
		audioFormat.setSampleRate(sampleRate);

		clapFilter = new ClapAnalyzer(audioFormat);

	}
	
	/**
	 * Refills the window with windowSize false entries and zeroes the count, so the next firing
	 * needs a full new set of claps.
	 */
	private void resetWindow() {
		clapCount = 0;
		recentClaps.clear();
		for (int i = 0; i < windowSize; i++) {
			recentClaps.add(false);
		}
	}

	/**
	 * The loop in run() compares clapThread with its own thread, so clearing it ends the loop
	 * after the current read.
	 */
	public void stopDetecting() {
		clapThread = null;
	}

	public void setListener(ClapListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			resetWindow();
			// Only the thread created in start() matches clapThread, so calling run() directly on
			// another thread exits at once.
			Thread thisThread = Thread.currentThread();
			// clapCount holds the number of claps among the last windowSize reads
			while (clapThread == thisThread) {
				byte[] amplitudeData = audioSource.readAmplitude();
				// A null read still counts as a quiet slot: it shifts the window so that old claps
				// age out at the same pace.
				if (amplitudeData == null) {

					if (recentClaps.getFirst()) {
						clapCount--;
					}
					recentClaps.removeFirst();
					recentClaps.add(false);
					continue;
				}
				try {
					// If isClap throws, the catch below skips this buffer without shifting the
					// window.
					boolean hasBeat = clapFilter.isClap(amplitudeData);

					// The flag about to leave the window is subtracted first, so clapCount still
					// matches the window after the new flag is added.
					if (recentClaps.getFirst()) {
						clapCount--;
					}
					recentClaps.removeFirst();
					recentClaps.add(hasBeat);

					if (hasBeat) {
						clapCount++;
						Log.v("A", "a " + clapCount + " : " + threshold);
						// With threshold 2, reads of clap, quiet, clap give a count of 2 on the
						// third read, and the detector fires and resets.
						if (clapCount >= threshold) {
							resetWindow();
							if (listener != null) {
								listener.onClap();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void start() {
		// A new Thread wraps this object, and its reference is stored before it starts so that the
		// loop's identity check passes.
		clapThread = new Thread(this);
		clapThread.start();
	}

	public interface ClapListener {
		void onClap();
	}

}
