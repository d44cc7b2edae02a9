package com.accenture.avs.be.json.bean;

/**
 * Rating data of an item in the GetRating/SetRating JSON answer: the average score, the number of votes and the user's own score.
 */
public class GetRatingJson {

	private double averageRating;
	private int totalVotes;
	private int userRating;

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public int getTotalVotes() {
		return totalVotes;
	}

	public void setTotalVotes(int totalVotes) {
		this.totalVotes = totalVotes;
	}

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}
}
