/*
 * Copies the fields of a BaseDataContent into a new Content, one setter per field.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.db.bean.BaseDataContent;
import com.accenture.avs.be.db.bean.Content;

import java.sql.Timestamp;

public class BaseDataContentUtil {
	/**
	 * Convert a BaseDataContent into a Content
	 * @param content BaseDataContent to convert into Content
	 * @return The object converted
	 */
	public static Content convertToContent(BaseDataContent content) {
		Content result = new Content();
		
		result.setContentId(content.getContentId());
		result.setAdditionalData01(content.getAdditionalData01());
		// Category_Id and PriceCategory map onto setCategoryId and setPriceCategoryId, while the
		// other fields keep the same name on both sides.
		result.setCategoryId(content.getCategory_Id());
		result.setContentYear(content.getContentYear());
		// The contract dates are rebuilt as Timestamps from their millisecond values, so a null
		// contract start or end makes getTime throw NullPointerException.
		result.setContractEnd(new Timestamp(content.getContractEnd().getTime()));
		result.setContractStart(new Timestamp(content.getContractStart().getTime()));
		result.setDuration(content.getDuration());
		result.setGenre(content.getGenre());
		result.setIsHd(content.getIsHd());
		result.setLastBroadcastDate(content.getLastBroadcastDate());
		result.setEpisode(content.getEpisode());
		result.setEpisodeTitle(content.getEpisodeTitle());
		result.setPcLevel(content.getPcLevel());
		result.setSeason(content.getSeason());
		result.setTitle(content.getTitle());
		result.setPriceCategoryId(content.getPriceCategory());
		result.setContentType(content.getContentType());
		
		return result;
	}
}
