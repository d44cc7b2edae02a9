/*
 * Holds the shared response envelope extended by Content, ContentList, ContentSimilarList,
 * Last7DayContents, CategoryListSpecialContents and Recomendations, of which only Content adds a
 * field. resultObj is typed Object so each subclass can carry a different payload.
 */
package com.accenture.avs.be.json.response;

/**
 * Common JSON response envelope: result code, error description, message, total result and result object.
 */
public class GenericOutputJSON {

	private String resultCode;
	private String errorDescription;
	private String message;
	/**
	 * A primitive int, so it reads 0 until set, and nothing ties it to the size of resultObj.
	 */
	private int totalResult;
	private Object resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}

	public Object getResultObj() {
		return resultObj;
	}

	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}
}
