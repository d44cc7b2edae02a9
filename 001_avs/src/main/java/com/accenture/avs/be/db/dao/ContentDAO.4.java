package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.BaseDataContent;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static data-access methods for contents.
 * Runs Hibernate queries for content lists (last seven days, publication history,
 * recommendations and valid contents), looks up content platform data and ratings, saves
 * account content, and fetches live pay-per-view records for a tenant.
 */
public class ContentDAO extends CsmDAO
{

	private static Logger logger = Logger.getLogger(ContentDAO.class.getName() );
	

	/**
	 * Esegue la query di recupero dei contenuti pubblicati e publicati negli ultimi 7 giorni cime foto 
	 * Viene considerata come data di pubblicazione quella in lastbroadcastdate
	 * @return Lista di oggetti Object[0]: oggetto Content   
	 * * 						Object[1]: oggetto Category
	 * @throws Exception
	 */
	public static List<Object[]> executeQueryForLast7DayContentWithCategory(String platform,TenantConfigurator tenantConfigurator) throws Exception 
	{
		// 	Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// 	Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		List<Object[]> result = null;
		long t0 = System.currentTimeMillis();
	
		try 
		{
			// 	Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			result = session.createQuery( 
					"Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)-" + 
						Configurator.getConstantsParameters(tenantId).CONTENT_LAST7DAY + ") " +
					"and c.lastBroadcastDate < ((current_timestamp) + 1 ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
					" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:platform and cf.isPublished='Y') "
			).setString("platform", platform).list();
	    			    
		} 
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForLast7DayContentWithCategory",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForLast7DayContentWithCategory");
		} 
		finally 
		{
			// 	Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// 	Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "executeQueryForLast7DayContentWithCategory", t0);
		return result;
	}
	
	
	/**
	 * Esegue la query di recupero dei contenuti pubblicati publicati negli ultimi n giorni, passati come parametro 
	 * Viene considerata come data di pubblicazione quella in lastbroadcastdate
	 * @return Lista di oggetti Object[0]: oggetto Content 
	 * 						Object[1]: oggetto Category
	 * @throws Exception
	 */
	public static List<Object[]> executeQueryForGetPublischedContentHistoryWithCategory(String platform,int numDayDispo,TenantConfigurator tenantConfigurator) throws Exception 
	{
		// 	Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// 	Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		List<Object[]> result = null;		
				
		long t0 = System.currentTimeMillis();

		try 
		{
			// 	Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			result = session.createQuery( 
					"Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)- INTERVAL "+ 
						numDayDispo + "DAY ) " +
					"and c.lastBroadcastDate < ((current_timestamp) + INTERVAL 1 DAY ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
					" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:platform and cf.isPublished='Y') "
			).setString("platform", platform).list();
			
			// scrive una linea del log con l'informazione relativa all'esecuzione di un metodo. 

    		LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForGetPublischedContentHistoryWithCategory_OLD", "Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)- INTERVAL "+ 
					numDayDispo + " DAY ) " +
				"and c.lastBroadcastDate < ((current_timestamp) + 1 ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
				" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"+platform+"' and cf.isPublished='Y') ");
    			    
		} 
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForGetRecommendedContents: ",e);
			throw new Exception("Errore nella query per recuperare i contenuti pubblicati negli ultimi " + numDayDispo +" giorni ");
		} 
		finally 
		{
			// 	Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// 	Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "executeQueryForGetPublischedContentHistoryWithCategory", t0);
		return result;
	}
	
	
	/**
	* Interroga DB e trasforma il risultato in una lista ordinata come gli id in input
	*/
	public static List<Object[]> getContentsForReccomandation(long contentsId[], String platform, Integer categoryId, TenantConfigurator tenantConfigurator) throws Exception
	{	

		String methodName = "getContentsForReccomandation";
		tenantConfigurator.getConstantsParameter();
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		List<BaseDataContent> resultVod = null;
		List<LiveContent> resultLive = null;
		List<Object[]> resCatVod = null;
		List<Category> resCatLive = null;
		//Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR log
		long t0 = System.currentTimeMillis();	
		
		Map myMap = new HashMap();
		List resList = new ArrayList();
		
		try
		{
			//Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// Costruisco la stringa da utilizzare come filtro "IN" nell'estrazione dei contenuti VOD e LIVE
			String inQueryVod = "";
			String inQueryLive = "";
			String app = "";
			String s = "";
			String categoryRoot = "";
			
			for (int i=0; i < contentsId.length; i++)
			{
				s = String.valueOf(contentsId[i]);
				app = String.valueOf(contentsId[i]).concat(",");
				inQueryVod = inQueryVod.concat(app);
			}
		
			//Se stringa con elenco di id di contenuti non vuota
			if (!inQueryVod.equals(""))
			{
				//Cancellare l'ultima virgola
				int index = inQueryVod.lastIndexOf(",");
				inQueryVod= inQueryVod.substring(0,index);
			
				categoryRoot="select ct.parentCategoryId from Category ct where ct.parentCategoryId" +
						" = ct.categoryId and ct.isVisible = 'Y' and ct.channelCategory is null";
				
				//Senza categoria si cercano i contenuti in tutte le categorie figlie della radice, altrimenti solo nella categoria passata
				if (categoryId == null)
				{
					resCatVod = session.createQuery( 
							"select IC, content from " +
							"\tCategory category, Category IC, CategoryAggregation ICA, ContentCategory cc, Content content left outer join fetch content.contentExtensions  where category.categoryId = cc.category.categoryId " +
							" and category.categoryId = ICA.compId.leafCategoryId " +
							" and IC.categoryId = ICA.compId.categoryId  " + 
							" and IC.categoryId != (" + categoryRoot + ") " +
								"and IC.parentCategoryId = (" + categoryRoot + ") " +
									" and content.contentId = cc.content.contentId " +
									" and content.contentId in (" + inQueryVod + ") " +
									"and content.contractStart < current_timestamp  " +
									"and content.contractEnd >  current_timestamp " +
									"and exists (select cf from ContentPlatform cf  " +
									"where cf.compId.contentId=content.contentId " +
									"and cf.compId.platform=:platform  " +
									"and cf.isPublished='Y')"
						).setString("platform", platform).list();
					
					//Scrive una linea del log con l'informazione relativa alla query eseguita
			        LogUtil.writeInfoDaoLog(logger,"getContentsForReccomandation",
				            "select IC, content from " +
							"\tCategory category, Category IC, CategoryAggregation ICA, ContentCategory cc, Content content left outer join fetch content.contentExtensions  where category.categoryId = cc.category.categoryId " +
							" and category.categoryId = ICA.compId.leafCategoryId " +
							" and IC.categoryId = ICA.compId.categoryId  " + 
							" and IC.categoryId != (" + categoryRoot + ") " +
								"and IC.parentCategoryId = (" + categoryRoot + ") " +
									" and content.contentId = cc.content.contentId " +
									" and content.contentId in (" + inQueryVod + ") " +
									"and content.contractStart < current_timestamp  " +
									"and content.contractEnd >  current_timestamp " +
									"and exists (select cf from ContentPlatform cf  " +
									"where cf.compId.contentId=content.contentId " +
									"and cf.compId.platform='"+platform+"'  " +
									"and cf.isPublished='Y')"
							);
				}
				else           	
				{
					//Scrive una linea del log con l'informazione relativa alla query eseguita
					LogUtil.writeInfoDaoLog(logger,"getContentsForReccomandation",	
							"\tselect category, content " +
							"\tfrom Category category,ContentCategory cc, Content content left outer join fetch content.contentExtensions " +
							"\twhere category.categoryId = cc.category.categoryId " +
							"\tand content.contentId = cc.content.contentId " +
								"\tand content.contentId in (" + inQueryVod + ") " +
								"\tand category.categoryId = " + categoryId +
								" \tand content.contractStart < current_timestamp " +
								"\tand content.contractEnd >  current_timestamp " + 
								"\tand exists (" +
								 	"\t\tselect cf " +
								 	"\t\tfrom ContentPlatform cf " +
								 	"\t\twhere cf.compId.contentId=content.contentId " +
									"\t\tand cf.compId.platform='"+platform+"' " +
									"\t\tand cf.isPublished='Y'" +
								"\t) ");
					
			        resCatVod = session.createQuery( 
							"\tselect category, content " +
							"\tfrom Category category,ContentCategory cc, Content content left outer join fetch content.contentExtensions " +
							"\twhere category.categoryId = cc.category.categoryId " +
							"\tand content.contentId = cc.content.contentId " +
								"\tand content.contentId in (" + inQueryVod + ") " +
								"\tand category.categoryId = " + categoryId +
								" \tand content.contractStart < current_timestamp " +
								"\tand content.contractEnd >  current_timestamp " + 
								"\tand exists (" +
								 	"\t\tselect cf " +
								 	"\t\tfrom ContentPlatform cf " +
								 	"\t\twhere cf.compId.contentId=content.contentId " +
									"\t\tand cf.compId.platform=:platform " +
									"\t\tand cf.isPublished='Y'" +
								"\t) "
							).setString("platform", platform).list();
				}
 				
		        Object[] row = null;
		        Content aContent = null;		  
		        LogUtil.commonDebugLog(logger, methodName, "VOD Loaded : "+resCatVod.size());
		        
		        Iterator iterator = resCatVod.iterator();
		        while(iterator.hasNext())
		        {
		        	row = (Object[]) iterator.next();
		        	aContent = (Content)row[1];
		        	myMap.put(aContent.getContentId(), row);
		        }
		        LogUtil.commonDebugLog(logger, methodName, "MyMap : "+myMap.size());
				for (int i = 0;i<contentsId.length;i++)
				{
					Long aLong = new Long(contentsId[i]);
					if (myMap.containsKey(aLong))
					{
						resList.add( myMap.get(aLong));
					}
				}
		        if (resList!=null) 
		        	LogUtil.commonDebugLog(logger, methodName, "MyMap : "+resList.size());
			}
		}
		catch (Exception e) 
		{
			// 	Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsForReccomandation: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsForReccomandation");
		}
		finally 
		{
          // Chiudo la sessione di interrogazione del DB
          HibernateUtil.getSessionFactory(tenantId).close();
        }

		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentsForReccomandation", t0);
		return resList;
	}
	
	
	/**
	 * Prendo la lista dei contenuti filtrata dalla categoria passata al metodo ed in AND 
	 * con la categoria di aggregazione passata sempre al metodo.
	 */
	public static List<Content> executeQueryForGetValidContents(String[] contentIds, String platform, String type, Set<CategoryAggregation> setCatAggregation, String category, TenantConfigurator tenantConfigurator) 
			throws Exception{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		String methodName = "executeQueryForGetValidContents";
		List<Content> result = null;
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR log
		long t0 = System.currentTimeMillis();	
		try 
		{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			//prende la lista dei content con la categoria aggregata passata
			String catFilter = "";
			if(setCatAggregation != null && ! setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				
				String catList= category + ",";
				while(listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if(listaDiCatAg.hasNext())
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					else
						catList += catAggregation.getCompId().getLeafCategoryId();
					
				}
				
				if (catList.isEmpty())
	 			{
	 				Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
	 			}
				catFilter = " cc.category.categoryId in (" + catList + ") and ";
			}

			// Costruisco la lista di id da utilizzare come filtro "IN" nell'estrazione dei contenuti
			List<Long> contentIdList = new ArrayList<Long>();
			
			for (int i = 0; i < contentIds.length; i++)
			{
				contentIdList.add(Long.valueOf(contentIds[i].trim()));
			}

			//Se e' stato passato almeno un contenuto
			if(!contentIdList.isEmpty())
			{
				//per filtrare per tipo
				String stringaType = "";
				if(!type.equalsIgnoreCase(""))
				{
					stringaType = " and cc.content.type in (" + type + ") ";
				}
			
				String queryString  = "Select distinct cc.content from ContentCategory cc where " + 
						catFilter +								
						" cc.content.contentId in (:contentIds) " +
						stringaType +
						" and cc.content.contractStart < current_timestamp and cc.content.contractEnd >  current_timestamp " +
						" and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:platform and cf.isPublished='Y') ";
				
				result = session.createQuery(queryString)
						.setParameterList("contentIds", contentIdList)
						.setString("platform", platform).list();
				long executionTime = System.currentTimeMillis()-t0;
				LogUtil.profileQuery(logger, methodName, executionTime, queryString);
			}

		}
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForGetValidContents",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForGetValidContents");
		} 
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
	}

	
	/**
	 * Esegue la query di recupero dell'oggetto ContentPlatform a partire dall'id contenuto e dal nome della piattaforma
	 * in input. In caso di errore viene restituito null.
	 * @param contentId
	 * @param platform
	 * @return
	 */
	public static ContentPlatform getContentPlatformFromIdAndPlatform(String contentId, String platform, TenantConfigurator tenantConfigurator)
    throws Exception
    {
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
    	SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
    	// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo il risultato e un oggetto che mi permetta di misurare le performance in esecuzione
	    ContentPlatform result = null;	
	    String methodName = "getContentPlatformFromIdAndPlatform";
		long t0 = System.currentTimeMillis();
    
        try 
        {
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
        	Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
    	
			// Definisco la query
        	String queryString = "Select c from ContentPlatform c where c.compId.contentId =? and c.compId.platform =? and c.isPublished='Y'";
        	
        	// Crea un oggetto di tipo Query per eseguire l'interrogazione del DB
        	Query queryObj = session.createQuery(queryString);
        	
        	// Setto la query in modo da eseguire l'interrogazione con i parametri in input
        	queryObj.setLong(0, Long.parseLong(contentId));
        	queryObj.setString(1,platform);
        	
        	// L' .uniqueResult() mi recupera un unico risultato dalla query.
        	result = (ContentPlatform)queryObj.uniqueResult();
        	
        	long executionTime = System.currentTimeMillis()-t0;
        	LogUtil.profileQuery(logger, methodName, executionTime, queryString);
		} 
        catch (Exception e) 
        {
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentPlatformFromIdAndPlatform: ",e);
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentPlatformFromIdAndPlatform", t0);
    	return result;
    }
    

    /**
	 * Esegue la seguente query:
	 * "Select cf.pictureUrl from ContentPlatform cf where cf.compId.contentId = [contentId] and cf.compId.platform = [platform] and cf.isPublished='Y';
	 * @param contentId
	 * @param platform
	 * @return
	 */
	public static String getContentPlatformPictureURLFromIdAndPlatform(String contentId, String platform, TenantConfigurator tenantConfigurator)
		throws Exception
	{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR LOG
		String result = null;	
		long t0 = System.currentTimeMillis();
	    
		try 
		{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Eseguo la query con i parametri in input
			result = (String)session.createQuery("Select c.pictureUrl from ContentPlatform c " +
					"where c.compId.contentId = :contentId and c.compId.platform = :platform and c.isPublished='Y'")
					.setLong("contentId", Long.parseLong(contentId))
					.setString("platform", platform)
					.uniqueResult();
		} 
	    catch (Exception e) 
	    {
	    	// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentPlatformFromIdAndPlatform: ",e);
	    }
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentPlatformFromIdAndPlatform", t0);
		// Ritorno il parametro restituito nella query
		return result;
	}


	/**
	 * Estrae i valori dei rating estesi associati al contenuto VOD o live.
	 * 
	 * @param contentId
	 * @param contentType
	 * @return
	 */
	public static List<String> getPcExtendedRatingsFromContentId(String contentId, String contentType, TenantConfigurator tenantConfigurator) 
	throws Exception{
		
		List<String> result = null;
		//Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione
		long method_start_time = System.currentTimeMillis();
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

	 	try 
	 	{
			//Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			//Seleziono da RelContentExtRat o RelLiveContentExtrat tutti i rating value disponibili per il contenuto
			String query= "";
			
			if (contentType != null && !contentType.equals(Constants.VOD) ){
				query = "select rcer.pcExtendedRating.pcValue from RelLiveContentExtrat rcer where rcer.compId.liveContentId = :contentId";
			}
			else {
				query = 	"select rcer.pcExtendedRating.pcValue from RelContentExtRat rcer where rcer.content.contentId = :contentId"; 
			}
			LogUtil.writeInfoDaoLog(ContentDAO.class,"getPcExtendedRatingsFromContentId",query);
			result = session.createQuery(query)
					.setLong("contentId", Long.parseLong(contentId.trim()))
					.list();
		}
		catch (Exception e) 
		{
			// Creo un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPcExtendedRatingsFromContentId: ",e);
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	 	
	 	// creo un log di info inserendo il messaggio di tempo evidenziato per l'esecuzione del metodo
	 	LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getPcExtendedRatingsFromContentId", method_start_time);
		return result;
	}
	
	/**
	 * Salva l'entity AccountContent.
	 * 
	 */
	public static void saveAccount(AccountContent ac,TenantConfigurator tenantConfigurator) 
		throws Exception{
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione
		long method_start_time = System.currentTimeMillis();
		
		Session session = null;
	 	try 
	 	{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
	 		session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Inizio la transazione di salvataggio
	 		session.getTransaction().begin();
	 		// Salva, se l'oggetto e' in stato trasiente, un nuovo record
	 		session.save(ac);
	 		// Concludo la transazione di salvataggio
	 		session.getTransaction().commit();
	 		
	 		LogUtil.writeInfoDaoLog(ContentDAO.class, "saveAccount", "persist DONE AccountContent" );
	 		
	 		// Creo un log di info inserendo il messaggio di tempo evidenziato per l'esecuzione del metodo
	 		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "saveAccount", method_start_time);
		}
		catch (Exception e) 
		{
			session.getTransaction().rollback();
			// Crea un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount",e);
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
	}
	
	/**
	 * Trova il record LivePPV filtrato per ContentId dell'oggetto LivePPV.
	 */
	public static LivePPV getLivePpvByContentId(Long contentId, TenantConfigurator tenantConfigurator) 
			throws Exception{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		 
		System.currentTimeMillis();
		
		Session session = null;
		LivePPV result = null;
	 	try 
	 	{
	 		Query query = null;
	 		String queryString = "";
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
	 		session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Query di recupero del record LivePPV del contenuto live
	 		queryString = "Select LP From LivePPV LP where LP.liveContentId=" + contentId;
	 		LogUtil.writeInfoDaoLog(ContentDAO.class, "getPcExtendedRatingsFromContentId", queryString);
	 		// Creo un nuovo oggetto "Query" utilizzato per l'interrogazione del DB con la query creata precedentemente
	 		query = session.createQuery(queryString);
	 		result = (LivePPV) query.uniqueResult();

		}
		catch (Exception e) 
		{
			// Crea un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPcExtendedRatingsFromContentId: ",e);
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	 	
		return result;
	}	
	
	
}
