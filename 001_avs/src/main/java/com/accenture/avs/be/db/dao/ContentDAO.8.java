package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.bean.UserLastViewedContent;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.json.response.CatchUpTVContents;
import com.accenture.avs.be.util.Constants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

/**
 * Data access for contents. Each query method opens its own Hibernate session from the factory of
 * the configurator's tenant id, so every result belongs to a single tenant.
 */
@SuppressWarnings("unchecked")
public class ContentDAO extends CsmDAO {
	private static Logger logger = Logger.getLogger(ContentDAO.class.getName());

	/**
	 * Restituisce i contenuti pubblicati sulla piattaforma indicata il cui external id e' tra quelli passati
	 * 
	 * @param extIds
	 * @param channel
	 * @param tenantConfigurator
	 * @return i contenuti trovati, oppure null se non ce ne sono
	 * @throws Exception 
	 */
	public static ContentForList[] getRentedMoviesList(List<String> extIds, String channel, TenantConfigurator tenantConfigurator) throws Exception{
		String tenantID = tenantConfigurator.getTenantId();
		List<ContentPlatform> result = null;
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents = null;
		Session session = null;
		Transaction tx = null;
		try{
			String query = "";
			// The PCTV query keeps adult content, while every other channel adds isAdult='N'. Both
			// return only published contents inside their contract window on the given platform,
			// newest contract start first. distinct removes the repeats that the join with
			// ContentExtension can produce.
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				query = "select distinct contentplatform "
		       			+ "from ContentPlatform as contentplatform join fetch contentplatform.content as content,ContentExtension as contentext "
		       			+ "where contentext.externalId in (:inExternalId) " 
		       			+ "and contentplatform.content.contentId= contentext.content.contentId "
		       			+ "and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
		       			+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform " 
		       			+ "order by content.contractStart desc";
			}
			else {
				query = "select distinct contentplatform "
		       			+ "from ContentPlatform as contentplatform join fetch contentplatform.content as content,ContentExtension as contentext "
		       			+ "where contentext.externalId in (:inExternalId) " 
		       			+ "and contentplatform.content.contentId= contentext.content.contentId "
		       			+ "and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
		       			+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform and content.isAdult='N' " 
		       			+ "order by content.contractStart desc";
			}	       	
		    session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			Query queryObj = session.createQuery(query);
			queryObj.setParameterList("inExternalId", extIds);
			queryObj.setString("platform", channel);
	       	List<ContentPlatform> resultContent = queryObj.list();
	       	// With no matching rows the method returns null, not an empty array, so callers must
	       	// check for null.
	       	if(resultContent!=null && resultContent.size()>0){
	       		listaContents = new ContentForList[resultContent.size()];
	       		int i = 0;
	       		for(ContentPlatform c : resultContent){
	       			ContentForList contenutoPerLista = new ContentForList();
	       			contenutoPerLista.setUrlPictures(c.getPictureUrl());
	       			Content contenuto = c.getContent();
	       			contenutoPerLista.setContentId(contenuto.getContentId());
	       			contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
	       			contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
	       			contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
	       			contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
	    				contenutoPerLista.setContentType(contenuto.getContentType());
	    				contenutoPerLista.setDescription(contenuto.getLongDescription());
	    				listaContents[i] = contenutoPerLista;
	    				i++;
	      		}
	       	}
	       	
	       	tx.commit();
		}catch (Exception e) {
			// On any failure the transaction is rolled back. The error is then logged and rethrown
			// with code ERROR_BE_3022_DAO_QUERY.
			try{
				if( tx!=null )
					tx.rollback();
			}catch (Exception ex) {
				// Log entries of this method carry the label executeQueryForCategory, not the
				// method name.
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory: "+e.getMessage());
		}finally{
			try{
	   			if( session!=null && session.isOpen() ){
	   				// cancelQuery stops any statement still running on the session before it is
	   				// closed.
	   				session.cancelQuery();
	   				session.close();
	   			}
	   				
		       	session = null;
			}catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}	
		return listaContents;
	}



	/**
	 * Restituisce l'ultimo contenuto visto dall'utente
	 * 
	 * @param userId
	 * @param channel
	 * @param tenantConfigurator
	 * @return il contenuto trovato, oppure null
	 * @throws Exception
	 */
	public static UserLastViewedContent getLastViewedContent (long userId, String channel, TenantConfigurator tenantConfigurator) throws Exception{
			tenantConfigurator.getConstantsParameter();
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			String tenantId = tenantConfigurator.getTenantId();
			long startTime = System.currentTimeMillis();
		    String methodName = "getLastViewedContent";
		    
	    	try{
		    	Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		    	UserLastViewedContent returnObj = null;
		    	LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL"," | PARAMS - userId: " + userId + " - channel: " + channel);

		    	// uniqueResult expects at most one row per userId. A second row makes Hibernate
		    	// throw, which surfaces as ERROR_BE_3022_DAO_QUERY. The channel is only logged,
		    	// not used as a filter.
		    	Criteria cr = session.createCriteria(UserLastViewedContent.class);
		    	cr.add(Restrictions.eq("userId", userId));
		    	
	           	returnObj = (UserLastViewedContent) cr.uniqueResult();
			  	LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			  	if (returnObj != null){
			  		LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName + " --- " + "OK", startTime);
			  		return returnObj;		  		
			  	}
	        }
	        catch (Exception e){
	            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+" ", e);
	            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+": "+e.getMessage());
	        }
		  	finally
		  	{
			    HibernateUtil.getSessionFactory(tenantId).close();
		  	}
		  	
		  	// This line is reached only when no row exists for the user, and the method then
		  	// returns null.
		  	LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
	        return null;
   }





	/**
	 * Raggruppa i contenuti per giorno di messa in onda (yyyyMMdd), con una chiave per ogni giorno tra startDate ed endDate
	 * 
	 * @param cpList
	 * @param startDate
	 * @param endDate
	 * @param channel
	 * @param tenantConfigurator
	 * @return la mappa giorno -> contenuti
	 */
	private LinkedHashMap<String, List<CatchUpTVContents>> buildContentsforCatchup(List<ContentPlatform> cpList, long startDate, long endDate, String channel, TenantConfigurator tenantConfigurator) {
		LinkedHashMap<String, List<CatchUpTVContents>> mappa = new LinkedHashMap<String, List<CatchUpTVContents>>();
		long diffDate = 0l;
		// diffDate is the number of whole days between the bounds, truncated. A span of 2.5 days
		// (216000000 ms) gives 2, so keys are made for 3 days, start day included. A span of a
		// full day or more backwards leaves the map with no keys.
		if ((endDate-startDate)/86400000 != 0){
			diffDate = (endDate-startDate)/86400000;
		}
		for(int i=0; i<=diffDate;i++){
			java.util.Date dataTmp = DateUtil.addDay(startDate, i);
			// Keys use yyyyMMdd in the default time zone, the same format applied to
			// lastBroadcastDate below. Both formats must stay identical, or no content will match
			// any day.
			String data = new SimpleDateFormat("yyyyMMdd").format(dataTmp);
			// Every day key starts with a null value, not an empty list, and days without content
			// stay null in the result. The LinkedHashMap keeps the days in ascending order.
			mappa.put(data,null);
		}
		for(ContentPlatform contentPlat : cpList){
			Content contenuto = contentPlat.getContent();
			String broadcastDate = new SimpleDateFormat("yyyyMMdd").format(contenuto.getLastBroadcastDate());
			// Contents whose broadcast day is not a key are dropped. The first content of a day
			// creates the list and later ones append to it, so cpList order is kept within a day.
			if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) == null){
				List<CatchUpTVContents> listaTmpAdd = new ArrayList<CatchUpTVContents>();
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
				mappa.put(broadcastDate,listaTmpAdd);
			} else if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) != null){
				List<CatchUpTVContents> listaTmpAdd = mappa.get(broadcastDate);
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
			}
		}
		return mappa;
	}

	/**
	 * Aggiunge i contenuti alla mappa data, solo per i giorni gia' presenti come chiave
	 * 
	 * @param mappa
	 * @param cpList
	 * @param startDate
	 * @param endDate
	 * @param channel
	 * @param tenantConfigurator
	 * @return la mappa aggiornata
	 */
	private LinkedHashMap<String, List<CatchUpTVContents>> buildContentsforCatchup(
			LinkedHashMap<String, List<CatchUpTVContents>> mappa, List<ContentPlatform> cpList, long startDate,
			long endDate, String channel, TenantConfigurator tenantConfigurator){
		// Unlike the overload above, this one never adds keys: only days already in mappa receive
		// contents. The passed map is changed in place and returned.
		for(ContentPlatform contentPlat : cpList){
			Content contenuto = contentPlat.getContent();
			String broadcastDate = new SimpleDateFormat("yyyyMMdd").format(contenuto.getLastBroadcastDate());
			if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) == null){
				List<CatchUpTVContents> listaTmpAdd = new ArrayList<CatchUpTVContents>();
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
				mappa.put(broadcastDate,listaTmpAdd);
			} else if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) != null){
				List<CatchUpTVContents> listaTmpAdd = mappa.get(broadcastDate);
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
			}
		}
		return mappa;
	}

	/**
	 * Restituisce gli id degli extra promo del contenuto, separati da ";"
	 * 
	 * @param contenuto
	 * @return gli id promo, oppure stringa vuota
	 */
	public String getPromoId(Content contenuto) {
	    // Only extras whose promo flag is "Y", in any case, count. Their ids are joined with ";"
	    // and the trailing separator is removed, so promo extras 5 and 9 give "5;9". With no promo
	    // extras the result is the empty string. The order follows the iteration of the Set from
	    // getRelContentExtras.
	    Set<RelContentExtra> list = contenuto.getRelContentExtras();
	    Iterator<RelContentExtra> it = list.iterator();
	    RelContentExtra relC = null;
	    String promoId = "";
	    while(it.hasNext()){
	    	relC = it.next();
	    	if (relC.getIsPromo().equalsIgnoreCase("Y"))
	    		promoId = promoId + relC.getCompId().getExtraId() + ";";
	    }
	    if (promoId.length() > 0){
	    	promoId = promoId.substring(0, promoId.length()-1);
	    }
		return promoId;
	}

	public ContentDAO(TenantConfigurator tenantConfigurator) {
        super(tenantConfigurator);
    } 

    public ContentDAO(){
    	
    }


	/**
	 * Seleziona i contenuti relativi al Catch-Up TV
	 * @param channel
	 * @param startDate
	 * @param endDate
	 * @param maxChannelResults
	 * @param maxResults
	 * @param startIndex
	 * @param endIndex
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public  List<Object[]> getContentForCatchUpTVOld( String channel, long startDate, long endDate, int maxChannelResults, int maxResults, int startIndex, int endIndex, TenantConfigurator tenantConfigurator)throws Exception{
		Long startTime = System.currentTimeMillis();
        String methodName = "getContentForCatchUpTV";
        
        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
    	List<Object[]> outputList = null;
		Query contentList = null;
	  	try{
		    Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		    
		    String dataInizio = "";
	        String dataFine = "";
		    Object queryToExecute;
		    
			// A channel limit of 20 or more becomes -1. That moves the query from the native SQL
			// built by buildSQLQueryForCatchUpTVContent to the HQL below. The two branches return
			// different row shapes: the SQL one is mapped to Content entities, while the HQL one
			// yields ContentPlatform and Content pairs.
			if (maxChannelResults >= 20){
				maxChannelResults = -1;
			}
			if(maxChannelResults != -1){
	        	String query = buildSQLQueryForCatchUpTVContent(maxChannelResults, channel, tenantConfigurator, startDate, endDate );
	        	SQLQuery queryToRun = session.createSQLQuery(query);
	        	
		        // The SQL branch works on whole days. Both bounds are reduced to yyyyMMdd, which
		        // drops the time of day. When both fall on the same day D, the upper bound moves
		        // to D+1, so the range covers that day.
		        dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);
		        dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
		        if (dataInizio.equals(dataFine)){
			        java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
			        dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
		        }
		        queryToRun.setDate(0, DateUtil.stringToDate(dataInizio));
		        queryToRun.setDate(1, DateUtil.stringToDate(dataFine));
		        
				queryToExecute = queryToRun.addEntity(Content.class);
			} else {
			    // The HQL branch keeps full timestamps. Parameters are bound by position: 0 is the
			    // platform, 1 is the lower broadcast bound and 2 is the upper one, both inclusive.
			    dataInizio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
			    LogUtil.writeInfoDaoLog(logger, methodName+" Data Inizio", dataInizio);
			    dataFine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
			    LogUtil.writeInfoDaoLog(logger, methodName+" Data Fine", dataFine);
			    String adultFilter="";
			    // Only IPAD drops adult content here. In getRentedMoviesList, by contrast, every
			    // channel except PCTV does.
			    if(channel.equalsIgnoreCase(Constants.IPAD)){
			    	adultFilter = " and c.content.isAdult='N' ";
			    }
		        String query = 	"select c, c.content "
		        				+ "\t\tfrom ContentPlatform c left outer join c.content "
		        				+ "\t\twhere c.isPublished='Y' "
		        				+ "\t\tand c.compId.platform=?" + adultFilter
		        				+ " \t\tand c.content.type like '%CATCHUP%'"
		        				+ " \t\tand c.content.lastBroadcastDate >= ?"
		        				+ "\t\tand c.content.lastBroadcastDate <=  ?"
		        				+ " \t\tand c.content.contractStart <= current_timestamp "
		        				+ "\t\tand c.content.contractEnd >=  current_timestamp ";
		        
		        String queryCP = 	"select cp "
		        				+ "from ContentPlatform cp join fetch cp.content as "
		        				+ " where cp.content.contractStart <= current_timestamp "
		        				+ "and cp.content.contractEnd >=  current_timestamp "
		        				+ " and cp.content.lastBroadcastDate >= ? "
		        				+ "and cp.content.lastBroadcastDate <=  ? "
		        				+ "and cp.isPublished='Y' "
		        				+ "and cp.compId.platform=? "
		        				+ adultFilter + " "
		        				+ "and cp.content.type like '%CATCHUP%' ";
			    // With maxResults -1 the query is neither ordered nor limited. Otherwise the
			    // newest broadcasts come first.
			    if (maxResults != -1){
			    	query += " order by c.content.lastBroadcastDate DESC";
			    }
		        if(logger.isDebugEnabled())
		        	LogUtil.commonDebugLog(logger, methodName, query);
		        queryToExecute = session.createQuery(query);
		        ((Query) queryToExecute).setString(0, channel);
		        ((Query) queryToExecute).setTimestamp(1, new java.sql.Date(startDate));
		        ((Query) queryToExecute).setTimestamp(2, new java.sql.Date(endDate));
			}
	        // endIndex is capped at maxResults before paging, so a page never reaches past the
	        // overall limit. The cap only matters when both indexes are set; otherwise maxResults
	        // alone limits the rows.
	        if (maxResults != -1 && endIndex >= maxResults){
	        	endIndex = maxResults;
	        }
	        // An index of -1 on either side turns paging off.
	        if (startIndex == -1 || endIndex == -1){
		        if (maxResults != -1){
		       		outputList= ((Query) queryToExecute).setMaxResults(maxResults).list();
		        }
		        else{
		        	outputList= ((Query) queryToExecute).list();
		        }
	        } else {
	        	// startIndex e endIndex partono da 1: li converto in offset e numero di righe
		        endIndex = endIndex - startIndex;
		        startIndex = startIndex - 1;
		        outputList= ((Query) queryToExecute).setFirstResult(startIndex).setMaxResults(endIndex).list();
	        }
	    }catch (Exception e) {
	        LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+" ", e);
	        throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+": "+e.getMessage());
	    }finally{
		  	LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
		    HibernateUtil.getSessionFactory(tenantId).close();
	    }
	    return outputList;
	
	}

}
