package com.accenture.avs.be.json.bean;

/**
 * 
 *@brief Class used to manage content lists
 *
 * 
 */
public class ContentsList {
	/**
	 * Null until set; the array is stored and returned by reference, not copied.
	 */
	private ContentForList[] contentList = null;

	/**
	 * 
	* Returns the list of the content
	*
	* @return ContentForList[] contentList
	 */
	public ContentForList[] getContentList() {
		return contentList;
	}

	/**
	 * 
	* Sets the list for the content
	*
	* @param ContentForList[] contentList
	*/
	public void setContentList(ContentForList[] contentList) {
		this.contentList = contentList;
	}
}
