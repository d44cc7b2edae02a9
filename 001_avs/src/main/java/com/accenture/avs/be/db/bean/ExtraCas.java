/*
 * Pairs an ExtraCasPK composite key with a casId. casId is a primitive long, so it reads 0 until
 * it is set.
 */
package com.accenture.avs.be.db.bean;

/**
 * 
 * Bean for EXTRA_CAS table.
 */
public class ExtraCas {

	private static final long serialVersionUID = 1L;

	private ExtraCasPK compId;
    private long casId;
    

    
	public ExtraCasPK getCompId() {
		return compId;
	}

	public void setCompId(ExtraCasPK compId) {
		this.compId = compId;
	}

	public long getCasId() {
		return casId;
	}

	public void setCasId(long casId) {
		this.casId = casId;
	}


}
