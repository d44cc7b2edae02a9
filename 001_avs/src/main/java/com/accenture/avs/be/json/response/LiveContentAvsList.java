/*
 * Response envelope for a list of live content items, wrapped in a nested result object and stored
 * in the resultObj slot from GenericOutputJSON.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.LiveContentForListAvs;

public class LiveContentAvsList extends GenericOutputJSON {

	/**
	 * Typed as Object, so the Object setter stores any value without a cast check.
	 */
	private Object resultObj;

	@Override
	public Object getResultObj() {
		return this.resultObj;
	}

	@Override
	public void setResultObj(Object component) {
		this.resultObj = component;
	}

	public void setResultObj(LiveContentForListAvs[] liveContentList) {
		this.resultObj = new ResultObjectLiveContentAvsList(liveContentList);
	}

	public class ResultObjectLiveContentAvsList {

		private LiveContentForListAvs[] content;

		public ResultObjectLiveContentAvsList(LiveContentForListAvs[] contentIn) {
			this.content = contentIn;
		}

		public LiveContentForListAvs[] getLiveContentForListAvs() {
			return content;
		}

		public void setLiveContentForListAvs(LiveContentForListAvs[] contentIn) {
			this.content = contentIn;
		}
	}
}
