package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.util.Constants;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Static read-only lookups that each open their own session on the tenant's session factory and
 * run the queries inside a transaction. They map the rows to list beans and return null, not an
 * empty array, when nothing matches.
 */
public class ContentDAO extends CsmDAO {
    private static Logger logger = Logger.getLogger(ContentDAO.class.getName());

	/**
	 * @param categoryId
	 * @param channel
	 * @param tenantConfigurator
	 * @return array of contents for a category
	 * @throws Exception 
	 */
	public static ContentForList[] getContentsList(int categoryId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		
		List<ContentPlatform> result=null;
		String methodName = "getContentsList";
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents=null;
		Session session = null;
		Transaction tx = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try {		
			// The first query selects the visible LEAF category itself and its visible LEAF
			// children that have a contentId. Non-PCTV channels also require adult='N'.
			String query="select cat.categoryId from Category cat where (cat.parentCategoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and cat.adult='N' and (cat.contentId is not null AND cat.contentId !=1000000000)) OR (cat.categoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and cat.adult='N' and (cat.contentId is not null AND cat.contentId !=1000000000))";
			// PCTV drops the adult condition on categories; every other channel keeps it.
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				query="select cat.categoryId from Category cat  where (cat.parentCategoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and (cat.contentId is not null AND cat.contentId !=1000000000)) OR (cat.categoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and (cat.contentId is not null AND cat.contentId !=1000000000))";
			}
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			tx = session.beginTransaction();
			
			Query queryObj = session.createQuery(query);
			queryObj.setInteger("cat", categoryId);
			List<Long> resCatList=queryObj.list();
			LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", "Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID="+categoryId);
			
			String query2="";
			Query queryObj2 = null;
			// The content-level adult filter follows the same rule: it is removed for PCTV only.
			String adultFilter = " and content.isAdult='N' ";
			
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				adultFilter = "";
			}
			
			// The content query runs only when at least one category matched. Otherwise result
			// stays null and the method returns null.
			if (resCatList!=null && resCatList.size()!=0 && !resCatList.isEmpty()){
				// distinct keeps a content linked to several matched categories from appearing
				// once per category. A content qualifies while contractStart <= now < contractEnd,
				// and the newest contractStart comes first.
				query2 = "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentCategory as contentcategory "
						+ "where contentcategory.compId.categoryId in (:inCatIds) and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
						+ adultFilter			
						+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform "
						+ "and contentplatform.content.contentId= contentcategory.compId.contentId "
						+ "order by content.contractStart desc";
			
				queryObj2 = session.createQuery(query2);
				queryObj2.setParameterList("inCatIds", resCatList);			
				queryObj2.setString("platform", channel);
				
				LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", query2);
				
				result=queryObj2.list();
				
				LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", query2);
			}
			
			if(result!=null && result.size()>0){
				listaContents=new ContentForList[result.size()];
				int i=0;
				// Mapping runs before the commit, while the session is still open.
				for (ContentPlatform c: result) {
					ContentForList contenutoPerLista=new ContentForList();		
					contenutoPerLista.setUrlPictures(c.getPictureUrl());
					Content contenuto=c.getContent();
					contenutoPerLista.setContentId(contenuto.getContentId());
					contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto,tenantConfigurator));
					contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto,tenantConfigurator));
					contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
					contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
					contenutoPerLista.setContentType(contenuto.getContentType());
					contenutoPerLista.setDescription(contenuto.getLongDescription());		
					
					listaContents[i]=contenutoPerLista;
					i++;
				}
			}
			
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
			// Only the message of the original exception is carried over; its stack trace stays in
			// the log written above.
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
		} finally {
			
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantId).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.commonDebugLog(logger, methodName, " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}
		
		return listaContents;
		
	}
	
	/**
	 * @param extIds
	 * @param channel
	 * @param tenantConfigurator
	 * @return array of contents matching the given external ids
	 * @throws Exception 
	 */
	public static ContentForList[] getRentedContentsList(List<String> extIds, String channel, TenantConfigurator tenantConfigurator) throws Exception {	
		List<ContentPlatform> result=null;		
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents=null;
		Session session = null;	
		tenantConfigurator.getConstantsParameter();
		Transaction tx = null;
					
		String tenantID = tenantConfigurator.getTenantId();
		try {		 
			String query = "";
			//nelle query aggiungo la parte relativa alla is_adult = 'N' per IPAD
			if (channel.equalsIgnoreCase(Constants.IPAD)) {						
				query= "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentExtension as contentext "
						+ "where contentext.externalId in (:inExternalId) and "
						+ "contentplatform.content.contentId= contentext.content.contentId and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() and contentplatform.isPublished='Y' "
						+ "and contentplatform.compId.platform=:platform "
						+ "and content.isAdult='N' order by content.contractStart desc";
			} else {						
				query= "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentExtension as contentext "
						+ "where contentext.externalId in (:inExternalId) and "
						+ "contentplatform.content.contentId= contentext.content.contentId and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() and contentplatform.isPublished='Y' "
						+ "and contentplatform.compId.platform=:platform order by content.contractStart desc";
			}
			
			session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			
			Query queryObj = session.createQuery(query);		
			// extIds goes into the IN list exactly as given.
			queryObj.setParameterList("inExternalId", extIds);
			queryObj.setString("platform", channel);
			
			// Each ContentPlatform appears once even when several external ids point to the same
			// content.
			List<ContentPlatform> resultContent=queryObj.list();
			
			if(resultContent!=null && resultContent.size()>0){
				listaContents=new ContentForList[resultContent.size()]; 
				int i=0;
				for (ContentPlatform c: resultContent) {
					ContentForList contenutoPerLista=new ContentForList();		
					contenutoPerLista.setUrlPictures(c.getPictureUrl());
					Content contenuto=c.getContent();
					contenutoPerLista.setContentId(contenuto.getContentId());
					contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto,tenantConfigurator));
					contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto,tenantConfigurator));						
					contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
					contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
					contenutoPerLista.setContentType(contenuto.getContentType());
					contenutoPerLista.setDescription(contenuto.getLongDescription());
					
					listaContents[i]=contenutoPerLista;
					i++;
				}
			}
			
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
			// The caller receives only the message text; the cause is logged above, not attached.
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
		} finally {
			try {	
				try {
					if (session != null && session.isOpen()) {
						
						session.cancelQuery();			
						session.close();
					}
					session = null;
				} catch (Exception ex) {
					LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
				}		
	
			} finally {
				// The inner finally makes sure this line runs even when closing the session
				// throws.
				HibernateUtil.getSessionFactory(tenantID).close();//NOSONAR
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.writeCommonLog( "DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}
		return listaContents;
	}
	
	/**
	 * Returns the newest published contents for the channel; errors are logged and yield the
	 * result collected so far (null if none).
	 */
	public static com.accenture.avs.be.json.specialContents.ContentForSpecial[] getNewContentForSpecialAPI(String channel, int maxResultCategoryInput, boolean skipQuery, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		List<ContentPlatform> resultObj = null;
		com.accenture.avs.be.json.specialContents.ContentForSpecial[] result = null;
		Query q = null;
		String methodName = "getNewContentForSpecialAPI";
		Session session = null;
		Transaction tx = null;
		String tenantID = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		String adultFilter = "";
		
		try {
			// With skipQuery set, no session is opened and the method returns null.
			if (!skipQuery) {
				int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
				// The caller's limit applies only when it lies between 1 and MAXCONTENT_NEW - 1.
				// For example, with MAXCONTENT_NEW = 20, an input of 5 gives 5, while 0, 20 or 50
				// give 20.
				if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW) {
					maxNumberResNew = maxResultCategoryInput;
				}
				
				// This is a case-sensitive match, unlike the equalsIgnoreCase checks elsewhere, so
				// only an exact PCTV value sees adult content.
				if (!channel.equals(Constants.PCTV)){
					adultFilter = "cc.content.isAdult= 'N' and ";
				}
				
				// contractEnd is inclusive here (>=), while the other lookups require contractEnd
				// to be strictly after now. Any type containing TYPE_CATCHUP as a substring is
				// excluded. The conditions on cp in the where clause drop rows with no matching
				// platform.
				String query = "select distinct cp from ContentCategory as cc left join cc.content.contentPlatforms as cp where "
						+ adultFilter + "cc.content.contractEnd >= SYSDATE() "
						+ "and cc.content.contractStart <= SYSDATE() "
						+ "and cp.compId.platform = :channel and cp.isPublished='Y' "
						+ "and cc.content.type NOT LIKE '%" + Constants.TYPE_CATCHUP + "%' "
						+ " order by cc.content.contractStart desc";
				
				session = HibernateUtil.getSessionFactory(tenantID).openSession();
				tx = session.beginTransaction();
				
				q = session.createQuery(query);
				LogUtil.writeInfoDaoLog(logger, methodName, q.getQueryString());
				
				q.setString("channel", channel);
				// The limit counts distinct ContentPlatform rows, taken newest contractStart
				// first.
				q.setMaxResults(maxNumberResNew);
				
				if (q!=null){
					resultObj = q.list();
					if(resultObj!=null && resultObj.size()>0){
						int dim = resultObj.size();
						result = new com.accenture.avs.be.json.specialContents.ContentForSpecial[dim];
						int i = 0;
						for (ContentPlatform itContent : resultObj) {
							com.accenture.avs.be.json.specialContents.ContentForSpecial tmp = new com.accenture.avs.be.json.specialContents.ContentForSpecial(itContent, tenantConfigurator);
							result[i] = tmp;
							i++;
						}
					}
				}
				tx.commit();
			}
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, "", e);
			// The thrown message does not carry the cause, which is logged only on the line above.
			throw new Exception("Errore nella query per recuperare i nuovi contenuti");
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantID).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			// the return here also discards any exception raised above
			return result;
		}
	}
	
	/**
	 * Returns the most requested contents of the last days for the platform, ordered by request count;
	 * errors are logged and yield the result collected so far (null if none).
	 */
	public static com.accenture.avs.be.json.specialContents.ContentForSpecial[] getMostWantedsforSpecialAPI(Set<CategoryAggregation> setCatAggregation, String platform, int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		List<ContentPlatform> resultObjSorted = null;
		String methodName = "getMostWantedforSpecialAPI";
		List<com.accenture.avs.be.json.specialContents.ContentForSpecial> contentResult = null;
		com.accenture.avs.be.json.specialContents.ContentForSpecial[] result = null;
		Session session = null;
		Transaction tx = null;
		String tenantID = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		try {
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			// Same capping rule as MAXCONTENT_NEW, using MAXCONTENT_MOSTWANTED: only an input from
			// 1 up to the cap minus one overrides it.
			if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED) {
				maxNumberRes = maxResultCategoryInput;
			}
			
			// Adult content is excluded here for every platform, PCTV included. Contents are
			// ranked by the summed counter of their MostWanted rows, limited to rows within
			// MOST_WANTED_IN_THE_LAST_N_DAYS. Grouping by contentId returns each id once.
			String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where cc.content.contentId = m.compId.contentId  and  cc.content.isAdult='N' and cc.content.type NOT LIKE '%"
					+ Constants.TYPE_CATCHUP
					+ "%' and cc.content.contractEnd>=DATE_FORMAT(SYSDATE(), '%Y/%m/%d') and cc.content.contractStart<=DATE_FORMAT(SYSDATE(), '%Y/%m/%d') and (DATE_FORMAT(SYSDATE(), '%Y/%m/%d')-DATE_FORMAT(m.compId.creationDate, '%Y/%m/%d'))<"
					+ constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS
					+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=? and cf.isPublished='Y') "
					+ " group by cc.content.contentId order by SUM(m.counter) desc";
			
			session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			
			// The limit is applied to the grouped ids, so at most maxNumberRes contents come back.
			Query resultIdQuery = session.createQuery(queryString).setMaxResults(maxNumberRes);
			// Index 0 binds the only positional parameter, the platform in the exists subquery.
			resultIdQuery.setString(0, platform);
			
			long startTime2 = System.currentTimeMillis();
			List<Long> idContents = resultIdQuery.list();
			long dTime2 = System.currentTimeMillis() - startTime2;
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedKpn in " + dTime2 + "(ms) ", queryString);
			
			// The IN query does not keep the ranking order, so the rows are re-sorted below
			// against idContents.
			String queryName = "select cp from ContentPlatform as cp join fetch cp.content as content where cp.compId.platform= :platform and cp.compId.contentId in ( :inParam )";
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedKpn", queryName);
			
			Query resultQuery = session.createQuery(queryName);
			resultQuery.setParameterList("inParam", idContents);
			resultQuery.setString("platform", platform);
			
			List<ContentPlatform> resultObj = resultQuery.list();
			resultObjSorted = new ArrayList<>();
			contentResult = new ArrayList<>();
			
			// When no rows come back, result stays null and null is returned.
			if (resultObj != null && resultObj.size() > 0) {
				int dim = resultObj.size();
				// Slots are filled in ranking order. An id with no row for the platform is
				// skipped, so later ranks move up.
				result = new com.accenture.avs.be.json.specialContents.ContentForSpecial[dim];
				int i = 0;
				// keep the ranking order of the id query
				for (Long itId : idContents) {
					for (ContentPlatform itContent : resultObj) {
						if (itId.equals(itContent.getContent().getContentId())) {
							resultObjSorted.add(itContent);
							com.accenture.avs.be.json.specialContents.ContentForSpecial tmp = new com.accenture.avs.be.json.specialContents.ContentForSpecial(itContent, tenantConfigurator);
							contentResult.add(tmp);
							result[i] = tmp;
							i++;
						}
					}
				}
			}
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
			// The cause is logged above and is not attached to this exception.
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantID).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			// the return here also discards any exception raised above
			return result;
		}
	}
	
}
