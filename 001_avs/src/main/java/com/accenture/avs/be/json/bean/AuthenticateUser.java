/*
 * Carries a tan string, empty by default, and a remaining-attempts count that is a boxed Long and
 * so stays null until set.
 */
package com.accenture.avs.be.json.bean;

public class AuthenticateUser {
	String tan = "";
	Long remainingAttempts;

	public Long getRemainingAttempts() {
		return remainingAttempts;
	}

	public void setRemainingAttempts(Long remainingAttempts) {
		this.remainingAttempts = remainingAttempts;
	}

	public String getTan() {
		return tan;
	}

	public void setTan(String tan) {
		this.tan = tan;
	}
}
