package com.accenture.avs.be.json.bean;

/**
 *@brief Result of the IP checker. This class is used to generate the Json response
 * Imlements Getter and Setter for all attributes
 *
 */
public class IpCheckerResult {

	/**
	 * Every field starts null. The field is named TAN in capitals with getTAN and setTAN
	 * accessors, unlike the lower-case tan in IpAuthenticationJson.
	 */
	private String TAN = null;
	private String message = null;
	private String code = null;
	/**
	 * streamingEnabled and operationFlag are Strings, and no value set on them is checked here.
	 */
	private String streamingEnabled = null;
	private String operationFlag = null;

	/**
	 * 
	* @brief Returns the TAN id
	*
	* @return String TAN
	 */
	public String getTAN() {
		return TAN;
	}

	/**
	 * 
	* @brief Sets the TAN id
	*
	* @param String  tan
	 */
	public void setTAN(String tan) {
		TAN = tan;
	}

	/**
	 * 
	* @brief Returns the message
	*
	* @return String message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	* @brief Sets the message
	*
	* @param String  message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	* @brief Returns the code 
	*
	* @return String code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 
	* @brief Sets the code
	*
	* @param String  code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	
	/**
	 * 
	* @brief Returns the streamingEnabled parameter 
	*
	* @return String streamingEnabled
	 */
	public String getStreamingEnabled() {
		return streamingEnabled;
	}

	/**
	 * 
	* @brief Sets the streamingEnabled 
	*
	* @param String  streamingEnabled
	 */
	public void setStreamingEnabled(String streamingEnabled) {
		this.streamingEnabled = streamingEnabled;
	}

	/**
	 * 
	* @brief Returns the operation flag
	*
	* @return String operationFlag
	 */
	public String getOperationFlag() {
		return operationFlag;
	}

	/**
	 * 
	* @brief Sets the operation flag
	*
	* @param String  operationFlag
	 */
	public void setOperationFlag(String operationFlag) {
		this.operationFlag = operationFlag;
	}

}
