/*
 * Response envelope that carries an array of extras inside a nested result object, kept in the
 * resultObj slot that GenericOutputJSON defines.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.ExtraForList;

public class ExtraList extends GenericOutputJSON {

	private ResultObjectExtraList resultObj;

	@Override
	public Object getResultObj() {
		return this.resultObj;
	}

	@Override
	public void setResultObj(Object component) {
		// Accepts null, but any value other than a ResultObjectExtraList throws
		// ClassCastException.
		this.resultObj = (ResultObjectExtraList) component;
	}

	public void setResultObj(ExtraForList[] extrasList) {
		this.resultObj = new ResultObjectExtraList(extrasList);
	}

	public class ResultObjectExtraList {

		private ExtraForList[] ExtrasList;

		public ResultObjectExtraList(ExtraForList[] extrasList) {
			ExtrasList = extrasList;
		}

		public ExtraForList[] getExtrasList() {
			return ExtrasList;
		}

		public void setExtrasList(ExtraForList[] extrasList) {
			this.ExtrasList = extrasList;
		}
	}

}
