package com.accenture.avs.kpn.be.json;

/**
 * EPGList output object
 */
public class EpgProgramListMobileIbr {
    
	/**
	 * q stays null until setQ is called.
	 */
	private String q = null;
	/**
	 * @param q the q to set
	 */
	public void setQ(String q) {
		this.q = q;
	}
	/**
	 * @return the q
	 */
	public String getQ() {
		return q;
	} 
}
