/*
 * Plain mutable bean of four fields with matching getters and setters that store values as given,
 * with no check tying numFound to the length of docs.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.ContentForList;

/**
 * Solr-style "response" block of SearchContents: numFound, start, type and the docs found.
 */
public class SearchContentResponse {

	private int numFound;
	private long start;
	private String type;
	private ContentForList[] docs;

	public int getNumFound() {
		return numFound;
	}

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ContentForList[] getDocs() {
		return docs;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so later changes to that array show
	 * through getDocs.
	 */
	public void setDocs(ContentForList[] docs) {
		this.docs = docs;
	}
}
