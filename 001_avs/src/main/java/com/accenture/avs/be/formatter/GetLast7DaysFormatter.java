/*
 * Turns a list of content rows, each an Object[] pair whose first element is a Content, into a
 * "last seven days" listing grouped by broadcast day, in two shapes: a JSON tree from bean2JSON
 * and an OTTVResponse bean tree from bean2OttvResponse. Both methods cut each item's last
 * broadcast date to midnight. Items broadcast today go into a "today" bucket, and all other items
 * go into one of seven weekday buckets. Each method then walks back from now one day at a time to
 * order the weekday buckets newest first. The tenant configurator given to the constructor
 * supplies the error messages and is handed to every helper that builds titles, promo ids and
 * arrays. Neither method keeps state between calls, so they can be called in any order.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.CategoryForLast7Day;
import com.accenture.avs.be.json.bean.ContainerCategoryLast7Day;
import com.accenture.avs.be.json.bean.ContentForLast7Day;
import com.accenture.avs.be.json.response.Last7DayContents;
import com.accenture.avs.be.util.Constants;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class GetLast7DaysFormatter {

	// variabili della classe
	private String tenantId;
	private ConstantsParameter constantsParameter = null;
	/**
	 * Supplies the error text that both catch blocks log and rethrow.
	 */
	private SystemMessages systemMessages = null;
	private TenantConfigurator tenantConfigurator = null;
	
	// funzioni della classe
	public GetLast7DaysFormatter(TenantConfigurator tenantConfigurator) {
		// Kept so it can be passed to the ContentSubtitles and ContentUtil helpers, which take it
		// on every call.
		this.tenantConfigurator = tenantConfigurator;

		// Read once here; setTenantId later changes only this field, and neither format method
		// reads it.
		this.tenantId = this.tenantConfigurator.getTenantId();
		this.constantsParameter = this.tenantConfigurator.getConstantsParameter();

		this.systemMessages = this.tenantConfigurator.getSystemMessages();
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}	
	
	// formatta il json in uscita
	public Object bean2JSON(Object objectInput) throws Exception {

		JSON returnJSON = null;
		// A default JsonConfig, so the serializer uses its standard bean-to-JSON mapping for the
		// response bean.
		JsonConfig jsonConfig = new JsonConfig();
		
		try{
			// valorizzo il contenuto di ritorno (in formato JSON) per i contenuti 7 day
			List<Content> listaContent = (List<Content>)objectInput;
			// The input is declared as List<Content>, but each element is read below as Object[]
			// {Content, Category}. A null list is accepted and yields empty buckets.
			Last7DayContents Last7DayContents2JSON = new Last7DayContents();
			
			Last7DayContents2JSON.setResultCode("OK");
			
			// Midnight today in the default time zone. HOUR_OF_DAY is set after HOUR, so the
			// calendar resolves to 00:00:00.000, the reference that each truncated broadcast date
			// is compared against.
			Calendar oggiCal = GregorianCalendar.getInstance();
			oggiCal.set(Calendar.HOUR, 0);
			oggiCal.set(Calendar.MINUTE, 0);
			oggiCal.set(Calendar.SECOND, 0);
			oggiCal.set(Calendar.HOUR_OF_DAY, 0);
			oggiCal.set(Calendar.MILLISECOND, 0);
			
			// A single calendar is reused for every item's broadcast date. After the loop it is
			// reset to the current time for the backward walk.
			Calendar calendar = GregorianCalendar.getInstance();
			
			// Fixed ids "1" for today through "8" for Sunday. The names set here are later
			// overwritten with epoch seconds, so only the ids reach the client unchanged.
			CategoryForLast7Day catOggi = new CategoryForLast7Day();
			catOggi.setCategoryId("1");
			catOggi.setCategoryName("Oggi");

			CategoryForLast7Day catLunedi = new CategoryForLast7Day();
			catLunedi.setCategoryId("2");
			catLunedi.setCategoryName("Lunedi");
			
			CategoryForLast7Day catMartedi = new CategoryForLast7Day();
			catMartedi.setCategoryId("3");
			catMartedi.setCategoryName("Martedi");
			
			CategoryForLast7Day catMercoledi = new CategoryForLast7Day();
			catMercoledi.setCategoryId("4");
			catMercoledi.setCategoryName("Mercoledi");
			
			CategoryForLast7Day catGiovedi = new CategoryForLast7Day();
			catGiovedi.setCategoryId("5");
			catGiovedi.setCategoryName("Giovedi");
			
			CategoryForLast7Day catVenerdi = new CategoryForLast7Day();
			catVenerdi.setCategoryId("6");
			catVenerdi.setCategoryName("Venerdi");
			
			CategoryForLast7Day catSabato = new CategoryForLast7Day();
			catSabato.setCategoryId("7");
			catSabato.setCategoryName("Sabato");
			
			CategoryForLast7Day catDomenica = new CategoryForLast7Day();
			catDomenica.setCategoryId("8");
			catDomenica.setCategoryName("Domenica");
			
			// One bucket per category, each filled in input order.
			Vector contentsOggi = new Vector();
			Vector contentsLunedi = new Vector();
			Vector contentsMartedi = new Vector();
			Vector contentsMercoledi = new Vector();
			Vector contentsGiovedi = new Vector();
			Vector contentsVenerdi = new Vector();
			Vector contentsSabato = new Vector();
			Vector contentsDomenica = new Vector();

			int dayWeek=0, u;
			
			// When the list is null or empty, totalResult is never set and every bucket is
			// converted from an empty vector, but the result code is still "OK".
			if(listaContent!=null && listaContent.size()>0){
				
				Last7DayContents2JSON.setTotalResult(listaContent.size());
				// imposto il contenuto
				
				Iterator listaContenuti = listaContent.listIterator();
				
				Content contenuto = null;
				ContentForLast7Day contentForLast7Day = null;
				
				Category categoria = null;
				
				// Runs size() times, pulling from the iterator. Each element must be an Object[]
				// with a Content at index 0 and a Category at index 1; any other shape throws
				// ClassCastException, which the catch block turns into the formatter error.
				for(u=0; u<listaContent.size(); u++){
					Object[] oggetto = (Object[]) listaContenuti.next();
					contenuto = (Content)oggetto[0];
					
					categoria = (Category)oggetto[1];
					
					contentForLast7Day = new ContentForLast7Day();
					// Concatenating with an empty string turns the numeric id into text. The
					// output bean holds ids, prices and durations as strings.
					contentForLast7Day.setContentId(""+contenuto.getContentId());
					contentForLast7Day.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
					contentForLast7Day.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
					contentForLast7Day.setPcLevel(contenuto.getPcLevel());
					// The promo id is looked up with the PCTV channel constant; bean2OttvResponse
					// uses OTTV instead.
					contentForLast7Day.setPromoId(ContentUtil.getPromoId(String.valueOf(contenuto.getContentId()), Constants.PCTV, tenantConfigurator));
					contentForLast7Day.setContentType(contenuto.getContentType());
					// getPriceCategoryId() is dereferenced directly, so content without a price
					// category ends in the catch block.
					contentForLast7Day.setPrice(""+contenuto.getPriceCategoryId().getPrice());
					contentForLast7Day.setDuration(""+(int)contenuto.getDuration());
					contentForLast7Day.setIsHD(contenuto.getIsHd());
					// This format always sends "N" for both flags, whereas bean2OttvResponse
					// computes them from the contract dates.
					contentForLast7Day.setIsNew("N");
					contentForLast7Day.setIsLastDays("N");
					contentForLast7Day.setChannelName(contenuto.getBroadcastChannelName());
					
					// Truncating to midnight makes compareTo below a same-day test. For example, a
					// broadcast at 21:30 today becomes 00:00 today and equals oggiCal. A null
					// broadcast date makes setTime throw, which ends in the catch block.
					calendar.setTime(contenuto.getLastBroadcastDate());
					calendar.set(Calendar.HOUR, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					// prendo il numero del giorno della settimana
					dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
					
					// Items from today never reach a weekday bucket, so today's weekday bucket
					// collects only other dates on that weekday. Nothing here limits dates to the
					// last week, so any older or future date still lands in its weekday's bucket.
					if(calendar.compareTo(oggiCal)==0){ // significa che è uguale ad oggi
						contentsOggi.add(contentForLast7Day);
					}else{
						// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and all seven cases
						// are present, so each non-today item lands in exactly one bucket.
						switch(dayWeek){
						case Calendar.SUNDAY:
							contentsDomenica.add(contentForLast7Day);
			            break;
			            
						case Calendar.MONDAY:
							contentsLunedi.add(contentForLast7Day);
			            break;
	
						case Calendar.TUESDAY:
							contentsMartedi.add(contentForLast7Day);
			            break;
	
						case Calendar.WEDNESDAY:
							contentsMercoledi.add(contentForLast7Day);
			            break;
	
						case Calendar.THURSDAY:
							contentsGiovedi.add(contentForLast7Day);
			            break;
	
						case Calendar.FRIDAY:
							contentsVenerdi.add(contentForLast7Day);
			            break;
	
						case Calendar.SATURDAY:
							contentsSabato.add(contentForLast7Day);
			            break;
						}
					}
				}
			}
			
			// ContentUtil turns each raw vector into the typed array that the category beans
			// carry.
			ContentForLast7Day[] oggiContent = ContentUtil.contentForLast7DayVector2Array(contentsOggi, tenantConfigurator);
			ContentForLast7Day[] lunediContent = ContentUtil.contentForLast7DayVector2Array(contentsLunedi, tenantConfigurator);
			ContentForLast7Day[] martediContent = ContentUtil.contentForLast7DayVector2Array(contentsMartedi, tenantConfigurator);
			ContentForLast7Day[] mercolediContent = ContentUtil.contentForLast7DayVector2Array(contentsMercoledi, tenantConfigurator);
			ContentForLast7Day[] giovediContent = ContentUtil.contentForLast7DayVector2Array(contentsGiovedi, tenantConfigurator);
			ContentForLast7Day[] venerdiContent = ContentUtil.contentForLast7DayVector2Array(contentsVenerdi, tenantConfigurator);
			ContentForLast7Day[] sabatoContent = ContentUtil.contentForLast7DayVector2Array(contentsSabato, tenantConfigurator);
			ContentForLast7Day[] domenicaContent = ContentUtil.contentForLast7DayVector2Array(contentsDomenica, tenantConfigurator);
			
			catOggi.setContents(oggiContent);
			catLunedi.setContents(lunediContent);
			catMartedi.setContents(martediContent);
			catMercoledi.setContents(mercolediContent);
			catGiovedi.setContents(giovediContent);
			catVenerdi.setContents(venerdiContent);
			catSabato.setContents(sabatoContent);
			catDomenica.setContents(domenicaContent);

			ContainerCategoryLast7Day containerCategoryLast7Day = new ContainerCategoryLast7Day();
			
			// Slot 0 holds today, and slots 1 to 7 hold the days one to seven back.
			CategoryForLast7Day categoryForLast7Day[] = new CategoryForLast7Day[8];
			// Reset to the current time, not midnight, so each name below is the current time of
			// day minus whole days.
			calendar.setTime(new Date());
			// The display name becomes seconds since the epoch (integer division of the
			// milliseconds). Each step back in the loop lowers it by 86,400, except across a
			// daylight-saving change.
			catOggi.setCategoryName(""+calendar.getTimeInMillis()/1000);
			categoryForLast7Day[0] = catOggi;
			
			// For example, run on a Wednesday, i=0 lands on Tuesday (slot 1), then Monday, Sunday,
			// Saturday, Friday and Thursday, and i=6 on last Wednesday (slot 7). Seven consecutive
			// days cover each weekday once, so slots 1 to 7 each get a different category.
			for (int i=0; i<7; i++) {
				// torno indietro di un giorno
				calendar.add(Calendar.DATE, -1);
				// prendo il numero del giorno della settimana
				dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
				
				switch(dayWeek){
				case Calendar.SUNDAY:
					catDomenica.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catDomenica;
	            break;
	            
				case Calendar.MONDAY:
					catLunedi.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catLunedi;
	            break;

				case Calendar.TUESDAY:
					catMartedi.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catMartedi;
	            break;

				case Calendar.WEDNESDAY:
					catMercoledi.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catMercoledi;
	            break;

				case Calendar.THURSDAY:
					catGiovedi.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catGiovedi;
	            break;

				case Calendar.FRIDAY:
					catVenerdi.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catVenerdi;
	            break;

				case Calendar.SATURDAY:
					catSabato.setCategoryName(""+calendar.getTimeInMillis()/1000);
					categoryForLast7Day[i+1] = catSabato;
	            break;
				}
			}
			
			// The ordered eight-slot array becomes the result object of the response.
			containerCategoryLast7Day.setCategoryList(categoryForLast7Day);

			Last7DayContents2JSON.setResultObj(containerCategoryLast7Day);

			// restituisco la lista dei contenuti in formato json
			returnJSON =JSONSerializer.toJSON(Last7DayContents2JSON, jsonConfig);
			
			// Returns a net.sf.json JSON object, not a string; callers see it only as Object.
			return returnJSON;

		}catch(Exception e){
			// Any failure, including bad casts and nulls, is logged with the original exception.
			// The caller then receives a new Exception carrying only the message, so the original
			// stack trace is only in the log.
			LogUtil.writeErrorLog(GetLast7DaysFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
		}

	}
	
	// formatta l'ottvResponse in uscita
	public Object bean2OttvResponse(Object inputFormatter) throws Exception {

		OTTVResponse ottvResponse = new OTTVResponse();
		// Records null or empty input; at the end it decides whether the response carries the root
		// category or null.
		boolean nessunContenuto = false;
		
		try{
			// The input must be a Hashtable with "catName" (a String) and "listaDiContenuti" (a
			// list of Object[] pairs). A missing key gives null, which for the list means the
			// no-content path.
			Hashtable valoriDaFormattare = (Hashtable)inputFormatter;
			// estraggo il nome della categoria in formato stringa
			String catName = (String)valoriDaFormattare.get("catName");
			
			// Midnight today, the same-day reference used by the loop below, as in bean2JSON.
			Calendar oggiCal = GregorianCalendar.getInstance();
			oggiCal.set(Calendar.HOUR, 0);
			oggiCal.set(Calendar.MINUTE, 0);
			oggiCal.set(Calendar.SECOND, 0);
			oggiCal.set(Calendar.HOUR_OF_DAY, 0);
			oggiCal.set(Calendar.MILLISECOND, 0);
			
			// valorizzo il contenuto di ritorno per i contenuti di last7days
	    	List<Content> listaContent = (List<Content>)valoriDaFormattare.get("listaDiContenuti");
			// The result code is "OK" even when there is no content to return.
			ottvResponse.setResultCode("OK"); //OTTV response con resultCode "OK"

    		// The root carries the caller's name. Its content number is the full input size, which
    		// equals the sum of the day counts because each item lands in exactly one bucket.
    		com.accenture.avs.be.db.bean.ottv.Category ottvCategoryRoot = new com.accenture.avs.be.db.bean.ottv.Category();
    		
			ottvCategoryRoot.setCategoryName(catName);
			ottvCategoryRoot.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			ottvCategoryRoot.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);
			ottvCategoryRoot.setContentNumber(listaContent != null ? listaContent.size() : 0);
	    	
	    	// dichiarazione dell'array di categorie che sarà compilato successivamente
	    	com.accenture.avs.be.db.bean.ottv.Category[] ListOttvCategory = null;
	    	
	    	// in tutti i casi comunque creo una categoria per ciascun giorno
	    	com.accenture.avs.be.db.bean.ottv.Category categoryOggi = new com.accenture.avs.be.db.bean.ottv.Category();
	    	// Upper-case day labels; the walk below renames yesterday's category "IERI".
	    	categoryOggi.setCategoryName("OGGI");
	    	categoryOggi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
	    	categoryOggi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);
	    	
			com.accenture.avs.be.db.bean.ottv.Category categoryLunedi = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryLunedi.setCategoryName("LUNEDI'");
			categoryLunedi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryLunedi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);
			
			com.accenture.avs.be.db.bean.ottv.Category categoryMartedi = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryMartedi.setCategoryName("MARTEDI'");
			categoryMartedi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryMartedi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);

			com.accenture.avs.be.db.bean.ottv.Category categoryMercoledi = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryMercoledi.setCategoryName("MERCOLEDI'");
			categoryMercoledi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryMercoledi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);

			com.accenture.avs.be.db.bean.ottv.Category categoryGiovedi = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryGiovedi.setCategoryName("GIOVEDI'");
			categoryGiovedi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryGiovedi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);

			com.accenture.avs.be.db.bean.ottv.Category categoryVenerdi = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryVenerdi.setCategoryName("VENERDI'");
			categoryVenerdi.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryVenerdi.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);

			com.accenture.avs.be.db.bean.ottv.Category categorySabato = new com.accenture.avs.be.db.bean.ottv.Category();
			categorySabato.setCategoryName("SABATO");
			categorySabato.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categorySabato.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);

			com.accenture.avs.be.db.bean.ottv.Category categoryDomenica = new com.accenture.avs.be.db.bean.ottv.Category();
			categoryDomenica.setCategoryName("DOMENICA");
			categoryDomenica.setCategoryType(com.accenture.avs.be.db.bean.ottv.Category.TYPE_VOD);
			categoryDomenica.setOrdering(com.accenture.avs.be.db.bean.ottv.Category.ORDERING_LINEAR);
			
			Vector vContentOggi = new Vector();
			Vector vContentLunedi = new Vector();
			Vector vContentMartedi = new Vector();
			Vector vContentMercoledi = new Vector();
			Vector vContentGiovedi = new Vector();
			Vector vContentVenerdi = new Vector();
			Vector vContentSabato = new Vector();
			Vector vContentDomenica = new Vector();
	
			Calendar calendar = GregorianCalendar.getInstance();

			// Counts the day buckets that are not empty and sizes the output array. It must equal
			// the number of categories the walk adds, or the array writes go out of bounds.
			int contDayConContenuti=0;
			
			if(listaContent!=null && listaContent.size()>0){
				Category categoria = null;
				Iterator listaContenuti = listaContent.listIterator();
				
				Content contenuto = null;
				com.accenture.avs.be.db.bean.ottv.Content ottvContent = null;
				
				// Same pair layout as in bean2JSON: Content at index 0, Category at index 1.
				while (listaContenuti.hasNext()) {
					Object[] oggetto = (Object[]) listaContenuti.next();
					contenuto = (Content)oggetto[0];
					categoria = (Category)oggetto[1];
					
					ottvContent = new com.accenture.avs.be.db.bean.ottv.Content();
					ottvContent.setContentId(""+contenuto.getContentId());
					ottvContent.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
					ottvContent.setContentSubTitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
					
					// The promo id is looked up with the OTTV channel constant.
					ottvContent.setPromoId(ContentUtil.getPromoId(String.valueOf(contenuto.getContentId()), Constants.OTTV, tenantConfigurator));
					
					ottvContent.setContentType(contenuto.getContentType());
					ottvContent.setPclLevel(contenuto.getPcLevel());
					// Price and duration are kept as numbers here, unlike the string fields of the
					// JSON format.
					ottvContent.setPrice(contenuto.getPriceCategoryId().getPrice());
					ottvContent.setIsHD(contenuto.getIsHd());
					// Both flags come from the contract start and end times in milliseconds, so
					// both dates must be non-null. calcIsNew takes (start, end) and calcIsLastDays
					// takes (end, start); keep that order when editing.
					ottvContent.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(), tenantConfigurator));
					ottvContent.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(), tenantConfigurator));
					ottvContent.setDuration((int)contenuto.getDuration());
	
					// Truncated to midnight so the compareTo below is a same-day test, exactly as
					// in bean2JSON.
					calendar.setTime(contenuto.getLastBroadcastDate());
					calendar.set(Calendar.HOUR, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					// prendo il numero del giorno della settimana
					int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
					
					if(calendar.compareTo(oggiCal)==0){ // significa che è uguale ad oggi
						vContentOggi.add(ottvContent);
					}else{
						switch(dayWeek){
						case Calendar.SUNDAY:
							vContentDomenica.add(ottvContent);
							System.out.print("");
			            break;
			            
						case Calendar.MONDAY:
							vContentLunedi.add(ottvContent);
			            break;
	
						case Calendar.TUESDAY:
							vContentMartedi.add(ottvContent);
			            break;
	
						case Calendar.WEDNESDAY:
							vContentMercoledi.add(ottvContent);
			            break;
	
						case Calendar.THURSDAY:
							vContentGiovedi.add(ottvContent);
			            break;
	
						case Calendar.FRIDAY:
							vContentVenerdi.add(ottvContent);
			            break;
	
						case Calendar.SATURDAY:
							vContentSabato.add(ottvContent);
			            break;
						}
					}
					
				}
				
				// Each bucket is converted and counted if it is not empty. For example, one item
				// today and two on Monday give arrays of lengths 1 and 2 and a count of 2.
				com.accenture.avs.be.db.bean.ottv.Content[] oggiContent = ContentUtil.contentVector2Array(vContentOggi, tenantConfigurator);
				if(oggiContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] lunediContent = ContentUtil.contentVector2Array(vContentLunedi, tenantConfigurator);
				if(lunediContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] martediContent = ContentUtil.contentVector2Array(vContentMartedi, tenantConfigurator);
				if(martediContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] mercolediContent = ContentUtil.contentVector2Array(vContentMercoledi, tenantConfigurator);
				if(mercolediContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] giovediContent = ContentUtil.contentVector2Array(vContentGiovedi, tenantConfigurator);
				if(giovediContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] venerdiContent = ContentUtil.contentVector2Array(vContentVenerdi, tenantConfigurator);
				if(venerdiContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] sabatoContent = ContentUtil.contentVector2Array(vContentSabato, tenantConfigurator);
				if(sabatoContent.length>0){
					contDayConContenuti++;
				}
				com.accenture.avs.be.db.bean.ottv.Content[] domenicaContent = ContentUtil.contentVector2Array(vContentDomenica, tenantConfigurator);
				if(domenicaContent.length>0){
					contDayConContenuti++;
				}
				
				// Contents and counts are set only in this branch. When it is skipped, the walk's
				// null checks handle categories that never received contents.
				categoryOggi.setContents(oggiContent);
				categoryOggi.setContentNumber(oggiContent.length);
				categoryLunedi.setContents(lunediContent);
				categoryLunedi.setContentNumber(lunediContent.length);
				categoryMartedi.setContents(martediContent);
				categoryMartedi.setContentNumber(martediContent.length);
				categoryMercoledi.setContents(mercolediContent);
				categoryMercoledi.setContentNumber(mercolediContent.length);
				categoryGiovedi.setContents(giovediContent);
				categoryGiovedi.setContentNumber(giovediContent.length);
				categoryVenerdi.setContents(venerdiContent);
				categoryVenerdi.setContentNumber(venerdiContent.length);
				categorySabato.setContents(sabatoContent);
				categorySabato.setContentNumber(sabatoContent.length);
				categoryDomenica.setContents(domenicaContent);
				categoryDomenica.setContentNumber(domenicaContent.length);
			} else {
				nessunContenuto = true;
			}
		
			// Continuing the example, a count of 2 gives a two-slot array: today in slot 0 and
			// Monday in slot 1. With no content the array is empty.
			ListOttvCategory = new com.accenture.avs.be.db.bean.ottv.Category[contDayConContenuti];
			
			int indiceListaOttvCategory = 0;
			
			// Today always comes first when it has items.
			if (categoryOggi.getContents() != null && categoryOggi.getContents().length>0) {
				ListOttvCategory[indiceListaOttvCategory] = categoryOggi;
				indiceListaOttvCategory++;
			}
			
			// Reset to now; the loop then steps back one to seven days.
			calendar.setTime(new Date());
			
			// Adds the weekday categories newest first and skips empty days, so the indices stay
			// within the counted size. Run on a Wednesday, Tuesday is visited first and renamed
			// "IERI", and the Wednesday category, seven days back, comes last.
			for (int i=0; i<7; i++) {
				// torno indietro di un giorno
				calendar.add(Calendar.DATE, -1);
				// prendo il numero del giorno della settimana
				int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
				
				switch(dayWeek){
				case Calendar.SUNDAY:
					// se è domenica associo il valore "IERI"
					if(i==0){ // ovviamente solo la prima volta
						// Only the day visited at i==0, which is yesterday, is renamed. Because
						// empty categories are not added, "IERI" appears only when yesterday has
						// items.
						categoryDomenica.setCategoryName("IERI");
					}
					if (categoryDomenica.getContents() != null && categoryDomenica.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryDomenica;
						indiceListaOttvCategory++;
					}
	            break;
	            
				case Calendar.MONDAY:
					if(i==0){
						categoryLunedi.setCategoryName("IERI");
					}
					if (categoryLunedi.getContents() != null && categoryLunedi.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryLunedi;
						indiceListaOttvCategory++;
					}
	            break;

				case Calendar.TUESDAY:
					if(i==0){
						categoryMartedi.setCategoryName("IERI");
					}
					if (categoryMartedi.getContents() != null && categoryMartedi.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryMartedi;
						indiceListaOttvCategory++;
					}
	            break;

				case Calendar.WEDNESDAY:
					if(i==0){
						categoryMercoledi.setCategoryName("IERI");
					}
					if (categoryMercoledi.getContents() != null && categoryMercoledi.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryMercoledi;
						indiceListaOttvCategory++;
					}
	            break;

				case Calendar.THURSDAY:
					if(i==0){
						categoryGiovedi.setCategoryName("IERI");
					}
					if (categoryGiovedi.getContents() != null && categoryGiovedi.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryGiovedi;
						indiceListaOttvCategory++;
					}
	            break;

				case Calendar.FRIDAY:
					if(i==0){
						categoryVenerdi.setCategoryName("IERI");
					}
					if (categoryVenerdi.getContents() != null && categoryVenerdi.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categoryVenerdi;
						indiceListaOttvCategory++;
					}
	            break;

				case Calendar.SATURDAY:
					if(i==0){
						categorySabato.setCategoryName("IERI");
					}
					if (categorySabato.getContents() != null && categorySabato.getContents().length>0) {
						ListOttvCategory[indiceListaOttvCategory] = categorySabato;
						indiceListaOttvCategory++;
					}
	            break;
				}
			}
			// Set even when the array is empty.
			ottvCategoryRoot.setSubcategories(ListOttvCategory);
			
			// With no input content the root is dropped and the result object is null, while the
			// result code stays "OK".
			if (nessunContenuto) {// non ci sono contenuti
				ottvResponse.setResultObj(null);
			} else {
				ottvResponse.setResultObj(ottvCategoryRoot); // ResultObj alla categoria radice
			}
	
		}catch(Exception e){
			// Same handling as in bean2JSON: the original exception is only logged, and the caller
			// gets a new Exception with the message alone.
			LogUtil.writeErrorLog(GetLast7DaysFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
		}

		// Reached only when the try block finishes, because the catch block always throws.
		return ottvResponse;

	}
	
}
