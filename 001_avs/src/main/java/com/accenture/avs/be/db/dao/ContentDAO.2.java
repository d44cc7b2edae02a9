package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import java.util.Iterator;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query methods that look up content, purchases, categories and their ordering rules for a tenant.
 */
public class ContentDAO extends CsmDAO {
    
    /**
     * Returns true when the account holds at least one AccountContent for the content whose
     * validity window is open now. A row with a start date but no end date counts once the start
     * has passed. A row with an end date but no start date never matches.
     */
    public static boolean isPurchased(String crmAccountId,String contentId, TenantConfigurator tenantConfigurator)  throws Exception {
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {
            
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            List returnObj = null;
            // The three OR branches are the only accepted windows: both dates null, started with
            // no end, or started and not yet ended. Both bounds are inclusive of the current
            // timestamp.
            String query = "select ac from AccountContent ac " +
                           "\t\twhere ac.crmaccountid=?" +
                           "\t\tand ac.contentId=?"+
                           " and (  "+
                           " (ac.startDate is null and ac.endDate is null) OR "+
                           " (ac.startDate<=current_timestamp and ac.endDate is null) OR"+
                           " (ac.startDate<=current_timestamp and ac.endDate >= current_timestamp)"+
                           ") ";
            Query queryObj = session.createQuery(query);
            queryObj.setString(0, crmAccountId);
            queryObj.setString(1, contentId);
            returnObj = queryObj.list();
            // Any number of matching rows means purchased, so duplicate purchases of the same
            // content do not change the answer.
            if(returnObj!=null && returnObj.size()>0)
                return true;
            else
                return false;

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount", e);
            throw e;
        }finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }           
   }

    
    /**
     * Returns the purchases of an account, each joined with its content.
     * @param crmAccountId
     * @param tenantConfigurator
     * @return
     * @throws Exception
     */
     public static List getPurchaseHistory(String crmAccountId, TenantConfigurator tenantConfigurator ) throws Exception {
         SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
         Session session = null;
         String tenantId = tenantConfigurator.getTenantId();
         List<AccountContent> returnObj = null;
         try {
             session = HibernateUtil.getSessionFactory(tenantId).openSession();
             String query = "select ac, ct from AccountContent ac, Content ct " +
                            "\t\twhere ac.crmaccountid=? "+
                            "       and ac.externalId=ct.contentId";
             Query queryObj = session.createQuery(query);
             queryObj.setString(0, crmAccountId);
             returnObj = queryObj.list();

            HibernateUtil.getSessionFactory(tenantId).close();

             // An empty result is returned as is, so callers get an empty list rather than null.
             if(returnObj!=null && returnObj.size()>0)
                 return returnObj;
             else
                 return returnObj;

         } catch (Exception e) {
             LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount", e);
             throw e;
         }finally {
             HibernateUtil.getSessionFactory(tenantId).close();
         }           
    }
    
    
    
      /**
       * Returns a ContentExtension depending on the contentId and the userId 
       * @param contentId
       * @param userId
       * @return ContentExtension
       * @throws Exception
       * 
       */
     public static Object getExternalIdPriceContent(int contentId, int userId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
          tenantConfigurator.getConstantsParameter();
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Object returnObj = null;

            // contentId and userId are ints and are written into the query text. The channel is
            // the only bound parameter.
            String query = "select  c "+
                           "\tfrom ContentExtension c   "+ 
                           "\twhere c.content.contentId="+contentId+" "+ 
                           " \tand c.externalId in (select REL.compId.externalId from AccountTechnicalPkg PKG, RelContentTechnical REL where PKG.compId.userId="+userId+" AND PKG.compId.techPackageId=REL.compId.packageId) "+
                           "\tand c.content.contractEnd > current_timestamp "+
                           "\tand c.content.contractStart <= current_timestamp "+
                           " \tand exists (select cf from ContentPlatform cf where cf.compId.contentId = c.content.contentId and cf.compId.platform=? and cf.isPublished='Y')"+
                           " order by c.price asc limit 1";
 
            LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL", " | PARAMS - contentId: "+contentId+" - userId: "+userId+" - channel: "+channel);
            LogUtil.writeInfoDaoLog(ContentDAO.class, "getExternalIdPriceContent", query);
            // Index 0 is the channel placeholder in the ContentPlatform subquery. It is the only
            // "?" in the query.
            returnObj = session.createQuery(query).setString(0, channel).uniqueResult();
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent", startTime);
            if(returnObj!=null){
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent --- OK", startTime);
                return returnObj;
            }
           
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getExternalIdPriceContent ",e);
              // The caller receives a new Exception carrying only the original message. The full
              // stack trace is only in the error log written just above.
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getExternalIdPriceContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent", startTime);
          return null;
      }

      /**
       * Returns a List containing a Content and an AccountContent associated to it depending on the content id and the user id
       * @param userId
       * @param contentId
       * @return
       * @throws Exception
       */
      public static List<Object[]> getContentAndAccountContent(String userId, String contentId, TenantConfigurator tenantConfigurator) throws Exception{
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          List<Object[]> retObjects = null;
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM userId: "+userId);
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM contentId: "+contentId);
              String query = "Select c, a " +
                      "\tfrom Content c, AccountContent a " +
                      " where c.contentId = ?" +
                      " and a.contentId = c.contentId" +
                      " and a.userId = ?";
              Query queryObj = session.createQuery(query);
              queryObj.setLong(0, Long.parseLong(contentId.trim()));
              queryObj.setLong(1, Long.parseLong(userId.trim()));
              retObjects = queryObj.list();

              LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentAndAccountContent", query);
                               
              if(retObjects != null) {
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentAndAccountContent", startTime);
                  return retObjects;
              }

          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentAndAccountContent: ", e);
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentAndAccountContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentAndAccountContent", startTime);
          return null;
      }
      
      /**
       * Gets a Content depending on the contentId
       * @param contentId
       * @return
       * @throws Exception
       */
      public static Content getContent(String contentId, TenantConfigurator tenantConfigurator) throws Exception{
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              String query = "select c from Content c where c.contentId=?";
              Object obj = session.createQuery(query).setLong(0, Long.parseLong(contentId.trim())).uniqueResult();
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM: "+contentId);
              LogUtil.writeInfoDaoLog(ContentDAO.class, "getContent", query);
              if(obj != null) {
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContent", startTime);
                  return (Content)obj;
              }
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContent: ", e);
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContent", startTime);
          return null;
      }

      
      
      /**
       * Always returns an Object[] or null. For QA users it is {Content}, and otherwise it is
       * {Content, ContentPlatform}. QA users also see content that has not started yet or is not
       * published on the channel, and the channel is ignored for them.
       */
      public static Object[] getDetailContent(String contentId, String channel, boolean userIsQa, TenantConfigurator tenantConfigurator) throws Exception{
          tenantConfigurator.getConstantsParameter();
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          
          long startTime = System.currentTimeMillis();
          
          Session session = null;
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              String query = "";
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "userIsQa: "+userIsQa);
              Query queryObj = null;
     
              // Only the end of the contract is checked for QA users, so future content is visible
              // to them.
              if(userIsQa) {
                  query = "\tselect c " +
                          "\tfrom Content c " +
                          "\twhere c.contentId=? " +
                          "\tand c.contractEnd >= current_timestamp";
                  queryObj = session.createQuery(query);
                  // Unlike getContent, the id is not trimmed, so surrounding spaces cause a
                  // NumberFormatException.
                  queryObj.setLong(0 , Long.parseLong(contentId));
              } else {
                  query = "\tselect c,cp " +
                          "\tfrom Content c, ContentPlatform cp  " +
                          "\twhere c.contentId=? " +
                          "\tand c.contentId=cp.compId.contentId " +
                          "\tand cp.compId.platform=? " +
                          "\tand c.contractEnd >= current_timestamp " +
                          "\tand c.contractStart <= current_timestamp " +
                          "\tand cp.isPublished='Y'";
                  queryObj = session.createQuery(query);
                  queryObj.setLong(0 , Long.parseLong(contentId));
                  queryObj.setString(1, channel);
              }
              // In the non-QA branch the row is an Object[] of two entities, which is why it is
              // cast rather than wrapped.
              Object obj = queryObj.uniqueResult();
              LogUtil.writeInfoDaoLog(ContentDAO.class, "getDetailContent", query);
              if(obj != null){
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getDetailContent", startTime);
                  if(userIsQa)
                      return new Object[]{obj};
                  else
                      return (Object[])obj;
              }
              
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getDetailContent: ",e);            
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getDetailContent: " + e.getMessage());
          } finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getDetailContent", startTime);
          return null;
      }
        

        /**
         * Returns the published contents of the given ids, each paired with one of its categories
         * @param contentIdList
         * @param channel
         * @return
         * @throws Exception
         */
        @SuppressWarnings("unchecked")
        public static List<Object[]> getContentsWithCategory(List<Long> contentIdList, String channel, TenantConfigurator tenantConfigurator) throws Exception {
            tenantConfigurator.getConstantsParameter();
            SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
            String tenantId = tenantConfigurator.getTenantId();
                    
            String queryIds = "";
            long startTime = System.currentTimeMillis();

            try {
                if (contentIdList == null || contentIdList.isEmpty()) {
                    LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY", systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: " + systemMessages.ERROR_BE_3029_DAO_NOVALUE);
                } else {
                    Iterator<Long> listIterator = contentIdList.iterator();
                    while (listIterator.hasNext()) {
                        queryIds += listIterator.next() + ",";
                    }
                    // Drops the trailing comma. For example, ids [5, 9, 12] build "5,9,12," and
                    // become "5,9,12".
                    queryIds = queryIds.substring(0, queryIds.length() - 1);
                    
                    Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
                    List<Object[]> returnObj = null;
                    String query = "";
                    // A single id uses equality and several ids use an IN list. Both forms select
                    // the same rows.
                    if(contentIdList.size()==1){
                        query = "select c,d from Content c,ContentCategory cc, Category d " +
                                " where d.categoryId = cc.category.categoryId" +
                                " and c.contentId = cc.content.contentId" +
                                " and c.contentId=" + queryIds +
                                " and c.contractEnd > current_timestamp" +
                                " and c.contractStart <= current_timestamp " +
                                " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                                "=c.contentId" +
                                " and cf.compId.platform=? and cf.isPublished='Y')";
                    } else {
                        query = "select c,d from Content c,ContentCategory cc, Category d " +
                                " where d.categoryId = cc.category.categoryId" +
                                " and c.contentId = cc.content.contentId" +
                                " and c.contentId in (" + queryIds + ")" +
                                " and c.contractEnd > current_timestamp" +
                                " and c.contractStart <= current_timestamp " +
                                " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                                "=c.contentId" +
                                " and cf.compId.platform=? and cf.isPublished='Y')";
                    }
                    // Index 0 is the channel placeholder in the ContentPlatform subquery.
                    returnObj = session.createQuery(query).setString(0, channel).list();
                    LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentsWithCategory", query);
                    if (returnObj != null && !returnObj.isEmpty()) {
                        LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentsWithCategory", startTime);
                        return returnObj;
                    }
                }
            } catch (Exception e) {
                LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: ", e);
                throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: " + e.getMessage());
            } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentsWithCategory", startTime);
            return null;
        }

        /**
         * Returns a list containing filtered contents
         * @param categoryId
         * @return list containing filtered contents
         * @throws Exception
         */
        @SuppressWarnings("unchecked")
        public static List<Content> executeQueryForCategory(int categoryId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
            tenantConfigurator.getConstantsParameter();
            SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
            String tenantId = tenantConfigurator.getTenantId();
            
            List result = null;
            long startTime = System.currentTimeMillis();

            try {
                Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
                // Only direct children are read. Deeper descendants of categoryId are not
                // included.
                List<Category> resCatList = session.createQuery("Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID=" + categoryId).list();
                LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", "Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID=" + categoryId);
                Iterator listaDiCat = resCatList.iterator();
                String catList = "";
                while (listaDiCat.hasNext()) {
                    Category cat = (Category) listaDiCat.next();
                    catList += cat.getCategoryId() + ",";
                }
                String query = ""; 
                // catList is non-empty only when at least one visible leaf child was found.
                if (catList != null && catList.length() >= 1) {
                    // Cuts the string at the last comma. For example, "4,7," becomes "4,7".
                    catList = catList.substring(0, catList.lastIndexOf(','));
                    query = "Select distinct c from Content c,Category g, ContentCategory cc" +
                            " where g.categoryId = cc.category.categoryId" +
                            " and c.contentId = cc.content.contentId" +
                            " and g.categoryId in (" + catList + ")" +
                            " and c.contractEnd > current_timestamp" +
                            " and c.contractStart <= current_timestamp "+
                            " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                            "=c.contentId" +
                            " and cf.compId.platform=? and cf.isPublished='Y') " +
                            " order by c.contractStart DESC";
                } else {
                    query = "Select distinct c from Content c,Category g, ContentCategory cc" +
                            " where g.categoryId = cc.category.categoryId" +
                            " and c.contentId = cc.content.contentId" +
                            " and g.categoryId=" + categoryId +
                            " and c.contractEnd > current_timestamp" +
                            " and c.contractStart <= current_timestamp "+
                            " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                            "=c.contentId" +
                            " and cf.compId.platform=? and cf.isPublished='Y') ";
                    String queryOrderBy = " order by c.contractStart DESC";
                    
                    // The order type is taken from the requested category itself.
                    Category catActual = (Category) session.createQuery("Select cat from Category cat where cat.categoryId=" + categoryId).uniqueResult();
                    // If the category row does not exist, the default order by contract start
                    // descending is kept.
                    if(catActual!=null){
                        String contentOrderType = catActual.getContentOrderType();
                        queryOrderBy = getContentOrderBy(contentOrderType, tenantConfigurator);
                    }
                    query += queryOrderBy;
                    
                    LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", query);
                }
                LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", query);
                // Index 0 is the channel placeholder. This method returns an empty list when
                // nothing matches, not null.
                result = session.createQuery(query).setString(0, channel).list();
            } catch (Exception e) {
                LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
                throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
            } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
            LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
            return result;
        }
        
        
        /**
         * Accepts exactly the eight order types that getContentOrderBy maps, compared
         * case-insensitively. Null and any other value give false. Both methods must be changed
         * together so they stay in step.
         */
        private static boolean isValidContentOrderBy(String contentOrderType, TenantConfigurator tenantConfigurator){
            tenantConfigurator.getConstantsParameter();
            tenantConfigurator.getSystemMessages();
            tenantConfigurator.getTenantId();
            
            if(contentOrderType!=null){
                if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEDESC)) {
                    return true;
                }
            } 
            
            return false;
        }
        
        /**
         * Maps a content order type, compared case-insensitively, to an ORDER BY clause on alias
         * "c". Null or an unrecognised value falls back to contract start descending, the same as
         * CONTRSTARTDESC. The clause starts with a space so it can be appended directly to a query
         * ending in ")" or a space.
         */
        private static String getContentOrderBy(String contentOrderType, TenantConfigurator tenantConfigurator){
            tenantConfigurator.getConstantsParameter();
            /* DEFAULT. */
            String queryOrderBy =  " order by c.contractStart DESC";
            
            if(contentOrderType!=null){
                if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEASC)) {
                    queryOrderBy = " order by c.title ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEDESC)) {
                    queryOrderBy = " order by c.title DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTASC)) {
                    queryOrderBy = " order by c.contractStart ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTDESC)) {
                    queryOrderBy = " order by c.contractStart DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEASC)) {
                    queryOrderBy = " order by c.episode ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEDESC)) {
                    queryOrderBy = " order by c.episode DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEASC)) {
                    queryOrderBy = " order by c.lastBroadcastDate ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEDESC)) {
                    queryOrderBy = " order by c.lastBroadcastDate DESC";
                }
            } 
            return queryOrderBy;
        }
        
        
}
