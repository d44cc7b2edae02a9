/*
 * Plain holder of a composite key object and a numeric CAS id; it defines no equals or hashCode,
 * so instances compare by reference.
 */
package com.accenture.avs.be.db.bean;

public class ContentCas {


	private static final long serialVersionUID = 1L;
	private ContentCasPK compId;
	private long casId;

	public ContentCasPK getCompId() {
		return compId;
	}

	public void setCompId(ContentCasPK compId) {
		this.compId = compId;
	}

	public long getCasId() {
		return casId;
	}

	public void setCasId(long casId) {
		this.casId = casId;
	}

}
