package com.accenture.avs.be.json.bean;

import java.io.Serializable;

public class ThresholdJson implements Serializable  {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so it has no null state; it reads 0 until set.
	 */
	private long		threshold 			= 0;
	
	/**
	 * @return the threshold
	 */
	public long getThreshold() {
		return threshold;
	}
	/**
	 * @param thresholdResidua the threshold to set
	 */
	public void setThreshold(long thresholdResidua) {
		this.threshold = thresholdResidua;
	}
}
