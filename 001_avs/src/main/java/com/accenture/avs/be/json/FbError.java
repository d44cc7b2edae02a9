package com.accenture.avs.be.json;

/**
 * Facebook Graph error answer read by LoginFB with Gson: {"error":{"message":...,"code":190}}.
 */
public class FbError {

	private FbErrorDetail error;

	public FbErrorDetail getError() {
		return error;
	}

	public void setError(FbErrorDetail error) {
		this.error = error;
	}

	/**
	 * The "error" object of a Facebook Graph error answer (code 190 is an expired token).
	 */
	public static class FbErrorDetail {

		private String message;
		private int code;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
	}
}
