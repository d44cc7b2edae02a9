/*
 * Pairs an identifier and a recommendation source string with a numeric score, each behind a plain
 * getter and setter.
 */
package com.accenture.avs.be.json.bean;

public class RecommendationInfo {
	
	private String uaCloudId;
	private String sourceRecommendation;
	/**
	 * A primitive double, so it reads 0.0 until set and an unset score looks like a real zero.
	 */
	private double score;
	
	public String getUaCloudId() {
		return uaCloudId;
	}
	public void setUaCloudId(String uaCloudId) {
		this.uaCloudId = uaCloudId;
	}
	public String getSourceRecommendation() {
		return sourceRecommendation;
	}
	public void setSourceRecommendation(String sourceRecommendation) {
		this.sourceRecommendation = sourceRecommendation;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	

}
