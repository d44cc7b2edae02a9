package com.accenture.avs.be.json.bean;

/**
 * One programme of the optimised mobile EPG, with one-letter JSON names to keep the payload small.
 */
public class EpgProgramListMobileOpt {

	/**
	 * Live content id.
	 */
	private long i;
	/**
	 * Title.
	 */
	private String t;
	/**
	 * Duration in seconds.
	 */
	private int l;
	/**
	 * Start time, epoch seconds.
	 */
	private long s;
	/**
	 * End time, epoch seconds.
	 */
	private long e;
	/**
	 * Parental control level.
	 */
	private int p;
	/**
	 * External content id.
	 */
	private String x;
	/**
	 * Extended ratings, ";"-separated.
	 */
	private String r;
	/**
	 * Start and end time as HHmmHHmm.
	 */
	private String y;

	public long getI() {
		return i;
	}

	public void setI(long i) {
		this.i = i;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public int getL() {
		return l;
	}

	public void setL(int l) {
		this.l = l;
	}

	public long getS() {
		return s;
	}

	public void setS(long s) {
		this.s = s;
	}

	public long getE() {
		return e;
	}

	public void setE(long e) {
		this.e = e;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
