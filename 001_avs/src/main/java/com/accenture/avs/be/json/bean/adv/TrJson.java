package com.accenture.avs.be.json.bean.adv;

/**
 * TrJson.java
 *         Classe relativa al singolo oggetto tracking mostrato nel JSON
 * nell'oggetto trList
 */
public class TrJson {

	/**
	 * Attributi
	 */

	/** tipo di tracking */
	private String trType = "";

	/** url relativa al tracking */
	private String trURL = "";

	/**
	 * @return the trType
	 */
	public String getTrType() {
		// Both fields start as empty strings, so getters return "" rather than null unless a
		// setter was given null.
		return trType;
	}

	/**
	 * @param trType
	 *            the trType to set
	 */
	public void setTrType(String trType) {
		this.trType = trType;
	}

	/**
	 * @return the trURL
	 */
	public String getTrURL() {
		return trURL;
	}

	/**
	 * @param trURL
	 *            the trURL to set
	 */
	public void setTrURL(String trURL) {
		this.trURL = trURL;
	}

}
