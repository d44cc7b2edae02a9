/*
 * Builds the JSON view of one special content item, either from explicit values or from a
 * ContentPlatform record plus its tenant configuration. The mapping constructor reads the linked
 * content and works out the title lines, promo id, new and last-days flags and extended ratings
 * through helper classes. It logs and tolerates failures in the title, promo and ratings steps,
 * while the other steps run unguarded. The accessors expose the same fields for serialization.
 */
package com.accenture.avs.be.json.specialContents;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.util.Iterator;
import java.util.Set;

/**
 * ContentForSpecial.java
 * Classe rappresentante l'output in formato json di un contenuto speciale
 */

public class ContentForSpecial {
	/**
	 * Fields start null and duration starts at zero, which is what the no-argument constructor
	 * leaves for a serializer or the setters to fill.
	 */
	private String contentId = null;
	private String contentTitle = null;
	private String contentSubtitle = null;
	private String promoId = null;
	private String contentType = null;
	private String pcLevel = null;
	private String isHD = null;
	private String isNew = null;
	private String isLastDays = null;
	private String urlPictures;
	private String isAdult;
	private String pcExtendedRatings;
	private int duration;

	private String description;

	public ContentForSpecial() {
	}

	/**
	 * Copies every field as given except description, which stays null; no trimming happens here,
	 * unlike setPcLevel and setIsHD.
	 */
	public ContentForSpecial(String contentId, String contentTitle, String contentSubtitle,
			String promoId,
			String contentType, String pcLevel, String isHD, String isNew, String isLastDays, String urlPictures, String isAdult, String pcExtendedRatings, int duration) {
		super();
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
	}

	/**
	 * Same as the previous constructor, but also sets description.
	 */
	public ContentForSpecial(String contentId, String contentTitle, String contentSubtitle,
			String promoId,
			String contentType, String pcLevel, String isHD, String isNew, String isLastDays, String urlPictures, String isAdult, String pcExtendedRatings, int duration,
			String description) {
		super();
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
		this.description = description;
	}

	/**
	 * cp, its compId and its content must be non-null, because several reads below sit outside any
	 * try block and a null there ends construction with NullPointerException.
	 */
	public ContentForSpecial(ContentPlatform cp, TenantConfigurator tenantConfigurator) {
		Long lpromoId = null;
		this.contentId = cp.getCompId().getContentId().toString();
		tenantConfigurator.getConstantsParameter();
		// Title and subtitle are computed in sequence; if getLine2 throws, contentTitle keeps its
		// line-1 value, the subtitle stays null, and the error is logged rather than rethrown.
		try {
			this.contentTitle = ContentSubtitles.getLine1(cp.getContent(), tenantConfigurator);
			this.contentSubtitle = ContentSubtitles.getLine2(cp.getContent(), tenantConfigurator);
		} catch (Exception e) {
			LogUtil.writeErrorLog(
					ContentForSpecial.class,
					tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3114_SUBTITLE_NOT_SET,
					e
			);
		}
		// Scans the related extras for the first one marked isPromo "Y" with a non-null extra id;
		// when several match, the set's iteration order decides which one wins.
		try {
			Set<RelContentExtra> relExtra = cp.getContent().getRelContentExtras();
			if (relExtra != null) {
				Iterator<RelContentExtra> relExtraIterator = relExtra.iterator();
				RelContentExtra relExtraTmp = null;
				while (relExtraIterator.hasNext()) {
					relExtraTmp = relExtraIterator.next();
					if (relExtraTmp.getCompId().getExtraId() != null
							&& "Y".equals(relExtraTmp.getIsPromo())) {
						lpromoId = relExtraTmp.getCompId().getExtraId();
						break;
					}

				}
			}
		} catch (Exception e) {
			// Any failure during the scan is logged and falls back to having no promo id.
			LogUtil.writeErrorLog(ContentForSpecial.class, " ", e);
			lpromoId = null;
		}
		// Turns the found id into text, so extra id 42 gives "42"; without a match, promoId
		// becomes Constants.PROMOID_DEFAULT.
		if (lpromoId != null)
			this.promoId = lpromoId.toString();
		else
			this.promoId = Constants.PROMOID_DEFAULT;
		this.contentType = cp.getContent().getType();
		this.pcLevel = cp.getContent().getPcLevel();
		this.isHD = cp.getContent().getIsHd();
		this.description = cp.getContent().getLongDescription();
		// Both flags depend on the contract dates, which must be non-null; calcIsLastDays receives
		// the end time first, while calcIsNew receives the start time first.
		this.isNew = ContentUtil.calcIsNew(cp.getContent().getContractStart().getTime(),
				cp.getContent().getContractEnd().getTime(), tenantConfigurator);
		this.isLastDays = ContentUtil.calcIsLastDays(cp.getContent().getContractEnd().getTime(),
				cp.getContent().getContractStart().getTime(), tenantConfigurator);

		this.urlPictures = cp.getPictureUrl();
		this.isAdult = cp.getContent().getIsAdult();
		// A failure while computing the extended ratings is logged and leaves the field null, so
		// the content is still emitted.
		try {
			this.pcExtendedRatings = ContentUtil.getVODPcExtendedRatings(cp.getContent(), tenantConfigurator);
		} catch (Exception e) {
			LogUtil.writeErrorLog(
					ContentForSpecial.class,
					tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3115_PC_EXT_RATINGS_NOT_SET,
					e
			);
			this.pcExtendedRatings = null;
		}

		// The cast narrows the value returned by getDuration to int.
		this.duration = (int) cp.getContent().getDuration();
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentSubtitle() {
		return contentSubtitle;
	}

	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPcLevel() {
		return pcLevel;
	}

	/**
	 * Trims surrounding whitespace, so a null argument throws NullPointerException, unlike most
	 * other setters here.
	 */
	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel.trim();
	}

	public String getIsHD() {
		return isHD;
	}

	/**
	 * Also trims, so a null argument throws NullPointerException here too.
	 */
	public void setIsHD(String isHD) {
		this.isHD = isHD.trim();
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsLastDays() {
		return isLastDays;
	}

	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	public String getIsAdult() {
		return isAdult;
	}

	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}

	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}

	/**
	 * The ContentPlatform constructor fills this field from the long description, whatever the
	 * parameter name suggests.
	 */
	public void setDescription(String shortDescription) {
		this.description = shortDescription;
	}

	public String getDescription() {
		return description;
	}
}
