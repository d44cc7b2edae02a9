package com.accenture.avs.be.json;

public class ContentsList {
	
	/**
	 * Null until set. The getter hands back the same array the setter received, without copying.
	 */
	private ContentForList[] contentList = null;

	/**
	 * @return the contentList
	 */
	public ContentForList[] getContentList() {
		return contentList;
	}

	/**
	 * @param contentList the contentList to set
	 */
	public void setContentList(ContentForList[] contentList) {
		this.contentList = contentList;
	}

}
