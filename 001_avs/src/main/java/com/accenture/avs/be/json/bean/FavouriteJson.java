package com.accenture.avs.be.json.bean;

/**
 *@brief Class used to build the fovorite list json 
 *
 * 
 */
public class FavouriteJson {
	
	private String categoryName;
	/**
	 * contentNumber is a String set separately from contents, so nothing here keeps it equal to
	 * the array length.
	 */
	private String contentNumber;
	/**
	 * Null until setContents is called; the array is stored and returned by reference.
	 */
	private ContentForFavoriteList[] contents;

	/**
	 * 
	* @brief Returns the category name 
	*
	* @return String categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	
	/**
	 * 
	* @brief Sets the category name
	*
	* @param String categoryName
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	
	/**
	 * 
	* @brief Returns the content of the serialized object
	*
	* @return ContentForFavoriteList[] contents
	 */
	public ContentForFavoriteList[] getContents() {
		return contents;
	}

	
	/**
	 * 
	* @brief Sets the content for the serialization 
	*
	* @param ContentForFavoriteList[] contents 
	 */
	public void setContents(ContentForFavoriteList[] contents) {
		this.contents = contents;
	}

	
	/**	 
	 * @brief Returns the number of content
	 *
	 * @return String contentNumber
	 */
	public String getContentNumber() {
		return contentNumber;
	}

	
	/**	 
	 * @brief Sets the content number of the current serialization
	 *
	 * @param String contentNumber
	 */
	public void setContentNumber(String contentNumber) {
		this.contentNumber = contentNumber;
	}
}
