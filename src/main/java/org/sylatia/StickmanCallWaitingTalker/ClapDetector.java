package org.sylatia.StickmanCallWaitingTalker;

import com.musicg.api.DetectionApi;
import com.musicg.wave.WaveHeader;

/*
 * Clap detector with its own detection settings.
 */
public final class ClapDetector extends DetectionApi {

	/**
	 * @param format Format of the data stream (bit width and sampling rate)
	 */
	public ClapDetector(WaveHeader format) {
		// Subclass whose only change is the parameter values assigned in init().
		super(format);
	}

	@Override
	protected final void init() {
		// These values are set in init(), not in the constructor.
		this.minFrequency = 1000.0;
		this.maxFrequency = Double.MAX_VALUE;
		this.minIntensity = 10000.0;
		this.maxIntensity = 100000.0;
		this.minStandardDeviation = 0.0;
		this.maxStandardDeviation = 0.05f;
		this.highPass = 3000;
		this.lowPass = 10000;
		this.minNumZeroCross = 100;
		this.maxNumZeroCross = 500;
		this.numRobust = 4;
	}

}
