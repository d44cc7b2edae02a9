package com.accenture.avs.be.json.bean.adv;

/**
 * GetAdvJson.java
 *         La classe mantiene le informazioni relative alle pubblicita' che i
 * STB dovranno scaricare.
 */
public class GetAdvJson {
	/**
	 * Both lists start null and stay null until set; the setters keep the caller's array itself,
	 * so later changes to that array show here.
	 */
	AdvJson[] ADVList = null;
	TrJson[] trList = null;

	/**
	 * @return the aDVList
	 */
	public AdvJson[] getADVList() {
		return ADVList;
	}

	/**
	 * @param advs
	 *            the aDVList to set
	 */
	public void setADVList(AdvJson[] advs) {
		this.ADVList = advs;
	}

	/**
	 * @return the trList
	 */
	public TrJson[] getTrList() {
		return trList;
	}

	/**
	 * @param trList
	 *            the trList to set
	 */
	public void setTrList(TrJson[] trList) {
		this.trList = trList;
	}

}
