/*
 * Holds a single remaining-attempts count, kept as a nullable Long, for a JSON response.
 */
package com.accenture.avs.be.json.response;

public class Attempts {

	private Long remainingAttempts;

	public Long getRemainingAttempts() {
		return remainingAttempts;
	}

	public void setRemainingAttempts(Long remainingAttempts) {
		this.remainingAttempts = remainingAttempts;
	}

}
