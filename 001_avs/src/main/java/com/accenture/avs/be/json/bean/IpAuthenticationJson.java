package com.accenture.avs.be.json.bean;

/**
 * 
 *@brief IP Authentication JSON model
 *
 * 
 */
public class IpAuthenticationJson {

	/**
	 * Package-private field that starts as an empty string rather than null.
	 */
	String tan = "";

	public String getTan() {
		return tan;
	}

	public void setTan(String tan) {
		this.tan = tan;
	}
	
}
