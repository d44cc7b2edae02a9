package com.accenture.avs.be.json.bean;

/**
 * 
 *@brief Class used to manage similar content lists
 *
 * 
 */
public class ContentsSimilarList {

	/**
	 * The field name starts with a capital letter. It is null until setContentList stores the
	 * array reference.
	 */
	private ContentForSimilar[] ContentList;

	/**
	 * 
	 * Returns the list for the similar content 
	 * 
	 * @return ContentSimilarList
	 */
	public ContentForSimilar[] getContentList() {
		return ContentList;
	}
	
/**
 * 
 * Set the list of similar content 
 * 
 * @param ContentForSimilarList
 */
	public void setContentList(ContentForSimilar[] ContentForList) {
		ContentList = ContentForList;
	}

}
