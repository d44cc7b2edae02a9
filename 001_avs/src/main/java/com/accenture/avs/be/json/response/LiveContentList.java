/*
 * Response envelope that wraps an array of live content entries in a nested result object, held in
 * the resultObj slot inherited from GenericOutputJSON.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.LiveContentForList;

public class LiveContentList extends GenericOutputJSON {

	private ResultObjectLiveContentList resultObj;

	@Override
	public Object getResultObj() {
		return this.resultObj;
	}

	@Override
	public void setResultObj(Object component) {
		// Accepts null, but any value that is not this file's ResultObjectLiveContentList raises
		// ClassCastException.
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
