/*
 * Response envelope shaped like LiveContentList: an array of live content entries wrapped in its
 * own nested result class and stored in the inherited resultObj slot.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.LiveContentForList;

public class ProductList extends GenericOutputJSON {

	private ResultObjectLiveContentList resultObj;

	@Override
	public Object getResultObj() {
		return this.resultObj;
	}

	@Override
	public void setResultObj(Object component) {
		// Casts to this file's own nested class, so a result object built by LiveContentList fails
		// here with ClassCastException.
		this.resultObj = (ResultObjectLiveContentList) component;
	}

	public void setResultObj(LiveContentForList[] liveContentList) {
		this.resultObj = new ResultObjectLiveContentList(liveContentList);
	}

	public class ResultObjectLiveContentList {

		private LiveContentForList[] content;

		public ResultObjectLiveContentList(LiveContentForList[] contentIn) {
			this.content = contentIn;
		}

		public LiveContentForList[] getLiveContentForList() {
			return content;
		}

		public void setLiveContentForList(LiveContentForList[] contentIn) {
			this.content = contentIn;
		}
	}
}
