/*
 * Response envelope carrying an array of Vlc entries as channelList inside a nested result object,
 * stored in the resultObj slot from GenericOutputJSON.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.Vlc;

public class VlcList extends GenericOutputJSON {

	private ResultObjectVlcList resultObj;

	@Override
	public Object getResultObj() {
		return this.resultObj;
	}

	@Override
	public void setResultObj(Object component) {
		// Only a ResultObjectVlcList or null passes; any other type raises ClassCastException.
		this.resultObj = (ResultObjectVlcList) component;
	}

	public void setResultObj(Vlc[] vlcList) {
		this.resultObj = new ResultObjectVlcList(vlcList);
	}

	public class ResultObjectVlcList {

		private Vlc[] channelList;

		public Vlc[] getChannelList() {
			return channelList;
		}

		public void setChannelList(Vlc[] channelList) {
			this.channelList = channelList;
		}

		public ResultObjectVlcList(Vlc[] channelList) {
			super();
			this.channelList = channelList;
		}

	}
}
