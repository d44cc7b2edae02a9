/*
 * Loads category data for one tenant through Hibernate. Each public method gets the tenant's
 * session factory from HibernateUtil, opens a session and runs an HQL or named query. All but the
 * OTTV loader log the query and its timing through LogUtil, and rethrow failures as a plain
 * Exception prefixed with the tenant's DAO query error message. The two catalogue-JSON methods
 * enable a published/platform filter, load the root node and drop it from its own child set. They
 * then walk the tree recursively, copying the content id and the picture URL for the requested
 * channel onto each node.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryTree;
import com.accenture.avs.be.db.bean.CategoryTreeMobile;
import com.accenture.avs.be.db.bean.ShortContentPlatform;
import com.accenture.avs.be.db.bean.ottv.structure.OTTVCategoryTree;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;
import java.util.Set;

import org.hibernate.Filter;
import org.hibernate.Query;
import org.hibernate.Session;

public class CategoryDAO {

	/**
	 * Every public query method is static, so callers never need an instance.
	 */
	public CategoryDAO() {

	}

    @SuppressWarnings("unchecked")
	public static List<CategoryTree> executeQueryForCatalogueTree(TenantConfigurator tenantConfigurator) throws Exception {
		// The messages and tenant id are read before the try so that the catch and finally blocks
		// can use them; the tenant id picks which session factory is used.
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		List<CategoryTree> result = null;
		Session session = null;
		long startTime = System.currentTimeMillis();

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Returns visible categories that have no channel category, ordered by orderId
			// ascending. A failure is rethrown, so a returned result is never null.
			result = session
					.createQuery("\tSelect CT from com.accenture.avs.be.db.bean.CategoryTree CT " +
							"\twhere CT.isVisible='Y' and CT.channelCategory is null" +
							"\torder by CT.orderId asc")
							.list();
			
			// The logged text is a fixed string, not built from the HQL that actually ran.
			LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatalogueTree", "Select CT from com.accenture.avs.be.db.bean.CategoryTree CT where CT.isVisible='Y' order by CT.orderId asc");

		} catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForCatalogueTree: ", e);
			// The original exception is logged with its stack trace, but only its message travels
			// in the rethrown Exception, so callers cannot catch by cause type.
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCatalogueTree: " + e.getMessage());
		} finally {
			if (session != null) {
				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}
		// Reached only on success, because the catch block always rethrows.
		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatalogueTree", startTime);
		return result;

	}

	/**
	 * Returns the visible root of the default tree with its subcategories, for the OTTV catalogue
	 * tree (named query loadCatalogueForOTTV).
	 */
	@SuppressWarnings("unchecked")
	public static List<OTTVCategoryTree> executeQueryForOTTVCatalogueTree(TenantConfigurator tenantConfigurator) {
		// The session is opened outside the try, so there is nothing to close if openSession
		// fails. Query errors propagate unwrapped and unlogged, and the finally block still closes
		// the session.
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		try {
			return session.getNamedQuery("loadCatalogueForOTTV").list();
		} finally {
			session.close();
		}
	}

	/**
	 * Query that fetches the json of the catalogue
	 * @param platformFilter 
	 */
	public static CategoryTree executeQueryForCatalogueTreePerf(String platformFilter, String channel,
            TenantConfigurator tenantConfigurator) throws Exception {

		CategoryTree categoryTree = null;
		Session session = null;
		long startTime = System.currentTimeMillis();
		long execTime = 0;

		Query query = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();


			// The mapping's "fpublished" filter must be enabled before the query runs so that it
			// limits loaded data to published 'Y' rows for this platform.
			Filter filter = session.enableFilter("fpublished");
			filter.setParameter("isPublished", "Y");
			filter.setParameter("platform", channel);

			// Example: platformFilter null, "n" or "N" selects loadCatalogueForJson with no extra
			// parameter. Any other value, such as "Y", selects loadCatalogueForJsonbyCh bound to
			// channel.
			if(platformFilter!=null && !(platformFilter.equalsIgnoreCase("N"))){


                                query = session.getNamedQuery("loadCatalogueForJsonbyCh");
				query.setString("platform", channel);
			} else {

                                query = session.getNamedQuery("loadCatalogueForJson");

			}
			// uniqueResult throws if more than one row comes back. If none comes back,
			// categoryTree is null, the next line throws NullPointerException, and the catch turns
			// it into the DAO error.
			categoryTree = (CategoryTree) query.uniqueResult();


			// If the root were left in its own child set, the recursive picture walk would reach
			// the root again and never stop.
			Set<CategoryTree> catalogue = categoryTree.getCategoryList();

			//remove the first node
			catalogue.remove(categoryTree);

			// Runs after the root is removed, so the walk starts from the root and descends only
			// into real children.
			setPictureUrlForcatalogue(categoryTree, channel, tenantConfigurator);


		} catch (Exception e) {

			LogUtil.writeErrorLog(
					CategoryDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCatalogueTreePerf(String channel): ",
					e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCatalogueTreePerf(String channel): "
					+ e.getMessage());
		} finally {
			// The finally block logs the elapsed time even on failure. A successful call also
			// reaches the second end log below, so it is logged twice.
			execTime = System.currentTimeMillis() - startTime;
			LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
					"executeQueryForCatalogueTreePer(String channe)", execTime,
					"loadCatalogueForJson");

			if (session != null) {
				// The filter is disabled only when a session was actually opened.
				session.disableFilter("fpublished");
				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}

		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatalogueTreePerf()", startTime);
		return categoryTree;
	}

	@SuppressWarnings("unchecked")
	public static Category executeQueryForCatId(int catId, boolean isToAdultFilter, String adult,
			TenantConfigurator tenantConfigurator) throws Exception {

		Category resultObj = null;
		Session session = null;
		List<Category> resultQuery = null;
		long startTime = System.currentTimeMillis();

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		try {

			LogUtil.writeCommonLog("DEBUG", CategoryDAO.class, "DB_QUERY", " | isToAdultFilter :"+isToAdultFilter);

			// When isToAdultFilter is true, an ADULT=:adult condition with a bound parameter is
			// added. In both branches catId is concatenated into the HQL as an int.
			if (isToAdultFilter) {
				session = HibernateUtil.getSessionFactory(tenantId).openSession();
				resultQuery = session
						.createQuery("Select cat from Category cat where CATEGORY_ID ="
								+ catId + " AND ADULT=:adult")
						.setString("adult", adult).list();
				LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatId", "Select cat from Category cat where CATEGORY_ID =" + catId + " AND ADULT='" + adult + "'");
				// Only the first row of the list is used and any further matches are ignored; no
				// rows leaves resultObj null.
				if (resultQuery != null && resultQuery.size() > 0)
					resultObj = resultQuery.listIterator().next();

			} else {
				session = HibernateUtil.getSessionFactory(tenantId).openSession();
				resultQuery = session
						.createQuery("Select cat from Category cat where CATEGORY_ID ="
								+ catId).list();
				LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatId", "Select cat from Category cat where CATEGORY_ID =" + catId);
				if (resultQuery != null && resultQuery.size() > 0)
					resultObj = resultQuery.listIterator().next();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForCatId: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCatId: " + e.getMessage());
		} finally {
			if (session != null) {
				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}
		// Elapsed milliseconds are computed inline for the debug log, while the end log receives
		// the start time.
		LogUtil.writeCommonLog("DEBUG", CategoryDAO.class, "DB_QUERY", " | executeQueryForCatId :"+(System.currentTimeMillis()-startTime));
		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatId", startTime);
		return resultObj;
	}

	/**
	 * Matching is case-insensitive because both sides are upper-cased; for example "movies" finds
	 * "Movies". Only visible categories of type NODE qualify, and the first match wins.
	 */
	@SuppressWarnings("unchecked")
	public static Category executeQueryForCatName(String name, TenantConfigurator tenantConfigurator) throws Exception {

		Category resultObj = null;
		Session session = null;
		List<Category> resultQuery = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			resultQuery = session
					.createQuery(
							"Select cat from Category cat where UPPER(NAME) =UPPER(:name) and IS_VISIBLE='Y' AND TYPE='NODE'")
					.setString("name", name)
					.list();

			LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatName", "Select cat from Category cat where UPPER(NAME) =UPPER('"	+ name + "') and IS_VISIBLE='Y' AND TYPE='NODE'");

			if (resultQuery != null && resultQuery.size() > 0)
				resultObj = resultQuery.listIterator().next();
		} catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForCatName: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCatName: " + e.getMessage());
		} finally {
			if (session != null) {
				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}
		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatName", startTime);
		return resultObj;
	}



	
	
	/**
	 * Fills in the root node itself, then hands its children to the recursive subcatalogue walk.
	 */
	private static void setPictureUrlForcatalogue(CategoryTree catalogue, String channel,
			TenantConfigurator tenantConfigurator) {

		//set the picture url of the content
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try{
			// If the content or its platform set is null, the NullPointerException is caught and
			// logged, and the node keeps its previous values. The child walk below still runs
			// because it sits outside the try.
			Set<ShortContentPlatform> sp = catalogue.getContent().getShortContentPlatform();
			catalogue.setContentId(catalogue.getContent().getContentId());
			// The platform match is case-sensitive equals. If several entries match, the last one
			// iterated wins, and Set iteration order is not defined.
			for (ShortContentPlatform sptmp : sp){

				if (sptmp.getPlatform().equals(channel))
					catalogue.setPictureUrl(sptmp.getPictureUrl());
			}
		}catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					systemMessages.ERROR_BE_ACTION_3039_RICORSIVE_CATEGORY, e);
		}

		// Recursion happens only when the child set is non-null and non-empty, so leaves end the
		// walk.
		if(catalogue.getCategoryList() != null && !(catalogue.getCategoryList().isEmpty())) 

			setPictureUrlForSubcatalogue(catalogue.getCategoryList(),channel, tenantConfigurator);

	}

	/**
	 * Depth-first: each child is filled in before its own children are visited, so very deep trees
	 * consume stack in proportion to their depth.
	 */
	private static void setPictureUrlForSubcatalogue(Set<CategoryTree> subcategories, String channel,
			TenantConfigurator tenantConfigurator) {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		for(CategoryTree categoryTree:subcategories){

			try{
				// Sets contentId as well as pictureUrl; a failure on one node is logged and the
				// loop moves on to the next sibling.
				Set<ShortContentPlatform> sp = categoryTree.getContent().getShortContentPlatform();
				categoryTree.setContentId(categoryTree.getContent().getContentId());
				for (ShortContentPlatform sptmp : sp){
					if (sptmp.getPlatform().equals(channel))
						categoryTree.setPictureUrl(sptmp.getPictureUrl());
				}
			}catch (Exception e) {
				LogUtil.writeErrorLog(
						CategoryDAO.class,
						systemMessages.ERROR_BE_ACTION_3039_RICORSIVE_CATEGORY, e);
			}
			if (categoryTree.getCategoryList() != null && !categoryTree.getCategoryList().isEmpty()){

				setPictureUrlForSubcatalogue(categoryTree.getCategoryList(),channel,tenantConfigurator);
			}

		}
	}


	/**
	 * Instance overload for the mobile tree type. It sets only pictureUrl, not contentId. Its
	 * child-set check has no null test, so a null list throws NullPointerException outside the
	 * try.
	 */
	private void setPictureUrlForcatalogue(Set<CategoryTreeMobile> subcategories, String channel, 
			TenantConfigurator tenantConfigurator) {

		String ch=channel;
		for(CategoryTreeMobile categoryTree:subcategories){

			try{
				Set<ShortContentPlatform> sp = categoryTree.getContent().getShortContentPlatform();
				//set the PictureUrl based on channel
				for (ShortContentPlatform sptmp : sp){
					if (sptmp.getPlatform().equals(channel))
						categoryTree.setPictureUrl(sptmp.getPictureUrl());
				}
			}catch (Exception e) {
				LogUtil.writeErrorLog(CategoryDAO.class,
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3039_RICORSIVE_CATEGORY,
						e);
			}
			if (!categoryTree.getCategoryList().isEmpty()){
				setPictureUrlForcatalogue(categoryTree.getCategoryList(),ch, tenantConfigurator);
			}


		}
	}


	/**
	 * Query that fetches the json of the catalogue
	 * @param channel
	 */
	public static CategoryTreeMobile executeQueryForPerfCatalogueTreeMobile(String platformFilter, String channel,
			TenantConfigurator tenantConfigurator) throws Exception {

		CategoryTreeMobile categoryTree = null;
		Session session = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();

		Query query = null;
		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();


			// Uses the mobile filter "fpublishedMobile" with the same published 'Y' and platform
			// parameters as the non-mobile method.
			Filter filter = session.enableFilter("fpublishedMobile");
			filter.setParameter("isPublished", "Y");
			filter.setParameter("platform", channel);

			// Both branches choose loadCatalogueForJsonMobile, so platformFilter does not change
			// the query. channel reaches only the filter and the picture selection.
			if(platformFilter!=null && !(platformFilter.equalsIgnoreCase("N"))){


				query = session.getNamedQuery("loadCatalogueForJsonMobile");
			} else {


				query = session.getNamedQuery("loadCatalogueForJsonMobile");
			}

			// As in the non-mobile method, an empty result gives null, and the next line turns
			// that into a NullPointerException that is reported as the DAO error.
			categoryTree = (CategoryTreeMobile) query.uniqueResult();


			Set<CategoryTreeMobile> catalogue = categoryTree.getCategoryList();

			//remove the first node
			catalogue.remove(categoryTree);

			setPictureUrlForcatalogueMobile(categoryTree, channel, tenantConfigurator);


		} catch (Exception e) {

			// Errors here are logged and rethrown under the label executeQueryForCatalogueTree,
			// not under this method's name.
			LogUtil.writeErrorLog(
					CategoryDAO.class,
					tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCatalogueTree: ",
					e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCatalogueTree: "
					+ e.getMessage());
		} finally {

			if (session != null) {
				session.disableFilter("fpublishedMobile");

				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}

		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatalogueTree", startTime);
		return categoryTree;
	}


	/**
	 * Mobile counterpart of setPictureUrlForcatalogue. It reads children through getCategories
	 * rather than getCategoryList.
	 */
	private static void setPictureUrlForcatalogueMobile(CategoryTreeMobile catalogue, String channel,
			TenantConfigurator tenantConfigurator) {
		//set the picture url of the content
		try{
			Set<ShortContentPlatform> sp = catalogue.getContent().getShortContentPlatform();
			catalogue.setContentId(catalogue.getContent().getContentId());
			for (ShortContentPlatform sptmp : sp){

				if (sptmp.getPlatform().equals(channel))
					catalogue.setPictureUrl(sptmp.getPictureUrl());
			}
		}catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3039_RICORSIVE_CATEGORY, 
					e);
		}

		// Descends only when getCategories is non-null and non-empty.
		if(catalogue.getCategories() != null && !(catalogue.getCategories().isEmpty())) 

			setPictureUrlForSubcatalogueMobile(catalogue.getCategories(),channel,  tenantConfigurator);


	}

	/**
	 * Depth-first walk over the mobile tree, with the same per-node catch-and-continue behaviour
	 * as the non-mobile version.
	 */
	private static void setPictureUrlForSubcatalogueMobile(Set<CategoryTreeMobile> subcategories,String channel,
			TenantConfigurator tenantConfigurator) {

		for(CategoryTreeMobile categoryTree:subcategories){

			try{
				Set<ShortContentPlatform> sp = categoryTree.getContent().getShortContentPlatform();
				categoryTree.setContentId(categoryTree.getContent().getContentId());
				for (ShortContentPlatform sptmp : sp){
					if (sptmp.getPlatform().equals(channel))
						categoryTree.setPictureUrl(sptmp.getPictureUrl());
				}
			}catch (Exception e) {
				LogUtil.writeErrorLog(
						CategoryDAO.class,
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3039_RICORSIVE_CATEGORY, 
						e);
			}
			if (categoryTree.getCategories() != null && !categoryTree.getCategories().isEmpty()){

				setPictureUrlForSubcatalogueMobile(categoryTree.getCategoryList(),channel,  tenantConfigurator);
			}

		}
	}
	
	
	/**
	 * Unlike executeQueryForCatId, it uses HQL property names and positional parameters, and takes
	 * a single row via uniqueResult. More than one match raises an error that is wrapped as the
	 * DAO error; no match returns null.
	 */
	@SuppressWarnings("unused")
	public static Category getCategoriesByCatId(int catId, boolean isToAdultFilter, String adult, 
			TenantConfigurator tenantConfigurator) throws Exception {

		Category resultObj = null;
		Session session = null;
		Query queryObj = null;
		String queryName="";
		List<Category> resultQuery = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		try {

			LogUtil.writeCommonLog("DEBUG", CategoryDAO.class, "DB_QUERY", " | isToAdultFilter :"+isToAdultFilter);

			if (isToAdultFilter) {
				// The placeholders are bound by index: 0 takes catId and 1 takes adult.
				queryName = "Select cat from Category cat where cat.categoryId = ? and cat.adult = ?";
				// The query is logged under the executeQueryForCatId label before the session is
				// opened.
				LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatId", queryName);
				
				session = HibernateUtil.getSessionFactory(tenantId).openSession();

				queryObj = session.createQuery(queryName);
				queryObj.setInteger(0, catId);
				queryObj.setString(1, adult);
				// The cast is safe only because the select returns Category entities; uniqueResult
				// gives null when nothing matches.
				resultObj = (Category) queryObj.uniqueResult();

			} else {
				queryName = "Select cat from Category cat where cat.categoryId = ?";
				LogUtil.writeInfoDaoLog(CategoryDAO.class, "executeQueryForCatId", queryName);
				
				session = HibernateUtil.getSessionFactory(tenantId).openSession();

				queryObj = session.createQuery(queryName);
				queryObj.setInteger(0, catId);
				resultObj = (Category) queryObj.uniqueResult();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(CategoryDAO.class,
					tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForCatId: ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCatId: " + e.getMessage());
		} finally {
			if (session != null) {
				HibernateUtil.getSessionFactory(tenantId).close();
			}
		}
		LogUtil.writeCommonLog("DEBUG", CategoryDAO.class, "DB_QUERY", " | executeQueryForCatId :"+(System.currentTimeMillis()-startTime));
		// As in executeQueryForCatId, this end log is reached only on success and uses that
		// method's label.
		LogUtil.writeInfoEndDaoLog(CategoryDAO.class,
				"executeQueryForCatId", startTime);
		return resultObj;
	}
	
}
