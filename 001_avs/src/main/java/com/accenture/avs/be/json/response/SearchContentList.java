/*
 * Pairs a search response header with its response body so both serialize together as one object;
 * both fields start null and are set independently.
 */
package com.accenture.avs.be.json.response;

public class SearchContentList {
	private SearchContentResponseHeader responseHeader;
	private SearchContentResponse response;

	public SearchContentResponseHeader getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(SearchContentResponseHeader responseHeader) {
		this.responseHeader = responseHeader;
	}

	public SearchContentResponse getResponse() {
		return response;
	}

	public void setResponse(SearchContentResponse response) {
		this.response = response;
	}
	
}
