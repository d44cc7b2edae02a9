package com.accenture.avs.be.json.bean;

/**
 * Recommendation payload read from JSON: the number of results and the recommended items.
 */
public class ThinChannelShowDto {

	private int totalResult;
	private DtoReccommendations[] result;

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}

	public DtoReccommendations[] getResult() {
		return result;
	}

	public void setResult(DtoReccommendations[] result) {
		this.result = result;
	}
}
