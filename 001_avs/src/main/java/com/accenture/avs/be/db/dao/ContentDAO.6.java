package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class ContentDAO extends CsmDAO {

	/**
	 * Returns rows of Object[]{Content, promoId} for non-adult, non-catchup contents in contract,
	 * published on the channel, ranked by their summed MostWanted counter over the configured
	 * recent days. When setCatAggregation is null or empty, all categories are searched.
	 */
	public static List executeQueryForMostWanted(
			Set<CategoryAggregation> setCatAggregation, String channel,
			int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List result = new ArrayList();
		long startTime = System.currentTimeMillis();
		try {

			String catFilter = "";
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			// The caller's limit is used only if it lies strictly between 0 and the tenant
			// maximum. With a maximum of 20, an input of 5 gives 5, while 0, negative values or 30
			// give 20.
			if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED){
				maxNumberRes = maxResultCategoryInput;
			}

			// prendo l'entity manager
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// controllo la validità della lista della categoryAggregation e
			// costruisco il predicato in input per la query
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				// genero la costruzione del filter in caso di cat
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation
						.iterator();

				String catList = new String();
				// costruisco la lista dei categoryId da utilizzare nella
				// richiesta
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					// A comma is added only while more items follow, so three ids give "3,7,9"
					// with no trailing comma.
					if (listaDiCatAg.hasNext()) {
						
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId() + ",";
					} else {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY",systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					throw new Exception(
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
				}
				// The filter ends in "and" so it can sit directly before the next predicate in the
				// WHERE clause.
				catFilter = catFilter + " cc.category.categoryId in (" + catList + ") and ";
				LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY"," | catFilter: " + catFilter);
			} else {
				LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY",systemMessages.INFO_BE_3031_DAO_CONTENTMOSTW_4ALLCATEGORY);
			}
		
			
			/*COSTRUISCO, ESEGUEO E VALUTO IL QUERY STRING*/
			String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where "
					+ "cc.content.contentId = m.compId.contentId"
					+ "  and "
					+ catFilter
					+" cc.content.isAdult='N' and cc.content.type NOT LIKE '%"+Constants.TYPE_CATCHUP+"%'"
					+ " and cc.content.contractEnd>=(current_timestamp) and cc.content.contractStart<=(current_timestamp)"
					+ " and (current_timestamp < m.compId.creationDate + INTERVAL "
					+ Configurator
							.getConstantsParameters(tenantId).MOST_WANTED_IN_THE_LAST_N_DAYS
					+ " DAY"
					+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:channel"
	                + " and cf.isPublished='Y') "
					+ ")"
					+ " group by cc.content.contentId order by SUM(m.counter) desc";

			// The limit applies to the ranked id list, so the second query never loads more
			// contents than maxNumberRes.
			Query resultIdQuery = session.createQuery(queryString).setParameter("channel", channel).setMaxResults(
					maxNumberRes);
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWanted", queryString);

			// eseguo la query
			List resultIdObj = new ArrayList();
			if (resultIdQuery != null) {
				if (resultIdQuery.list().size() > 0) {
					resultIdObj = resultIdQuery.list();
				}
				else{
					return resultIdObj;
				}
			}else{
				return resultIdObj;
			}
			
			
			/*COSTRUISCO, ESEGUEO E VALUTO IL QUERY STRING*/
			//prelevo l'insieme degli ID restituiti dal precedente ID
			String contentIdlist = resultIdObj.toString().substring(1, resultIdObj.toString().length()-1); 
			// List.toString gives "[12, 34]". Removing the brackets leaves "12, 34" for the IN
			// clause. The IN query returns rows in no guaranteed order, so the ranking is restored
			// below.
			String query = "select c from Content c where c.contentId in (" + contentIdlist + ")" ;
			
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWanted", query);

			Query resultQuery = session.createQuery(query);

			// eseguo la query
			List<Content> resultObj = new ArrayList();
			if (resultQuery != null) {
				if (resultIdQuery.list().size() > 0) {
					resultObj = resultQuery.list();
				}
				else{
					
					LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
					return resultObj;
				}
			}else{
				
				LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
				return resultObj;
			}
			
			
			//ora devo riordinare il resultObj rispetto all'ordine espresso da ResultIdObj
			List<Content> resultObjSorted = new ArrayList();
			
			// The ids drive the outer loop so that the output keeps the SUM(counter) descending
			// order. An id with no matching Content is dropped.
			Iterator<Long> itId = resultIdObj.iterator();
			while(itId.hasNext()){
				Long id = itId.next();
				Iterator<Content> itContent = resultObj.iterator();
				while(itContent.hasNext()){
					Content cont = itContent.next();
					if(id.equals(cont.getContentId())){
						resultObjSorted.add(cont);
					}
				}
			}
				
				
			

			Iterator<Content> it = resultObjSorted.iterator();

			while (it.hasNext()) {
				Content content = (Content) it.next();
				String promoId = null;
				try {
					// uniqueResult throws when a content has more than one promo row. The catch
					// then leaves promoId null.
					Object queryPromoId = session
							.createQuery(
									"select r.compId.extraId from RelContentExtra r where r.compId.contentId="
											+ content.getContentId()
											+ " and r.isPromo='Y'")
							.uniqueResult();
					// String.valueOf turns a missing row into the text "null". promoId is
					// therefore null here only after the query has thrown.
					promoId = String.valueOf(queryPromoId);
				} catch (Exception e) {
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3022_DAO_QUERY
									+ " executeQueryForMostWanted ", e);
					promoId = null;
				}
				// The default promo id is applied only for the PCTV and IPAD channels. Other
				// channels keep a null promoId.
				if (promoId == null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
				    promoId = Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = { content, promoId };
				if (result == null)
					result = new ArrayList();
				result.add(outRow);

			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForMostWanted: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForMostWanted");
		} finally {
			// This runs on every exit, including the early empty-list returns.
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
		return result;
	}

	/**
	 * Returns rows of Object[]{Content, promoId} for the newest non-adult contents in contract and
	 * published on the channel, newest contractStart first. Contents are distinct even when they
	 * sit in several of the requested categories.
	 */
	public static List executeQueryForNewContent(
			Set<CategoryAggregation> setCatAggregation, String channel,
			int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List result = null;
		long startTime = System.currentTimeMillis();
		try {

			String catFilter = "";
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				// genero la costruzione del filter in caso di cat
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation
						.iterator();

				String catList = new String();
				// costruisco la lista dei categoryId da utilizzare nella
				// richiesta
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId() + ",";
					} else {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId();
					}
				}
				// An empty id list would produce "in ()", so this throws instead.
				if (catList.isEmpty()) {
					Exception e = new Exception(
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				catFilter = " cc.category.categoryId in (" + catList
						+ ") and ";
			}

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
				int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
				// Same rule as for most-wanted: the caller's limit is used only when it is above 0
				// and below MAXCONTENT_NEW.
				if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW){
					maxNumberResNew = maxResultCategoryInput;
				}
			
			
			String adultFilter = " cc.content.isAdult='N' and ";
			Query resultQuery = session.createQuery(
					"select distinct cc.content from ContentCategory cc where "
							+ catFilter
							+ adultFilter
							+ " cc.content.contractEnd >= current_timestamp and cc.content.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:channel"
			                + " and cf.isPublished='Y') "
							+ " order by cc.content.contractStart desc"
			).setParameter("channel", channel).setMaxResults(maxNumberResNew);
			// The logged text inlines the channel value for readability. The executed query binds
			// it as :channel.
			LogUtil.writeInfoDaoLog(
					ContentDAO.class,
					"executeQueryForNewContent",
					"select distinct cc.content from ContentCategory cc where "
							+ catFilter
							+ adultFilter
							+ " cc.content.contractEnd >= current_timestamp and cc.content.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform='"
							+ channel
							+ "' and cf.isPublished='Y') "
							+ " order by cc.content.contractStart desc");

			List<Content> resultObj = new ArrayList();

			if (resultQuery != null) {
				if (resultQuery.list().size() > 0) {
					resultObj = resultQuery.list();
				}
				else{
					// No matching contents gives an empty list, not null.
					return resultObj;
				}
			} else {
				return resultObj;
			}

			Iterator<Content> it = resultObj.iterator();

			while (it.hasNext()) {
				Content content = (Content) it.next();
				String promoId = null;
				try {
					Object queryPromoId = session
							.createQuery(
									"select r.compId.extraId from RelContentExtra r where r.compId.contentId="
											+ content.getContentId()
											+ " and r.isPromo='Y'")
							.uniqueResult();
					promoId = String.valueOf(queryPromoId);
				} catch (Exception e) {
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForNewContent", e);
					
					promoId = null;
				}
				
				if (promoId == null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
				    promoId = Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = { content, promoId };
				if (result == null)
					result = new ArrayList();
				result.add(outRow);

			}
		} catch (Exception e) {
			// The cause is logged, and callers see only a fixed message.
			LogUtil.writeErrorLog(ContentDAO.class,"",e);
			throw new Exception(
					"Errore nella query per recuperare i nuovi contenuti");
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForNewContent", startTime);
		return result;
	}
	
	
	/**
	 * Returns null when no LivePPV has this ppvId. uniqueResult throws if more than one row
	 * matches, and the original exception is rethrown after logging.
	 */
	public static LivePPV getLivePpvByPpvId(String ppvId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		System.currentTimeMillis();

		Session session = null;
		LivePPV result= null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			String query = "Select LP From LivePPV LP where LP.ppvId = :ppvId";

			LogUtil.writeInfoDaoLog(ContentDAO.class, "getLivePpvByPpvId", query);
			result = (LivePPV) session.createQuery(query).setParameter("ppvId", ppvId).uniqueResult();

		} catch (Exception e) {
		/*ERROR LOG*/

			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getLivePpvByPpvId: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return result;
	
		
	}

	/**
	 * Returns the AccountContent for this user and content, or null when none exists. Failures are
	 * rethrown with the cause's message appended.
	 */
	public static AccountContent getAccountContent(String userId,String contentId, TenantConfigurator tenantConfigurator)
			throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			Object obj = session.createQuery(
					"select a from AccountContent a where a.userId=:userId"
							+ " and a.contentId = :contentId")
					.setParameter("userId", userId)
					.setParameter("contentId", contentId).uniqueResult();
			LogUtil.writeCommonLog(
					"DEBUG",
					ContentDAO.class,
					"DB_QUERY",
					"contentId: " + contentId + ", userId: "
							+ userId);
			LogUtil.writeInfoDaoLog(
					ContentDAO.class,
					"getAccountContent",
					"select a from AccountContent a where a.userId=:userId"
							+ " and a.contentId = :contentId");
			if (obj != null) {
				LogUtil.writeInfoEndDaoLog(ContentDAO.class,
						"getAccountContent", startTime);
				return (AccountContent) obj;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getAccountContent: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " getAccountContent: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getAccountContent", startTime);
		return null;
	}

	public static ContentExtension getContentExtensionByExternalId(
			String externalId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		System.currentTimeMillis();

		Session session = null;
		ContentExtension result= null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// This is a primary-key lookup by externalId. It returns null when no row exists.
			result= (ContentExtension) session.get(ContentExtension.class, externalId);
			LogUtil.writeInfoDaoLog(ContentDAO.class,"getContentExtensionByExternalId", "");

		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getContentExtensionByExternalId: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return result;
	}
	
	/**
	 * Returns the single ContentExtension of the content, or null. More than one match makes
	 * uniqueResult throw, and that is rewrapped.
	 */
	public static ContentExtension getContentExtensionByContentId(Long contentId,TenantConfigurator tenantConfigurator) throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			ContentExtension returnObj = null;
			
			String query = "select c "
					+ "\tfrom ContentExtension c  "
					+ " \twhere c.content.contentId=" +contentId;
			
			LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL", " | PARAMS - contentId: " + contentId);
			LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentExtensionByContentId",query);
				
			returnObj = (ContentExtension) session.createQuery(query).uniqueResult();
			
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
			if (returnObj != null) {
				LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
				return returnObj;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentExtensionByContentId ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " gegetContentExtensionByContentId: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
		return null;
	}
	

	/**
	 * Loads the Content rows whose ids are in idList. The result order is not tied to the order of
	 * idList.
	 */
	public static List<Content> getContentByIds(ArrayList<Long> idList,TenantConfigurator tenantConfigurator) throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Criteria cri = session.createCriteria(Content.class);
			cri.add(Restrictions.in("contentId", idList));
			
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
			
			List<Content> contentList = cri.list();
			return contentList;
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentByIds ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " getContentByIds: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}
	
}
