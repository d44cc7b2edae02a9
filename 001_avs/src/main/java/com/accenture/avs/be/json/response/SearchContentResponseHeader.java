/*
 * Bean of two long values, set together by the only constructor and changeable afterwards through
 * setters.
 */
package com.accenture.avs.be.json.response;

/**
 * Solr-style "responseHeader" block of SearchContents: status and query time (QTime).
 */
public class SearchContentResponseHeader {

	private long status;
	/**
	 * The field and its accessors keep the capital Q of QTime.
	 */
	private long QTime;

	public SearchContentResponseHeader(long status, long QTime) {
		this.status = status;
		this.QTime = QTime;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public long getQTime() {
		return QTime;
	}

	public void setQTime(long QTime) {
		this.QTime = QTime;
	}
}
