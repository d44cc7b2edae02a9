package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.formatter.SpecialContentsFormatter;
import com.accenture.avs.be.util.Constants;

import java.util.Iterator;
import java.util.Set;

/** 
 * 
*@brief Class that provides a formatter for special content catalog.
* It has a constructor defiend to provide a bean for results returned from DB. 
* Imlements Getter and Setter for attributes
*
*/
public class ContentForSpecial {

	/**
	 * Every field except duration is a String, so flags such as isHD, isNew and isLastDays are
	 * carried as text, not booleans.
	 */
	private String contentId=null;
	private String contentTitle=null;
	private String contentSubtitle=null;
	private String promoId=null;
	private String contentType=null;
	private String pcLevel=null;
	private String isHD=null;
	private String isNew=null;
	private String isLastDays=null;
	private String urlPictures;
	private String isAdult;
	private String pcExtendedRatings;
	private int duration;
	
	/**
	 * Per-tenant message and constant holders, taken from the TenantConfigurator in both
	 * constructors; no getter exposes them.
	 */
	private SystemMessages systemMessages = null;
	
	private ConstantsParameter constantsParameter = null;
	


	/**
	 * Builds the bean from values already read from the database. Only the tenant configurator is
	 * dereferenced, so it must not be null; any other argument may be null and is stored as given,
	 * untrimmed.
	 */
	public ContentForSpecial(	String contentId, 
								String contentTitle, 
								String contentSubtitle, 
								String promoId, 
								String contentType, 
								String pcLevel, 
								String isHD, 
								String isNew, 
								String isLastDays, 
								String urlPictures, 
								String isAdult, 
								String pcExtendedRatings, 
								int duration,
								TenantConfigurator tenantConfigurator) {
		
		this.contentId = contentId;
		this.contentTitle = contentTitle;
		this.contentSubtitle = contentSubtitle;
		this.promoId = promoId;
		this.contentType = contentType;
		this.pcLevel = pcLevel;
		this.isHD = isHD;
		this.isNew = isNew;
		this.isLastDays = isLastDays;
		this.urlPictures = urlPictures;
		this.isAdult = isAdult;
		this.pcExtendedRatings = pcExtendedRatings;
		this.duration = duration;
		
		constantsParameter = tenantConfigurator.getConstantsParameter();
		systemMessages = tenantConfigurator.getSystemMessages();
	}

	/**
	 * Builds the bean from a content platform row. Title, subtitle, promo id and extended ratings
	 * are each guarded, so a failure there is logged and leaves a fallback. The other reads are
	 * not guarded, so a missing content or contract date propagates to the caller.
	 */
	public ContentForSpecial(ContentPlatform cp,TenantConfigurator tenantConfigurator ) {
		Long lpromoId = null;
		
		// Read outside any try, so a missing composite id or content id stops construction.
		contentId = cp.getCompId().getContentId().toString();
		
		
		try {
			// Configuration is loaded inside this try, so if it fails, title and subtitle stay
			// null.
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
			
			contentTitle = ContentSubtitles.getLine1(cp.getContent(),tenantConfigurator);
			contentSubtitle = ContentSubtitles.getLine2(cp.getContent(),tenantConfigurator);
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentForSpecial.class, systemMessages.ERROR_BE_FORMATTER_3114_SUBTITLE_NOT_SET, e);
		}

		// Id promozionale
		STRLINE: try {
			Set<RelContentExtra> relExtra = cp.getContent().getRelContentExtras();
			// A null extras set leaves lpromoId null, which gives the default promo id below.
			if (relExtra != null)
			{
				Iterator it = relExtra.iterator();
				
				while (it.hasNext())
				{
					RelContentExtra relExtraTmp = (RelContentExtra )it.next();
					
					if (relExtraTmp.getCompId().getExtraId() != null && "Y".equals(relExtraTmp.getIsPromo()))
					{
						lpromoId = relExtraTmp.getCompId().getExtraId();
						// A labelled break leaves the whole try block, not just the loop, so the
						// first matching extra wins and later ones are not examined.
						break STRLINE;
					}
				}
			}
		} catch (Exception e) {
				LogUtil.writeErrorLog(SpecialContentsFormatter.class, " ", e);
				// Any failure while scanning discards a partial result, so the default promo id is
				// used.
				lpromoId = null;
		}
		
		// Falls back to Constants.PROMOID_DEFAULT when the set was null, no extra was picked, or
		// the scan threw.
		if (lpromoId != null)
			promoId = lpromoId.toString();
		else
			promoId = Constants.PROMOID_DEFAULT;
		
		
		contentType = cp.getContent().getType();
		pcLevel = cp.getContent().getPcLevel();
		isHD = cp.getContent().getIsHd();
		// isNew and isLastDays come from the contract window through ContentUtil and the tenant
		// settings, so both the start and end dates must be present.
		isNew = ContentUtil.calcIsNew(cp.getContent().getContractStart().getTime(),cp.getContent().getContractEnd().getTime(), tenantConfigurator);
		isLastDays = ContentUtil.calcIsLastDays(cp.getContent().getContractEnd().getTime(),cp.getContent().getContractStart().getTime(), tenantConfigurator);
			
		urlPictures = cp.getPictureUrl();
		isAdult = cp.getContent().getIsAdult();
		try {
			// A failure here is logged and the field is set to null, and construction continues.
			pcExtendedRatings = ContentUtil.getVODPcExtendedRatings(cp.getContent(),tenantConfigurator);
		} catch (Exception e) {
			LogUtil.writeErrorLog(SpecialContentsFormatter.class, systemMessages.ERROR_BE_FORMATTER_3115_PC_EXT_RATINGS_NOT_SET, e);
			pcExtendedRatings = null;
		}
		// Cast to int to fit the field; a value outside the int range does not survive the cast.
		duration = (int)cp.getContent().getDuration();
	}
	
	
	
	
	
	/**
	 * 
	* @brief Returns the contentId variable
	*
	* @return String contentId
	 */
	public String getContentId() {
		return contentId;
	}



	
	/**
	 * 
	* @brief Sets the content Id
	*
	* @param String - contentId
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}



	
	/**
	 * 
	* @brief Returns contentTitle
	*
	* @return String contentTitle
	 */
	public String getContentTitle() {
		return contentTitle;
	}



	
	/**
	 * 
	* @brief Sets the contentTitle
	*
	* @param String - contentTitle 
	 */
	public void setContentTitle(String contentTitle) {
		
		this.contentTitle = contentTitle;
	}



	
	/**
	 * 
	* @brief Returns the content subtitle
	*
	* @return String contenSubtitle
	 */
	public String getContentSubtitle() {
		return contentSubtitle;
	}



	
	/**
	 * 
	* @brief Sets the content subtitle
	*
	* @param String - contentSubtitle
	 */
	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}



	
	/**
	 * 
	* @brief Returns the promoId
	*
	* @return String promoId 
	 */
	public String getPromoId() {
		return promoId;
	}



	
	/**
	 * 
	* @brief Sets the promoId
	*
	* @param String - promoId
	 */
	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}



	
	/**
	 * 
	* @brief Returns the contentType 
	*
	* @return String contentType
	 */
	public String getContentType() {
		return contentType;
	}



	
	/**
	 * 
	* @brief Sets the contentType
	*
	* @param String - contentType
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}



	
	/**
	 * 
	* @brief Returns the pcLevel 
	*
	* @return String pcLevel
	 */
	public String getPcLevel() {
		return pcLevel;
	}



	
	/**
	 * 
	* @brief Sets the pcLevel
	*
	* @param String - pcLevel
	 */
	public void setPcLevel(String pcLevel) {
		// Trims the value, so a null argument throws NullPointerException; both constructors store
		// pcLevel untrimmed.
		this.pcLevel = pcLevel.trim();
	}



	
	/**
	 * 
	* @brief Returns the isHD 
	*
	* @return String isHd
	 */
	public String getIsHD() {
		return isHD;
	}



	
	/**
	 * 
	* @brief Sets the isHD
	*
	* @param String - isHD
	 */
	public void setIsHD(String isHD) {
		// Trims the value, so a null argument throws NullPointerException; both constructors store
		// isHD untrimmed.
		this.isHD = isHD.trim();
	}



	
	/**
	 * 
	* @brief Returns the isNew property 
	*
	* @return String isNew
	 */
	public String getIsNew() {
		return isNew;
	}



	
	/**
	 * 
	* @brief Sets the isNew
	*
	* @param String - isNew
	 */
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}



	
	/**
	 * 
	* @brief Returns isLastDays
	*
	* @return String isLastDays 
	 */
	public String getIsLastDays() {
		return isLastDays;
	}



	
	/**
	 * 
	* @brief Sets the isLastDays
	*
	* @param String - isLastDays 
	 */
	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}



	
	/**
	 * 
	* @brief Returns the duration
	*
	* @return int duration 
	 */
	public int getDuration() {
		return duration;
	}



	
	/**
	 * 
	* @brief Sets the duration
	*
	* @param int - duration 
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}



	
	/**
	 * 
	* @brief Return the url of the pictures
	*
	* @return String urlPictures
	 */
	public String getUrlPictures() {
		return urlPictures;
	}



	
	/**
	 * 
	* @brief Sets the urlPictures 
	*
	* @param String - urlPictures
	 */
	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
	
	
	
	/**
	 * 
	* @brief Returns the isAdult parameter
	*
	* @return String isAdult 
	*/
	public String getIsAdult() {
		return isAdult;
	}

	
	/**
	 * 
	* @brief Sets the isAdult parameter 
	*
	* @param String - isAdult
	 */
	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}

	

	/**
	 * 
	* @brief Returns the pcExtendedRatings parameter
	*
	* @return String pcExtendedRatings
	*/
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	
	/**
	 * 
	* @brief Sets the pcExtendedRatings 
	*
	* @param String - pcExtendedRatings
	*/
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
}
