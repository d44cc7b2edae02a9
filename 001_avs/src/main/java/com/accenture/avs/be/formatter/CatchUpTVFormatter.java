/*
 * Builds the catch-up TV JSON response: one category per broadcast day, each holding the contents
 * broadcast on that day. The first bean2JSON creates day buckets between two instants, assigns
 * each content to a bucket by its last broadcast date, turns the buckets into numbered categories
 * and serializes the result with json-lib. The second bean2JSON only wraps a category list the
 * caller has already built. getPromoId supplies the promo field of each content item. Both
 * bean2JSON methods log any failure and rethrow an Exception carrying just the formatter error
 * message code from the inherited system messages.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.response.CatchUpTVCategory;
import com.accenture.avs.be.json.response.CatchUpTVContainer;
import com.accenture.avs.be.json.response.CatchUpTVContents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

public class CatchUpTVFormatter extends FormatterOutput {
	private static Logger logger = Logger
			.getLogger(CatchUpTVFormatter.class);

	
	/**
	 * Constructor Method.
	 * 
	 * @param tenantConfigurator
	 *            The tenantConfigurator which setConfiguratorValues will be sent
	 */
	public CatchUpTVFormatter(TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}

	
	
	/**
	 * Groups the catch-up contents by broadcast day between startDate and endDate.
	 */
	public Object bean2JSON(List<Object[]> objectInput, long startDate, long endDate, String channel) throws Exception {

		final String methodName = "bean2JSON";

		long startF = System.currentTimeMillis();

		JSON returnJSON = null;

		JsonConfig jsonConfig = new JsonConfig();

		try {

			List<Object[]> listaContent = objectInput;
			CatchUpTVOutputJSON contenuti = new CatchUpTVOutputJSON();
			
			/* setto il result code;*/
			contenuti.setResultCode("OK"); 
	
			/* costruisco una lista con tutte le date */
			LinkedHashMap<String, List<CatchUpTVContents>> mappa = new LinkedHashMap<String, List<CatchUpTVContents>>();
			
			/* calcolo la differenza tra la data massima e quella minima */
			long diffDate = 0l;
			// Whole days between the two instants, truncated: 3.5 days apart gives 3, a span under
			// one day gives 0, and a negative span gives a negative count, so the loop below then
			// adds no days.
			if((endDate - startDate)/86400000 != 0) {
				diffDate = (endDate - startDate)/86400000;
			}
			
			// The loop is inclusive, so diffDate 3 yields four day keys for i from 0 to 3. The
			// LinkedHashMap keeps them in insertion order, and a null value marks a day that has
			// no content yet.
			for (int i = 0; i <= diffDate; i++) {
				Date dataTmp = DateUtil.addDay(startDate, i);
				String data = new SimpleDateFormat("yyyyMMdd").format(dataTmp);
				mappa.put(data, null);
			}

			if (!mappa.isEmpty()) {
				// Element 0 of each row must be a ContentPlatform; the other elements are not
				// read.
				for (Object[] contentArray  : listaContent) {
					ContentPlatform contentPlat = (ContentPlatform) contentArray[0];
					Content contenuto = contentPlat.getContent();
					
					// Contents are matched by the yyyyMMdd of their last broadcast date in the
					// default time zone; a broadcast on a day outside the requested range is
					// dropped.
					String broadcastDate = new SimpleDateFormat("yyyyMMdd").format(contenuto.getLastBroadcastDate());
					if(mappa.containsKey(broadcastDate)) {
						// The first content of a day creates that day's list, and later ones
						// append to it; both branches fill the item the same way.
						if(mappa.get(broadcastDate)== null) {
							// non ho ancora una lista contenuti per questa data
							List<CatchUpTVContents> listaTmpAdd = new ArrayList<CatchUpTVContents>();
							//Si crea ora il set di tutti i contenuti nello stesso broadcasting date
							CatchUpTVContents cont = new CatchUpTVContents();
							cont.setChannelName(contenuto.getBroadcastChannelName());
							cont.setContentDescription(contenuto.getLongDescription());
							cont.setContentId(contenuto.getContentId().toString());
							cont.setContentSubtitle(ContentSubtitles.getLine2(
									contenuto, tenantConfigurator));
							cont.setContentTitle(ContentSubtitles.getLine1(
									contenuto, tenantConfigurator));
							cont.setContentType(contenuto.getType());
							cont.setDuration(contenuto.getDuration());
							cont.setIsHD(contenuto.getIsHd());
							// calcIsLastDays receives the contract end first, while calcIsNew
							// receives the contract start first.
							cont.setIsLastDays(ContentUtil.calcIsLastDays(
									contenuto.getContractEnd().getTime(),
									contenuto.getContractStart().getTime(),
									tenantConfigurator));
							cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), 
									contenuto.getContractEnd().getTime(), tenantConfigurator));
							cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
							cont.setPcLevelVod(contenuto.getPcLevel());
							cont.setPromoId(getPromoId(contenuto));
							// Broadcast time in whole seconds since the epoch.
							cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000);
							cont.setUrlPictures(contentPlat.getPictureUrl()); 
							listaTmpAdd.add(cont);
							mappa.put(broadcastDate, listaTmpAdd);
						}
						else {
							// ho gia' una lista per questo broadcastDate
							List<CatchUpTVContents> listaTmpAdd = mappa.get(broadcastDate);

							//Si crea ora il set di tutti i contenuti nello stesso broadcasting date
							CatchUpTVContents cont = new CatchUpTVContents();
							cont.setChannelName(contenuto.getBroadcastChannelName());
							cont.setContentDescription(contenuto.getLongDescription());
							cont.setContentId(contenuto.getContentId().toString());
							cont.setContentSubtitle(ContentSubtitles.getLine2(
									contenuto, tenantConfigurator));
							cont.setContentTitle(ContentSubtitles.getLine1(
									contenuto, tenantConfigurator));
							cont.setContentType(contenuto.getType());
							cont.setDuration(contenuto.getDuration());
							cont.setIsHD(contenuto.getIsHd());
							cont.setIsLastDays(ContentUtil.calcIsLastDays(
									contenuto.getContractEnd().getTime(),
									contenuto.getContractStart().getTime(),
									tenantConfigurator));
							cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), 
									contenuto.getContractEnd().getTime(), tenantConfigurator));
							cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
							cont.setPcLevelVod(contenuto.getPcLevel());
							cont.setPromoId(getPromoId(contenuto));
							cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000);
							cont.setUrlPictures(contentPlat.getPictureUrl());
							listaTmpAdd.add(cont);
						}
					}
				}				
			}
			
			List<CatchUpTVCategory> listaCategoryNew = new ArrayList<CatchUpTVCategory>();
	
			// Category ids are the zero-based position of the day, so the third day gets "2", and
			// the name is the yyyyMMdd key; a day without content gets null contents rather than
			// an empty list.
			Iterator it = mappa.keySet().iterator();
			int i = 0;
			while(it.hasNext()) {
				String key = (String)it.next();
				CatchUpTVCategory beanTmp = new CatchUpTVCategory();
				beanTmp.setCategoryName(key);
				beanTmp.setCategoryId(i+"");
				beanTmp.setContents(mappa.get(key));
				listaCategoryNew.add(beanTmp);
				i++;
			}
			
			
			CatchUpTVContainer categoryList = new CatchUpTVContainer();
			categoryList.setCategoryList(listaCategoryNew);
			
			contenuti.setResultObj(categoryList);
			// Server time in seconds, the same unit as each content's startTime.
			contenuti.setSystemTime(System.currentTimeMillis() / 1000);
	
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, 
						"Formatter execution time: "
						+ (System.currentTimeMillis() - startF) + " ms");
			}
	
			long startS = System.currentTimeMillis();
			// No property filter is set on this JsonConfig, so every bean property is serialized.
			returnJSON = JSONSerializer.toJSON(contenuti, jsonConfig);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"Serialization execution time "
						+ (System.currentTimeMillis() - startS) + " ms");
			}
	
		} catch (Exception e) {
			// The cause goes only to the log; callers receive just the error message code.
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(
					systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
		return returnJSON;
	}

	/**
	 * OTTV - CatchUpTV
	 */
	public Object bean2JSON(List<CatchUpTVCategory> listaCategoryNew) throws Exception {

		long startF = System.currentTimeMillis();

		JSON returnJSON = null;

		JsonConfig jsonConfig = new JsonConfig();

		final String methodName = "bean2JSON";
		try {

			CatchUpTVOutputJSON contenuti = new CatchUpTVOutputJSON();
			
			/* setto il result code;*/
			contenuti.setResultCode("OK"); 
	
			CatchUpTVContainer categoryList = new CatchUpTVContainer();
			// The caller's category list is used as given; no grouping or numbering happens here.
			categoryList.setCategoryList(listaCategoryNew);
			
			contenuti.setResultObj(categoryList);
			contenuti.setSystemTime(System.currentTimeMillis() / 1000);
	
			// Unlike the first bean2JSON, these timing messages are built without an
			// isDebugEnabled check, so the strings are concatenated on every call.
			LogUtil.commonDebugLog(logger, methodName, 
					"Formatter execution time: "
							+ (System.currentTimeMillis() - startF) + " ms");
	
			long startS = System.currentTimeMillis();
			returnJSON = JSONSerializer.toJSON(contenuti, jsonConfig);
			LogUtil.commonDebugLog(logger, methodName,
					"Serialization execution time "
							+ (System.currentTimeMillis() - startS) + " ms");
	
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(
					systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
		return returnJSON;
	}
	
	/**
	 * Builds the ";"-separated list of the promo extra ids of the content.
	 */
	private String getPromoId(Content content) {
		
		// Requires a non-null extras set; ids come out in the set's iteration order.
		Set<RelContentExtra> list = content.getRelContentExtras();
		Iterator<RelContentExtra> it = list.iterator();
		RelContentExtra relC = null;

		String promoId = "";

		while (it.hasNext()) {
			relC = it.next();

			// The flag is compared case-insensitively, so "y" also counts as promo.
			if (relC.getIsPromo().equalsIgnoreCase("Y")) {
				promoId += relC.getCompId().getExtraId() + ";";
			}

		}

		// se ho salvato degli id
		if (promoId.length() > 0) {
			// Drops the trailing separator: extras 5 (Y), 7 (N) and 9 (Y) give "5;9;" and then
			// "5;9". With no promo extras the result is an empty string.
			promoId = promoId.substring(0, promoId.length() - 1);
		}
		return promoId;
	}


}
