package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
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

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static content queries. Each method opens a session from the factory of the tenant in
 * tenantConfigurator and filters contents to those within their contract dates.
 */
public class ContentDAO extends CsmDAO {

	private static Logger logger = Logger.getLogger(ContentDAO.class.getName());
	/**
	 * Esegue la query per la categoria QA UserQA
	 * 
	 * @param categoryId
	 *            L'id della categoria.
	 * @return Lista dei contenuti.
	 * @throws Exception
	 *             Il messaggio di eccezione se si verifica
	 *             un'eccezione in fase di creazione della query.
	 */
	public static List<Content> executeQueryForCategoryUserQa(int categoryId, TenantConfigurator tenantConfigurator)
			throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		List result = null;
		long startTime = System.currentTimeMillis();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Only visible LEAF children of categoryId are read; their ids become the content
			// filter below.
			List<Category> resCatList = session
					.createQuery("Select cat from Category cat where cat.isVisible='Y' and cat.type='LEAF' and PARENT_CATEGORY_ID="
							+ categoryId).list();
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategoryName",
					"Select cat from Category cat where cat.isVisible='Y' and cat.type='LEAF' and PARENT_CATEGORY_ID="
							+ categoryId);
			Iterator listaDiCat = resCatList.iterator();
			String catList = "";
			while (listaDiCat.hasNext()) {
				Category cat = (Category) listaDiCat.next();
				catList += cat.getCategoryId() + ",";
			}
			String query = "";
			// catList is never null, so length >= 1 means at least one visible leaf child was
			// found. The trailing comma is cut, for example "4,7," becomes "4,7".
			if (catList != null && catList.length() >= 1) {
				catList = catList.substring(0, catList.lastIndexOf(','));
				// Leaf contents are listed with the latest season and episode first, then by
				// title.
				query = "Select c from Content c where CATEGORY_ID in (" + catList
						+ ") and c.contractEnd > current_timestamp "
						+ "order by c.season DESC, c.episode DESC, c.title ASC";
			}
			else {
				// With no leaf children, the contents of the category itself are read. The order
				// comes from its content order type and falls back to newest contractStart when
				// the category row is missing.
				query = "Select c from Content c where CATEGORY_ID = " + categoryId
						+ " and c.contractEnd > current_timestamp ";
				String queryOrderBy = " order by c.contractStart DESC";
				// Setto l'order by in base al content order type della categoria
				Category catActual = (Category) session
						.createQuery("Select cat from Category cat where CATEGORY_ID=" + categoryId).uniqueResult();
				if (catActual != null) {
					String contentOrderType = catActual.getContentOrderType();
					queryOrderBy = getContentOrderBy(contentOrderType, tenantConfigurator);
				}
				query += queryOrderBy;
			}
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategoryUserQa", query);
			result = session.createQuery(query).list();
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCategoryUserQa: ", e);
			// Only the message of the cause is carried into the new exception; the stack trace is
			// in the error log.
			throw new Exception(e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategoryUserQa", startTime);
		return result;
	}
	/**
	 * Query per trovare gli elementi per il most wanted.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param channel
	 *            il campo channel
	 * @return Lista degli eleemnti del most wanted.
	 */
	public static List executeQueryForMostWanted(Set<CategoryAggregation> setCatAggregation, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		String methodName="executeQueryForMostWanted";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		// Starts as an empty list, so this method returns an empty list rather than null when
		// nothing matches.
		List result = new ArrayList();
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			String priorityCatId = constantsParameter.MOSTWANTED_PRIORITY_CATID;
			int priorityCatMaxNumberRes = constantsParameter.MOSTWANTED_PRIORITY_MAXCONTENT;
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// The priority pass runs only when no aggregation set is given, so this prefix and the
			// aggregation filter below never end up in the same query.
			if (priorityCatId != null && priorityCatId.length() > 0
					&& (setCatAggregation == null || setCatAggregation.isEmpty())) {
				// Sums the MostWanted counters per content and category over rows created within
				// the last 3 days, highest first. Only contents within their contract window and
				// published on the channel are included. The count is capped at
				// MOSTWANTED_PRIORITY_MAXCONTENT.
				Query qResult = session
						.createQuery(
								"select c, g, m.compId.contentId, SUM(m.counter) from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId"
										+ " and c.categoryId in " + priorityCatId
										+ " and c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and (current_timestamp<m.compId.creationDate + INTERVAL 3 DAY) "
										+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
										+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc").setParameter("channel", channel).setMaxResults(priorityCatMaxNumberRes);
				LogUtil.writeInfoDaoLog(logger, "executeQueryForMostWanted", "select c, g, m.compId.contentId, SUM(m.counter) from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId"
						+ " and c.categoryId in "
						+ priorityCatId
						+ " and c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and (current_timestamp<m.compId.creationDate + INTERVAL 3 DAY) "
						+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
						+ channel + "' and cf.isPublished='Y') "
						+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc");
				if (qResult != null) {
					Iterator it = qResult.iterate();
					while (it.hasNext()) {
						Object[] row = (Object[]) it.next();
						Content content = (Content) row[0];
						Category category = (Category) row[1];
						// Slot 1 is left null and is filled with the promo id by the loop after
						// both queries; slot 2 holds the category.
						Object[] outRow = new Object[] { content,null,category };
						if (result == null) {
							result = new ArrayList();
						}
						result.add(outRow);
					}
					
				}
				// Slots left for the general pass; for example, MAXCONTENT_MOSTWANTED 20 with 5
				// priority rows gives 15 for the second query.
				maxNumberRes = maxNumberRes-result.size();
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + result.size());
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + maxNumberRes);
				// Priority categories are excluded from the second query so a content already
				// listed in the priority pass is not added again.
				catFilter = " c.categoryId not in " + priorityCatId + " and ";
			}
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					// A comma is added only when another element follows, so the list never has a
					// trailing comma. For example, ids 3 and 8 give "3,8".
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				else {
					LogUtil.commonDebugLog(logger, methodName, catList);
					catFilter = catFilter + " c.categoryId in (" + catList + ")" + " and ";
				}
			}
			Query qResult = session
					.createQuery(
							"select c, g, SUM(m.counter), m.compId.contentId from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
									+ catFilter
									+ " c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and ((current_timestamp)-(m.compId.creationDate))<3 "
									+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
									+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc").setParameter("channel", channel).setMaxResults(maxNumberRes);
			LogUtil.writeInfoDaoLog(
					logger,
					"executeQueryForMostWanted",
					"select c, g, SUM(m.counter), m.compId.contentId from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
							+ catFilter
							+ " c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and (current_timestamp<m.compId.creationDate + INTERVAL 3 DAY) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
							+ channel + "' and cf.isPublished='Y') "
							+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc");
			if (qResult != null) {
				Iterator it = qResult.iterate();
				while (it.hasNext()) {
					Object[] row = (Object[]) it.next();
					Content content = (Content) row[0];
					Category category = (Category) row[1];
					Object[] outRow = new Object[] { content,null,category };
					if (result == null) {
						result = new ArrayList();
					}
					result.add(outRow);
				}
			}
			LogUtil.commonDebugLog(logger,  methodName, systemMessages.ERROR_BE_3022_DAO_QUERY);
			// Second pass over the rows of both queries: each row is replaced by content, promo id
			// and category. Priority rows stay ahead of the others.
			for (int i = 0; i < result.size(); i++) {
				String promoId = null;
				Object[] row = (Object[]) result.get(i);
				Content content = (Content) row[0];
				Category category = (Category) row[2];
				// A failed promo lookup is logged and treated as no promo, so one content cannot
				// fail the whole list. Hibernate's uniqueResult also throws when a content has
				// more than one promo row, which ends up here too.
				try{
					Object queryPromoId = session.createQuery("select r.compId.extraId from RelContentExtra r where r.compId.contentId="+content.getContentId()+" and r.isPromo='Y'").uniqueResult();
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				}catch(Exception e){
					LogUtil.errorLog(logger, "", e);
					promoId = null;
				}
				// Only the PCTV and IPAD channels get the default promo id when none is found.
				// channel must be non-null here, or the outer catch turns the error into
				// ERROR_BE_3022.
				if(promoId==null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
					promoId=Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = new Object[] { content, promoId ,category};
				result.set(i, outRow);
			}
		} catch (Exception e) {
			// Callers get only the generic ERROR_BE_3022 text; the cause is kept only in the log.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWanted", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWanted");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
		return result;

	}

	/**
	 * Query per trovare i contenuti per il new content.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param channel
	 *            il campo channel
	 * @return Lista dei contenuti new.
	 */
	public static List executeQueryForNewContent(Set<CategoryAggregation> setCatAggregation, String channel,
			TenantConfigurator tenantConfigurator) throws Exception {
		String methodName="executeQueryForNewContent";
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		// result stays null when the query returns no rows, so callers get null rather than an
		// empty list.
		List result = null;
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				else {
					catFilter = " c.categoryId in (" + catList + ")" + " and ";
				}
			}
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// The cap is read through Configurator for this tenant id, not from
			// tenantConfigurator.
			int maxNumberResNew = Configurator.getConstantsParameters(tenantId).MAXCONTENT_NEW;
			List resultQuery = session
					.createQuery(
							"Select c,g from Content c , Category g, ContentCategory cc where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
									+ catFilter
									+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
									+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
									+ " order by c.contractStart desc").setParameter("channel", channel).setMaxResults(maxNumberResNew)
					.list();
			LogUtil.writeInfoDaoLog(logger, "executeQueryForNewContent",
					"Select c,g from Content c , Category g, ContentCategory cc where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
							+ catFilter + " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
							+ channel + "' and cf.isPublished='Y') " + " order by c.contractStart desc");
			Iterator tempItr = resultQuery.iterator();
			// Per ogni contenuto estratto recupero l'eventuale promo id
			while (tempItr.hasNext()) {
				Object[] row = (Object[]) tempItr.next();
				Content content = (Content) row[0];
				Category category = (Category) row[1];
				String promoId = null;
				try{
					Object queryPromoId = session.createQuery("select r.compId.extraId from RelContentExtra r where r.compId.contentId="+content.getContentId()+" and r.isPromo='Y'").uniqueResult();
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				}catch(Exception e){
					LogUtil.errorLog(logger, "", e);
					promoId = null;
				}
				if(promoId==null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
					promoId=Constants.PROMOID_DEFAULT;
				}
				// Same row layout as executeQueryForMostWanted: content, promo id, category.
				Object[] outRow = new Object[] { content, promoId,category };
				if (result == null) {
					result = new ArrayList();
				}
				result.add(outRow);
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + result.size());
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForNewContent", startTime);
		return result;
	}

	/**
	 * Query per trovare i contenuti per le categorie speciali ottv.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param specialCatOttv
	 *            il nome della categoria speciale ottv
	 * @param channel
	 *            il campo channel dell'invocazione.
	 * @param contentOrderType
	 *            il tipo di order by da applicare.
	 * @param tenantConfigurator
	 * @return Lista dei contenuti della categoria speciale.
	 * @throws Exception
	 *             quando la query di DB restituisce errore
	 */
	public static List GetOTTVContentSpecialCategory(Set<CategoryAggregation> setCatAggregation, 
			String specialCatOttv, String channel, String contentOrderType,
			TenantConfigurator tenantConfigurator) throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		List result = null;
		List resultQuery=null;
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					// An empty id list here is reported as ERROR_BE_3022, not as the aggregation
					// error used by the other methods.
					Exception e = new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY);
					LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
					throw e;
				}
				else {
					catFilter = " c.categoryId in (" + catList + ")" + " and ";
				}
			}
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// The OTTV new-contents category is capped at MAX_NUM_ULTIMI_ARRIVI_OTTV and lists the
			// newest contractStart first. Every other special category is returned without a cap.
			if(specialCatOttv.equalsIgnoreCase(Constants.CAT_NAME_NEWCONTENTS_OTTV)){
				resultQuery = session
						.createQuery(
								"Select c from Content c  where " + catFilter
										+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
										+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
										+ " order by c.contractStart desc").setParameter("channel", channel).setMaxResults(Constants.MAX_NUM_ULTIMI_ARRIVI_OTTV)
						.list();
			}else{
			String query = "Select c from Content c  where " + catFilter
			+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
			+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') ";
			// Se il contentOrderType è valido lo utilizzo altrimenti
			// ordino per titolo
			String queryOrderBy = isValidContentOrderBy(contentOrderType, tenantConfigurator)?getContentOrderBy(contentOrderType, tenantConfigurator):" order by c.title asc";
			resultQuery = session
			.createQuery(
					query+" "+queryOrderBy).setParameter("channel", channel).list();
			}
			
			resultQuery.iterator();
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForNewContent", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "GetOTTVContentSpecialCategory", startTime);
		// Unlike the other queries, this returns Content entities directly, not rows of content,
		// promo id and category.
		return resultQuery;
	}

	
}
