/*
 * Listens to microphone buffers on a background thread and tells a listener when a whistle or a
 * clap is heard. The constructor builds a WaveHeader from the recorder's encoding, channel setting
 * and sample rate, and creates only the detector that matches the mode. start() runs this object
 * on a new Thread stored in `thread`. run() loops only while `thread` still equals the running
 * thread, so clearing that field from elsewhere ends the loop after the current buffer. Whistle
 * results pass through a sliding window; the first clap is reported at once.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;

import java.util.LinkedList;

public final class AudioDetectorThread extends Thread {

	public interface ClapListener {
		public void onClapDetected();
	}

	public interface WhistleListener {
		public void onWhistleDetected();
	}

	private SoundDetector source;
	/**
	 * Owned by start() and cleared by the owner to stop the loop; volatile so the loop sees the
	 * change.
	 */
	volatile Thread thread;

	private int mode;
	private WaveHeader format;

	private WhistleApi whistleDetector;
	private ClapDetector clapDetector;

	/**
	 * Last windowSize whistle results, oldest first; windowHits counts the true entries in it.
	 */
	private LinkedList<Boolean> window = new LinkedList<Boolean>();
	private int windowHits; 
	private int detections = 0;

	private int windowSize = 3;

	private int threshold = 3;

	
	WhistleListener whistleListener;
	
	ClapListener clapListener;

	public AudioDetectorThread(SoundDetector source, int mode) {
		this.source = source;
		this.mode = mode; 
		AudioRecord recorder = source.recorder;
		

		// An encoding other than 16- or 8-bit PCM gives 0 bits.
		int bits = recorder.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? 16
				: recorder.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8
						: 0;
		int channels = recorder.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO ? 1
				: 0;
		this.format = new WaveHeader();
		
		format.setChannels(channels);
		format.setBitsPerSample(bits); 
		// adapt the header to the recorder's sample rate
		format.setSampleRate(recorder.getSampleRate());

		// Only the detector for this mode is created; any other mode leaves both null, and run()
		// then does nothing.
		if (this.mode == Constants.DetectionType.WHISTLE) {
			whistleDetector = new WhistleApi(format);
		} else if (this.mode == Constants.DetectionType.CLAP) {
			clapDetector = new ClapDetector(format);
		}
	}

	/**
	 * Refills the window with windowSize false entries, so getFirst/removeFirst in run() never
	 * meet an empty list.
	 */
	private void resetWindow()
	{
		windowHits = 0;
		window.clear();
		
		for (int i = 0; i < windowSize; i++)
		{
			window.add(false);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		switch (mode) {
		case Constants.DetectionType.WHISTLE:
			try { 
				resetWindow();
				Thread thisThread = Thread.currentThread();
				while (this.thread == thisThread) {
					byte[] data = source.readAudioBuffer();
					if (data != null) {
						try {
							boolean whistleHeard = this.whistleDetector.isWhistle(data);
							// drop the oldest result
							if (window.getFirst()) {
								windowHits--;
							}
							window.removeFirst();
							// add the most recent result to the end

							window.add(whistleHeard);
							
							if (whistleHeard) {
								windowHits++;  
							}

							// Example: three whistle buffers in a row make windowHits 3, which
							// fires; the reset means the next report needs three fresh hits.
							if (windowHits >= threshold) {
								resetWindow();
								detections++;
								if (this.whistleListener != null) {
									this.whistleListener.onWhistleDetected();
								}
							}

						} catch (Exception e) {
							continue;
						}
					} else {
						// nothing heard in the buffer, remove first, add empty at the
						// end
						if (window.getFirst()) {
							windowHits--;
						}
						window.removeFirst();
						window.add(false);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case Constants.DetectionType.CLAP:
			try {
				resetWindow();
				Thread thisThread = Thread.currentThread();
				while (this.thread == thisThread) {
					byte[] data = source.readAudioBuffer();
					if (data != null) {
						try {
							boolean clapHeard = this.clapDetector.isSpecificSound(data);
							if (clapHeard) {
								windowHits++;
								if (this.clapListener != null) {
									this.clapListener.onClapDetected();
									// Returning ends the thread after the first reported clap;
									// with no listener set, the loop keeps reading.
									return;
								}
							}
						} catch (Exception e) {
							continue;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#start()
	 */
	@Override
	public final void start() {
		// run() executes on this new thread, not on this Thread object, which is why run()
		// compares against `thread`.
		this.thread = new Thread(this);
		this.thread.start();
	}
}
