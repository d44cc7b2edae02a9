/*
 * Builds "similar contents" responses in two shapes: JSON through json-lib and an OTTV response
 * object. The first bean2JSON maps query rows pairing a Content with its ContentPlatform into
 * ContentForSimilar entries, and the second wraps entries that are already built. Both put the
 * caller's text in the message field and report a total equal to the number of entries.
 * bean2OttvResponse maps rows of Content and Category into a single VOD category named "similar".
 * Every method sets result code OK on success and turns any exception into a thrown 3104 formatter
 * error after logging it.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ContentForSimilar;
import com.accenture.avs.be.json.bean.ContentsSimilarList;
import com.accenture.avs.be.json.response.ContentSimilarList;

import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

public class SimilarOutputFormatter extends FormatterOutput {

	/**
	 * Only the array overload of bean2JSON uses this logger; the other methods log through LogUtil
	 * with the class.
	 */
	private static Logger logger = Logger.getLogger(SimilarOutputFormatter.class);
	
	public SimilarOutputFormatter(TenantConfigurator tenantConfigurator) {
		super();
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Java picks this overload whenever the argument's static type is not ContentForSimilar[]. The
	 * unchecked cast means a wrong row type surfaces as a ClassCastException inside the loop,
	 * which is reported as the 3104 error.
	 */
	public Object bean2JSON(Object objectInput, String titleSpallaDx, String channel) throws Exception {

		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		List<Object[]> inputArray = (List<Object[]>) objectInput;
		try {

			ContentSimilarList similarContents = new ContentSimilarList();

			similarContents.setResultCode("OK");



			// For null or empty input, totalResult is 0 and no resultObj is set, but the message
			// is still filled in below.
			if (inputArray != null && inputArray.size() > 0) {

				similarContents.setTotalResult(inputArray.size());

				// Produces one entry per row, in the same order as the rows.
				ContentForSimilar[] listaContents = new ContentForSimilar[inputArray.size()];

				Content contenuto = null;
				ContentPlatform contPlat = null;
				ContentForSimilar contentForSimilarlist = null;
				for (int y = 0; y < inputArray.size(); y++) {

					// Each row holds a Content at index 0 and its ContentPlatform at index 1.
					contenuto = (Content) inputArray.get(y)[0];
					
					contPlat  = (ContentPlatform) inputArray.get(y)[1];

					contentForSimilarlist = new ContentForSimilar();
					contentForSimilarlist.setContentId("" + contenuto.getContentId());
					
					contentForSimilarlist.setContentTitle(ContentSubtitles.getLine1(contenuto,this.tenantConfigurator ));
					contentForSimilarlist.setContentSubtitle(ContentSubtitles.getLine2(contenuto, this.tenantConfigurator));
					
					contentForSimilarlist.setChannelName(contenuto.getBroadcastChannelName());

					// This replaces the title set from getLine1 above, so the serialized title is
					// the content's raw title.
					contentForSimilarlist.setContentTitle((contenuto.getTitle()));

					contentForSimilarlist.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, this.tenantConfigurator));

					// The picture URL comes from the platform row, not from the content.
					contentForSimilarlist.setUrlPictures(contPlat.getPictureUrl());

					contentForSimilarlist.setPcLevelVod(contenuto.getPcLevel());

					listaContents[y] = contentForSimilarlist;

				}
				ContentsSimilarList contentsContainer = new ContentsSimilarList();
				contentsContainer.setContentList(listaContents);
				similarContents.setResultObj(contentsContainer);
			} else {

				similarContents.setTotalResult(0);
			}
			// The message is set on both branches, so even an empty result carries the caller's
			// text.
			similarContents.setMessage(titleSpallaDx);
			returnJSON = JSONSerializer.toJSON(similarContents, jsonConfig);
			LogUtil.writeCommonLog("INFO", SimilarOutputFormatter.class, "INTERNAL",
					systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
			return returnJSON;
		} catch (Exception e) {
			LogUtil.writeErrorLog(SimilarOutputFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
	}

	/**
	 * Takes entries as built: the array goes into the response as given, and totalResult is its
	 * length, or 0 for null or empty input.
	 */
	public Object bean2JSON(ContentForSimilar[] objectInput, String titleSpallaDx, String channel) throws Exception {

		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		String methodName = "bean2JSON";
		try {

			ContentSimilarList similarContents = new ContentSimilarList();

			similarContents.setResultCode("OK");



			if (objectInput != null && objectInput.length > 0) {

				similarContents.setTotalResult(objectInput.length);

				ContentsSimilarList contentsContainer = new ContentsSimilarList();
				contentsContainer.setContentList(objectInput);
				similarContents.setResultObj(contentsContainer);

			} else {

				similarContents.setTotalResult(0);
			}

			similarContents.setMessage(titleSpallaDx);
			returnJSON = JSONSerializer.toJSON(similarContents, jsonConfig);
			// Unlike the other methods, success is logged at debug level through the class logger.
			LogUtil.commonDebugLog(logger, methodName, systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);

			return returnJSON;
		} catch (Exception e) {
		
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}

	}

	/**
	 * Each row must hold a Content at index 0 and its Category at index 1. Failures are logged
	 * and rethrown as the 3104 error. A null input, for instance, fails with that error.
	 */
	@Override
	public Object bean2OttvResponse(Object objectInput) throws Exception {

		OTTVResponse resultObj = new OTTVResponse();

		try {
			List<Object[]> contentSimilarList = (List<Object[]>) objectInput;
			
			
			resultObj.setResultCode("OK");

			// Builds one OTTV content per row, in row order. An empty list yields a "similar"
			// category with an empty content array.
			com.accenture.avs.be.db.bean.ottv.Content[] ContentList = new com.accenture.avs.be.db.bean.ottv.Content[contentSimilarList
					.size()];

			com.accenture.avs.be.db.bean.ottv.Content contenuto = null;
			Content content = null;
			Category categoria = null;
			for (int i = 0; i < contentSimilarList.size(); i++) {

				Object[] res = contentSimilarList.get(i);
				content = (Content) res[0];
				categoria = (Category) res[1];

				contenuto = new com.accenture.avs.be.db.bean.ottv.Content();
				contenuto.setContentId("" + content.getContentId());

				contenuto.setContentTitle(ContentSubtitles.getLine1(content, this.tenantConfigurator));

				// The category id comes from the content, while the category name comes from the
				// row's Category.
				contenuto.setCategoryId("" + content.getCategoryId());
				contenuto.setCategoryName(categoria.getName());

				ContentList[i] = contenuto;

			}

			// All rows are grouped under one fixed VOD category named "similar", which becomes the
			// response's result object.
			com.accenture.avs.be.db.bean.ottv.Category catSimilar = new com.accenture.avs.be.db.bean.ottv.Category();
			catSimilar.setCategoryName("similar");
			catSimilar.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			catSimilar.setContents(ContentList);

			resultObj.setResultObj(catSimilar);

			LogUtil.writeCommonLog("INFO", SimilarOutputFormatter.class, "INTERNAL",
					systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);

		} catch (Exception e) {
			LogUtil.writeErrorLog(SimilarOutputFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}

		return resultObj;

	}
}
