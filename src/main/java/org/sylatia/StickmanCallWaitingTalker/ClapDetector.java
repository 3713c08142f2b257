package org.sylatia.StickmanCallWaitingTalker;

/*
 * Clap detector with its own detection settings.
 */
public final class ClapDetector extends com.a.a.a_2 {

	/**
	 * @param format Format of the data stream (bit width and sampling rate)
	 */
	public ClapDetector(com.a.d.b format) {
		// Subclass whose only change is the parameter values assigned in a().
		super(format);
	}

	@Override
	protected final void a() {
		// These values are set in a(), not in the constructor.
		this.e = 1000.0;
		this.f = Double.MAX_VALUE;
		this.g = 10000.0;
		this.h = 100000.0;
		this.i = 0.0;
		this.j = 0.05000000074505806;
		this.k = 3000;
		this.l = 10000;
		this.m = 100;
		this.n = 500;
		this.q = 4;
	}

}
