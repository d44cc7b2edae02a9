/*
 * Reads solution-offer data for one tenant through Hibernate. Each static method opens its own
 * session from the factory that HibernateUtil returns for the TenantConfigurator's tenant id. The
 * set-based readers take a comma-separated string of offer ids, parse each token as a Long, run
 * one query per id and append the rows to a single flat result list. Most failures are logged
 * through LogUtil and rethrown as a plain Exception prefixed with ERROR_BE_3022_DAO_QUERY.
 * getSolutionOfferByIdNamedQuery and getTechnicalPackageBySolutionOffer return null instead, and
 * getChildSolutionOffer rethrows the original exception.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.DiscountBean;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalId;
import com.accenture.avs.be.db.bean.SdpSolutionOfferView;
import com.accenture.avs.be.db.bean.SolutionOfferAdditionalAttributesBean;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.bean.SolutionOfferLogosBean;
import com.accenture.avs.be.db.bean.TechnicalPackageBean;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Holds only static methods and one static logger, so it is used without creating instances.
 */
public class SolutionOfferDAO {

	/**
	 * Only getTechnicalPackageBySolutionOffer writes through this logger; the other methods log
	 * through LogUtil, keyed by the class.
	 */
	public static Logger logger = Logger.getLogger(SolutionOfferDAO.class);	
	/**
	 * Returns the rows of the getSolutionIds named query for a positive userId, or of
	 * getSolutionIdsNotLogged for a null, zero or negative one. Both queries bind the tenant's
	 * NUM_OF_DAYS_To_BE_ADDED as NumOfDays.
	 */
	public static List<SolutionOfferDetailsBean> getSolutionIdsForUser(Long userId, String channel, String itemType, TenantConfigurator tenantConfigurator) throws Exception{
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		String productTypeTVOD = "";
		String productTypePPV = "";
		String productTypeSUBSCRIPTION = "";
		String productTypeBUNDLE_PPV = "";
		String productTypeBUNDLE_TVOD = "";
		
	    List <SolutionOfferDetailsBean> resultDTO= new ArrayList<SolutionOfferDetailsBean>();
		Session session =null;
		long startTime=System.currentTimeMillis();
		try 
		{	session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			Query query = null;				
			// The null test comes first so that unboxing userId for the comparison cannot throw
			// NullPointerException.
			if (userId!= null && userId>0){
				// The query parameter is bound as an int, so a userId above 2147483647 makes
				// parseInt throw NumberFormatException, which the catch below wraps.
				int id = Integer.parseInt(userId.toString());
				query = session.getNamedQuery("getSolutionIds").setParameter("userId", id).setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);
			} else{
				query = session.getNamedQuery("getSolutionIdsNotLogged").setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);
			}
			
			// Rows are copied one by one into resultDTO, so the caller receives its own ArrayList
			// rather than the list Hibernate returned.
			List<SolutionOfferDetailsBean> result = query.list();			
			Iterator<SolutionOfferDetailsBean> it = result.iterator();
		 	
			while(it.hasNext()){
				SolutionOfferDetailsBean solutionOfferDetailsBean = it.next();		 		
				  resultDTO.add(solutionOfferDetailsBean);
		 	  }
			
			LogUtil.writeInfoDaoLog(SolutionOfferDAO.class, "getSolutionIdsForUser","userId: "+userId);
		}
		
		catch (Exception e) {
			// Any failure, including the parse above, ends here. The new Exception carries only
			// the message text, made of the error prefix, the method name and the original
			// message, with no cause attached.
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getSolutionIdsForUser: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getSolutionIdsForUser: " + e.getMessage());
		} finally {
			// The session is closed on success and on failure; the null check covers the case
			// where openSession itself failed.
			if(session != null){
				session.close();			
			}
		}
	
		// The end-time log is reached only when the query succeeded, because the catch always
		// throws.
		LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getSolutionIdsForUser", startTime);
		return resultDTO;
	}	
	
	//FOR PRICINGFEED PRICE FETCHING LOGIC BASED ON RC/NRC FLAG
	public static List<PackagePriceView> getPriceForSetOfSolutionOfferIds(String solutionIds, TenantConfigurator tenantConfigurator) throws Exception{
				
		// Builds one PackagePriceView per recurring-charge row for each id in solutionIds. rcPrice
		// comes from that row's price catalog, and nrcPrice comes from a non-recurring row for the
		// same package. An empty string, or one holding only commas, gives no tokens and so ends
		// in the "No Price found" exception.
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

	    List <PackagePriceView> resultDTO= new ArrayList<PackagePriceView>();
		Session session1 =null;
		Session session2 =null;
		long startTime=System.currentTimeMillis();
		try 
		{			
			// StringTokenizer skips empty tokens, so "12,,34" yields 12 and 34. Spaces are kept,
			// so "12, 34" yields " 34", which Long.parseLong rejects; the catch then wraps that
			// error.
			StringTokenizer st = new StringTokenizer (solutionIds,",");
		 	
			while(st.hasMoreTokens()){
		 		Long offerId = Long.parseLong(st.nextToken());
		 	//CALL RC NAMED QUERY
				session1 = HibernateUtil.getSessionFactory(tenantId).openSession();
				Query rcQuery = session1.getNamedQuery("getRCPriceForSolutionOfferIds").setLong("solutionOfferIds", offerId);
				List <PackagePriceView>  rcResult = rcQuery.list();
				
				  //CALL NRC NAMED QUERY
				session2 = HibernateUtil.getSessionFactory(tenantId).openSession();
				Query nrcQuery = session2.getNamedQuery("getNRCPriceForSolutionOfferIds").setLong("solutionOfferIds", offerId);
				List <PackagePriceView> nrcResult = nrcQuery.list();
				
			/* Logic to Insert the NRC price to a common view  with the parameters of a RC price view  */
				
				Iterator<PackagePriceView> it = rcResult.iterator();
				
				
				// Results are driven by the RC rows, so a package that only has an NRC price
				// produces no entry.
				while (it.hasNext()) {

					PackagePriceView packagePriceViewDTO= new PackagePriceView();
					
					PackagePriceView packagePriceView = (PackagePriceView) it.next();
					
					packagePriceView.setRcPrice(packagePriceView.getPriceCatalog().getPrice());
					
					 // Every NRC row is scanned and package ids are compared by longValue, so
					 // equal ids held in distinct Long objects still match. If several NRC rows
					 // share a package, the last one's price is kept. Example: RC package 7 at 5,
					 // NRC package 7 at 2 and package 9 at 3 gives one entry, package 7 with rc 5
					 // and nrc 2; package 9 is dropped.
					 Iterator<PackagePriceView> it2 = nrcResult.iterator();
					 
					 while (it2.hasNext()) {

						 PackagePriceView nrcPackagePriceView = (PackagePriceView) it2.next();
					
						if (packagePriceView.getPackageView().getPackageId()
								.longValue() == nrcPackagePriceView
								.getPackageView().getPackageId().longValue())
							packagePriceView.setNrcPrice(nrcPackagePriceView
									.getPriceCatalog().getPrice());
				}
					 // The entry added is the RC query's own object, now carrying both prices; the
					 // PackagePriceView created at the top of the loop is replaced by it.
					 packagePriceViewDTO = packagePriceView;
				   
					 resultDTO.add(packagePriceViewDTO);
				}
				
				// Both sessions are closed only when the iteration finishes normally.
				session1.close(); 
				session2.close(); 
				
			}
			// This throw is caught by the catch below, so callers see it with the ERROR_BE_3022
			// prefix added.
			if(resultDTO.size()==0){
				throw new Exception("No Price found for the given SolutionOfferIds::"+solutionIds);
			}
			
			LogUtil.writeInfoDaoLog(SolutionOfferDAO.class, "getPriceForSetOfSolutionOfferIds","Solutions Ids: "+solutionIds);
		}
		catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getPriceForSetOfSolutionOfferIds: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPriceForSetOfSolutionOfferIds: " + e.getMessage());
		}
		
		LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getPriceForSetOfSolutionOfferIds", startTime);
			return resultDTO;
	}
	
	
	/**
	 * For each comma-separated id, runs the getDiscountForSolutionOfferIds named query in a fresh
	 * session and appends every DiscountBean it returns, unchanged. The method throws when no id
	 * produced any discount.
	 */
	public static List<DiscountBean> getDiscountForSetOfSolutionOfferIds( String subSolutionOfferIds , TenantConfigurator tenantConfigurator) throws Exception{
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

	    List <DiscountBean> resultDTO= new ArrayList<DiscountBean>();
		Session session =null;
		long startTime=System.currentTimeMillis();
		try 
		{			
			StringTokenizer st = new StringTokenizer (subSolutionOfferIds,",");
		 	
			while(st.hasMoreTokens()){
				DiscountBean discountBeanDTO = new DiscountBean();
		 		Long offerId = Long.parseLong(st.nextToken());
		 	
				session = HibernateUtil.getSessionFactory(tenantId).openSession();
				Query query = session.getNamedQuery("getDiscountForSolutionOfferIds").setLong("subSolutionOfferIds", offerId);
				List <DiscountBean> result = query.list();			
				Iterator<DiscountBean> it = result.iterator();
			 	
				while(it.hasNext()){	
					discountBeanDTO=it.next();
					resultDTO.add(discountBeanDTO);
			 	  }
				
				session.close(); 
			}
			
			// An empty input string or offers without discounts both reach this exception, which
			// the catch then wraps.
			if(resultDTO.size()==0){
				throw new Exception("No Discount found for the given SolutionOfferIds::"+subSolutionOfferIds);
			}
			LogUtil.writeInfoDaoLog(SolutionOfferDAO.class, "getDiscountForSetOfSolutionOfferIds","Solutions Ids: "+subSolutionOfferIds);
		}
		catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getDiscountForSetOfSolutionOfferIds: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getDiscountForSetOfSolutionOfferIds: " + e.getMessage());
		}
		LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getDiscountForSetOfSolutionOfferIds", startTime);
		return resultDTO;
	}
/**
 * For each comma-separated id, runs native SQL against sdp_solution_offer_external_id_view and
 * builds one SdpSolutionOfferExternalId per row, tagged with that offer id.
 */
public static List<SdpSolutionOfferExternalId> getDeviceInfoForSetOfSolutionOfferIds(String solutionIds, TenantConfigurator tenantConfigurator) throws Exception{
			
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			String tenantId = tenantConfigurator.getTenantId();
			
		    List <SdpSolutionOfferExternalId> resultDTO= new ArrayList<SdpSolutionOfferExternalId>();
			Session session1 =null;
			long startTime=System.currentTimeMillis();
			try 
			{			
				StringTokenizer st = new StringTokenizer (solutionIds,",");
			 	
				while(st.hasMoreTokens()){
			 		Long offerId = Long.parseLong(st.nextToken());
			 	    session1 = HibernateUtil.getSessionFactory(tenantId).openSession();
					try {
						
						String query="select soei.EXTERNAL_PLATFORM_NAME,soei.EXTERNAL_ID from sdp_solution_offer_external_id_view soei where soei.SOLUTION_OFFER_ID="+offerId;

						SQLQuery resultQuery=session1.createSQLQuery(query);
							
							// A native query selecting two columns returns each row as an Object[]
							// in select order, so row[0] is EXTERNAL_PLATFORM_NAME and row[1] is
							// EXTERNAL_ID.
							List resultData=resultQuery.list();
						
							Iterator it = resultData.iterator();
							Object[] row = null;
							
							while(it.hasNext())
							{
								row = (Object[])it.next();
								
								SdpSolutionOfferExternalId sdpSolutionOfferExternalId=new SdpSolutionOfferExternalId();

								sdpSolutionOfferExternalId.setSolutionOfferID(offerId);
								// A null column skips its setter, leaving that bean field at
								// whatever default the bean has.
								if(row[0]!=null ) {
									sdpSolutionOfferExternalId.setExternalPlatformName(row[0].toString());
								}
								
								if(row[1]!=null ) {
									sdpSolutionOfferExternalId.setExternalID(row[1].toString());
								}
								resultDTO.add(sdpSolutionOfferExternalId);
							}
						}
					
						catch (Exception e) {
							// The error is logged here and rethrown unchanged; the outer catch
							// then logs it a second time and wraps it.
							LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+"getDeviceInfoForSetOfSolutionOfferIds", e);
							throw e;
						} finally {
							// This finally closes the tenant's session factory after every offer
							// id, on success or failure, before session1.close() runs.
							HibernateUtil.getSessionFactory(tenantId).close();
						}
					session1.close();
			}
			}
			catch (Exception e) {
				HibernateUtil.getSessionFactory(tenantId).close();
				LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getDeviceInfoForSetOfSolutionOfferIds: ", e);
				throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getDeviceInfoForSetOfSolutionOfferIds: " + e.getMessage());
			}
			LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getDeviceInfoForSetOfSolutionOfferIds", startTime);
				return resultDTO;
		}
	
	
/**
 * For each comma-separated id, joins the offer view with the solution view and maps the thirteen
 * selected columns, by position, onto one SolutionOfferAdditionalAttributesBean per row.
 */
public static List<SolutionOfferAdditionalAttributesBean> getAdditionalInfoForSetOfSolutionOfferIds(String solutionIds, TenantConfigurator tenantConfigurator) throws Exception{
	
	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	String tenantId = tenantConfigurator.getTenantId();

	
    List <SolutionOfferAdditionalAttributesBean> resultDTO= new ArrayList<SolutionOfferAdditionalAttributesBean>();
	Session session1 =null;
	long startTime=System.currentTimeMillis();
	try 
	{			
		StringTokenizer st = new StringTokenizer (solutionIds,",");
	 	
		while(st.hasMoreTokens()){
	 		Long offerId = Long.parseLong(st.nextToken());
	 	    
			session1 = HibernateUtil.getSessionFactory(tenantId).openSession();
			try {
					// The column order here fixes the row indexes used below. For example, index 4
					// is SOLUTION_OFFER_PRIORITY and index 12, SOLUTION_NAME, is stored as
					// packageGroup.
					String query="select sov.SOLUTION_OFFER_TITLE,sov.SOLUTION_OFFER_TYPE,sov.SOLUTION_OFFER_SUB_TYPE,sov.SOLUTION_OFFER_PACKAGE_TYPE,sov.SOLUTION_OFFER_PRIORITY,sov.SOLUTION_OFFER_TERRITORY,sov.SOLUTION_OFFER_PRIMARY_IMAGE,sov.SOLUTION_OFFER_SECONDARY_IMAGE,sov.SOLUTION_OFFER_DETAIL_IMAGE,sov.SOLUTION_OFFER_PRIMARY_DESCRIPTION,sov.SOLUTION_OFFER_SECONDARY_DESCRIPTION,sov.SOLUTION_OFFER_LONGDESCRIPTION,sv.SOLUTION_NAME from sdp_solution_offer_view sov,sdp_solution_view sv where sov.SOLUTION_OFFER_ID="+offerId+" and sov.SOLUTION_ID = sv.SOLUTION_ID";
				SQLQuery resultQuery=session1.createSQLQuery(query);
				List resultData=resultQuery.list();
			
				Iterator it = resultData.iterator();
				Object[] row = null;
				SolutionOfferAdditionalAttributesBean solutionOfferAdditionalAttributesBean=null;
				
				while(it.hasNext())
				{
					row = (Object[])it.next();
					
					solutionOfferAdditionalAttributesBean=new SolutionOfferAdditionalAttributesBean();

					solutionOfferAdditionalAttributesBean.setSolutionOfferID(offerId);
					if(row[0]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferTitle(row[0].toString());
					}
					if(row[1]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferType(row[1].toString());
					}
					if(row[2]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferSubType(row[2].toString());
					}
					if(row[3]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferPackageType(row[3].toString());
					}
					if(row[4]!=null ) {
						// Priority is rebuilt from its string form, so a value whose text is not
						// an integer, such as "2.5", throws NumberFormatException; it is logged
						// and wrapped like any other query failure.
						solutionOfferAdditionalAttributesBean.setSolutionOfferPriority(new Integer(row[4].toString()));
					}
					if(row[5]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferTerritory(row[5].toString());
					}
					if(row[6]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferPrimaryImage(row[6].toString());
					}
					if(row[7]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferSecondaryImage(row[7].toString());
					}
					if(row[8]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferDetailImage(row[8].toString());
					}
					if(row[9]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferPrimaryDescription(row[9].toString());
					}
					if(row[10]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferSecondaryDescription(row[10].toString());
					}
					if(row[11]!=null ) {
						solutionOfferAdditionalAttributesBean.setSolutionOfferLongdescription(row[11].toString());
					}
					if(row[12]!=null ) {
						solutionOfferAdditionalAttributesBean.setPackageGroup(row[12].toString());
				}
					resultDTO.add(solutionOfferAdditionalAttributesBean);
					 }
				}
			
				catch (Exception e) {
					LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+"getAdditionalInfoForSetOfSolutionOfferIds", e);
					throw e;
				} finally {
					// As in the device-info reader, the session factory is closed after each id,
					// and an inner failure is logged both here and by the outer catch.
					HibernateUtil.getSessionFactory(tenantId).close();
				}
			session1.close();
	}
	}
	catch (Exception e) {
		HibernateUtil.getSessionFactory(tenantId).close();
		LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getAdditionalInfoForSetOfSolutionOfferIds: ", e);
		throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getAdditionalInfoForSetOfSolutionOfferIds: " + e.getMessage());
	}
	LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getAdditionalInfoForSetOfSolutionOfferIds", startTime);
		return resultDTO;
}
/**
 * For each comma-separated id, reads attribute name, value and group rows from
 * sdp_solution_offer_data_view into one SolutionOfferLogosBean per row, tagged with the offer id.
 */
public static List<SolutionOfferLogosBean> getLogoInfoForSetOfSolutionOfferIds(String solutionIds, TenantConfigurator tenantConfigurator) throws Exception{
	
	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	String tenantId = tenantConfigurator.getTenantId();
	
	
    List <SolutionOfferLogosBean> resultDTO= new ArrayList<SolutionOfferLogosBean>();
	Session session1 =null;
	long startTime=System.currentTimeMillis();
	try 
	{			
		StringTokenizer st = new StringTokenizer (solutionIds,",");
	 	
		while(st.hasMoreTokens()){
	 		Long offerId = Long.parseLong(st.nextToken());
	 	    session1 = HibernateUtil.getSessionFactory(tenantId).openSession();
	 	
			try {
					String query="select sod.ATTRIBUTE_NAME,sod.ATTRIBUTE_VALUE,sod.ATTRIBUTE_GROUP from sdp_solution_offer_data_view sod where sod.SOLUTION_OFFER_ID="+offerId;
				    SQLQuery resultQuery=session1.createSQLQuery(query);
					
					List resultData=resultQuery.list();
				
					Iterator it = resultData.iterator();
					Object[] row = null;
					SolutionOfferLogosBean solutionOfferLogosBean = null;
				
					
					
					while(it.hasNext())
					{
						row = (Object[])it.next();
						solutionOfferLogosBean= new SolutionOfferLogosBean();
						solutionOfferLogosBean.setSolutionOfferID(offerId);
						// Indexes follow the select list: 0 is ATTRIBUTE_NAME, 1 is
						// ATTRIBUTE_VALUE and 2 is ATTRIBUTE_GROUP. Null columns leave the
						// matching field unset.
						if(row[0]!=null ) {
							solutionOfferLogosBean.setName(row[0].toString());
						}			
						if(row[1]!=null ) {
							solutionOfferLogosBean.setValue(row[1].toString());
						}
						if(row[2]!=null ) {
							solutionOfferLogosBean.setGroupName(row[2].toString());
						}
						resultDTO.add(solutionOfferLogosBean);
					}
				}
			
				catch (Exception e) {
					LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+"getLogoInfoForSetOfSolutionOfferIds", e);
					throw e;
				} finally {
					HibernateUtil.getSessionFactory(tenantId).close();
				}
			session1.close();    
	}
	}
	catch (Exception e) {
		HibernateUtil.getSessionFactory(tenantId).close();
		LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getLogoInfoForSetOfSolutionOfferIds: ", e);
		throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getLogoInfoForSetOfSolutionOfferIds: " + e.getMessage());
	}
	LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getLogoInfoForSetOfSolutionOfferIds", startTime);
		return resultDTO;
}
	
	/**
	 * For each comma-separated id, returns the technical packages whose external_id equals an
	 * offer_id linked to that solution offer through Sdp_package_view. Each row becomes one
	 * TechnicalPackageBean whose itemId is the offer id.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public static  List<TechnicalPackageBean> getTechPackInfoForSetOfSolutionOfferIds(String solutionIds, TenantConfigurator tenantConfigurator) throws Exception{
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();	

		 List<TechnicalPackageBean>  techPackBeanList = new ArrayList<TechnicalPackageBean>();
		 Session session1 = null;
		 List resultObj = null;
		 long startTime=System.currentTimeMillis();
			try 
			{			
				StringTokenizer st = new StringTokenizer (solutionIds,",");
			 	
				while(st.hasMoreTokens()){
			 		Long offerId = Long.parseLong(st.nextToken());
			 	    session1 = HibernateUtil.getSessionFactory(tenantId).openSession();
				
				// The subquery joins the package view to the offer view on solution_offer_id and
				// restricts it to the current offer, so the outer query sees only that offer's
				// offer_ids.
				String query="select tp.package_id,tp.package_name FROM technical_package tp WHERE tp.external_id in(select spv.offer_id from Sdp_package_view spv,sdp_solution_offer_view ssov where ssov.solution_offer_id=spv.solution_offer_id and ssov.solution_offer_id="+offerId+")";
	
				 SQLQuery resultQuery = session1.createSQLQuery(query); 
				 resultObj = resultQuery.list();	
				 int len=resultObj.size();
				 Object[] rows = null;
				 
				 Iterator it = resultObj.iterator();			 
				while(it.hasNext()){
					rows = (Object[])it.next();
					TechnicalPackageBean techPackBeanList1=new TechnicalPackageBean();
					
					techPackBeanList1.setItemId(offerId);
			   if(rows[0]!=null ) {
				  // The id goes through toString before parsing, so numeric column types such as
				  // BigDecimal work as long as the value is whole; "5.0" would throw
				  // NumberFormatException.
				  techPackBeanList1.setTechPackageId(new Long(rows[0].toString()));
			   }
				if(rows[1]!=null ) {
			   	  // The cast requires the driver to return package_name as a String; any other
			   	  // type throws ClassCastException, which the outer catch wraps.
			   	  techPackBeanList1.setTechPackageName((String)rows[1]);
				}
				techPackBeanList.add(techPackBeanList1);
				}
				// Unlike the sibling readers, there is no per-offer try here, so a failure goes
				// straight to the outer catch.
				session1.close();
			}
			}
			catch (Exception e) {
				HibernateUtil.getSessionFactory(tenantId).close();
				LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getTechPackInfoForSetOfSolutionOfferIds: ", e);
				throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getTechPackInfoForSetOfSolutionOfferIds: " + e.getMessage());
			}
			LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getTechPackInfoForSetOfSolutionOfferIds", startTime);
			return techPackBeanList;	
	}
	
	/**
	 * Loads one SolutionOfferDetailsBean through the getSolutionOfferById named query, with the id
	 * bound to positional parameter 0. The method returns null both when no row exists and when
	 * any exception occurs, so a caller cannot tell the two apart.
	 */
	@SuppressWarnings("unused")
	public static SolutionOfferDetailsBean getSolutionOfferByIdNamedQuery(Long solutionOfferId, TenantConfigurator tenantConfigurator)
			throws Exception {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		Session session = null;
		SolutionOfferDetailsBean resultObj = null;
		long startTime = System.currentTimeMillis();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Query query = session.getNamedQuery("getSolutionOfferById");
			query.setLong(0, solutionOfferId);
			// Hibernate's uniqueResult throws when more than one row matches; that also ends in
			// the catch and a null result.
			resultObj = (SolutionOfferDetailsBean) query.uniqueResult();
			if (resultObj != null) {
				// Only the found-row path closes the tenant's session factory before returning.
				HibernateUtil.getSessionFactory(tenantId).close();
				return resultObj;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SolutionOfferDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " getSolutionOfferById: ", e);
			return null;
		} finally {
			// Because the end-time log sits in finally, it is written on every path, including
			// both returns and the failure case.
			LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, " getSolutionOfferById:", startTime);
		}
	}
	
	/**
	 * Returns the external ids of offers packaged into the given solution offer that start with
	 * PKG, with their first four characters removed. The method declares no exceptions; a query
	 * failure is logged and gives null.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getTechnicalPackageBySolutionOffer(Long solutionOffer, TenantConfigurator tenantConfigurator) {
			
		String methodName = "getTechnicalPackageBySolutionOffer";
		List<String> techPacksPKG = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		// The session is opened before the try, so a failure while opening it leaves the method as
		// an exception instead of becoming a null result.
		Session session =HibernateUtil.getSessionFactory(tenantId).openSession();
		LogUtil.commonDebugLog(logger, methodName, "PARAM solutionOffer: " + solutionOffer );
		
		try {			
			Query queryObj = null;
			// This is HQL over mapped entity names. In LIKE, an underscore matches any single
			// character, so 'PKG_%' accepts any value of at least four characters that starts with
			// PKG.
			String query = "select o.externalID from SdpPackageView p, SdpOfferView o where p.offerID = o.offerID and o.externalID like 'PKG_%' and p.solutionOfferID = ?";
			queryObj = session.createQuery(query);
			queryObj.setLong(0, solutionOffer);
			techPacksPKG =  queryObj.list();
			
			if(techPacksPKG != null){
				List<String> techPacks = new ArrayList<String>();
				Iterator iterator = techPacksPKG.iterator();
				while (iterator.hasNext()) {
					// substring(4) drops the first four characters, so "PKG_SPORTS" becomes
					// "SPORTS". A value shorter than four characters cannot pass the LIKE filter,
					// so it never reaches this call.
					String string = iterator.next().toString().substring(4);
					techPacks.add(string);
				}
				// techPacks was just created, so this branch returns the list, which is empty when
				// no package matched.
				if(techPacks != null){
					return techPacks;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, " ERROR: ", e);
		} finally {
			// The tenant's session factory is closed on every path, including the successful
			// return inside the try.
			HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		// Every successful path returns inside the try, so this line and the final null return run
		// only after the catch has logged a failure.
		LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, methodName, startTime);
		
		return null;
	}
	
	
	/**
	 * Returns the SdpSolutionOfferView entities whose parentSolutionOfferID equals parentItemId,
	 * exactly as Hibernate lists them. Errors are logged and rethrown unwrapped rather than as a
	 * new Exception.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static List<SdpSolutionOfferView> getChildSolutionOffer(Long parentItemId, TenantConfigurator tenantConfigurator) throws Exception
	{		
			
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		Session session =null;
		List<SdpSolutionOfferView> returnObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			String query="select ssov from SdpSolutionOfferView ssov where ssov.parentSolutionOfferID="+parentItemId;
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			

			Query query1 = session.createQuery(query);
			returnObj=query1.list();
			// Both branches return the same reference, so an empty result reaches the caller as an
			// empty list.
			if(returnObj!=null && returnObj.size()>0){
				return returnObj;
			}else{
				return returnObj;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getChildSolutionOffer",e);
			throw e;
		} finally {
			// The tenant's session factory is closed after every call, whether it succeeds or
			// fails.
			HibernateUtil.getSessionFactory(tenantId).close();
		}
				
	}
	/**
	 * Follows the same flow as getSolutionIdsForUser, but uses the geo-filter named queries, which
	 * also bind countryCode alongside userId and NumOfDays.
	 */
	public static List<SolutionOfferDetailsBean> getSolutionIdsForUserGeoFilter(Long userId, String channel, String itemType, String countryCode, TenantConfigurator tenantConfigurator) throws Exception{
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
				
	    List <SolutionOfferDetailsBean> resultDTO= new ArrayList<SolutionOfferDetailsBean>();
		Session session =null;
		long startTime=System.currentTimeMillis();
		try 
		{	session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			Query query = null;				
			// The same positive-userId test and int conversion as in getSolutionIdsForUser choose
			// between the logged-in and not-logged-in query; a userId that overflows int is
			// wrapped by the catch.
			if (userId!= null && userId>0){
				int id = Integer.parseInt(userId.toString());
				query = session.getNamedQuery("getSolutionIdsUsingGeoFilter").setParameter("userId", id).setParameter("countryCode", countryCode).setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);
			} else{
				query = session.getNamedQuery("getSolutionIdsNotLoggedUsingGeoFilter").setParameter("countryCode", countryCode).setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);
			}
			
			List<SolutionOfferDetailsBean> result = query.list();			
			Iterator<SolutionOfferDetailsBean> it = result.iterator();
		 	
			while(it.hasNext()){
				SolutionOfferDetailsBean solutionOfferDetailsBean = it.next();		 		
				  resultDTO.add(solutionOfferDetailsBean);
		 	  }
			
			LogUtil.writeInfoDaoLog(SolutionOfferDAO.class, "getSolutionIdsForUserGeoFilter","userId: "+userId);
		}
		
		catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SolutionOfferDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getSolutionIdsForUserGeoFilter: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getSolutionIdsForUserGeoFilter: " + e.getMessage());
		} finally {
			// The session is closed in finally on every path; the end-time log below is reached
			// only on success.
			if(session != null){
				session.close();			
			}
		}
	
		LogUtil.writeInfoEndDaoLog(SolutionOfferDAO.class, "getSolutionIdsForUserGeoFilter", startTime);
		return resultDTO;
	}	
	
}
