/*
 * Mutable holder of the GetFavourite answer; each setter stores its value unchanged and each
 * getter returns it, with the favourites themselves held in the nested FavouriteJson resultObj.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON answer of GetFavourite: result code, messages and the favourites list.
 */
public class Favourite {

	private String resultCode;
	private String message;
	/**
	 * Kept beside message; nothing here fills one from the other.
	 */
	private String errorDescription;
	private FavouriteJson resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public FavouriteJson getResultObj() {
		return resultObj;
	}

	public void setResultObj(FavouriteJson resultObj) {
		this.resultObj = resultObj;
	}
}
