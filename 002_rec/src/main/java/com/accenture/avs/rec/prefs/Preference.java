package com.accenture.avs.rec.prefs;

/**
 * DTO extending <code>ImpContentPref</code> with the action type of the user
 * that produced the content preference <br>
 * 
 * @see ImpContentPref
 *
 */
public class Preference extends ImpContentPref{
	
	private String actionType;

	/**
	 * Leaves every field null, including actionType.
	 */
	public Preference(){
		
	}
	
	/**
	 * Each argument is passed unchecked to the matching setter, so a null argument leaves that
	 * field null.
	 */
	public Preference(Long contentId, String contentType, String contentYear,
			  	String country, String genre, String language, String pcLevel,
			  	Long categoryId, String actionType){
		super.setContentId(contentId);
		super.setContentType(contentType);
		super.setContentYear(contentYear);
		super.setCountry(country);
		super.setGenre(genre);
		super.setLanguage(language);
		super.setPcLevel(pcLevel);
		super.setCategoryId(categoryId);
		this.setActionType(actionType);
	}
	
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
