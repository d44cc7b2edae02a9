/*
 * Runs the product-by-content lookup against the data layer for a fixed tenant, user, content id,
 * type and platform. It fetches the solution offer ids for the content, loads each offer's
 * details, and passes them to ProductListFormatter to build a product map and its JSON form. No
 * value is asserted, so the test passes whenever none of these calls throws. The class also has
 * its own getProductMap and loadProductBean, which turn offer details and package prices into
 * ProductByContentDetail beans keyed by solution offer id.
 */
package com.accenture.avs.junit.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.dao.SdpProductDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.formatter.ProductListFormatter;
import com.accenture.avs.be.json.bean.ProductByContentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import junit.framework.TestCase;

import org.junit.Test;

public class GetProductByContentTest extends TestCase{
	
	/**
	 * The tenant id is set on this configurator at the start of test, before any DAO call uses it.
	 */
	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	
	String channel = "PCTV";
	Long userID = 2605580L;
	String contentId = "1260007";
	String type = "LIVE";
	
	
	String tenantId = "tenant1";
	
  @Test
	public void test() throws Exception
	{	
	
		tenantConfigurator.setTenantId(tenantId);
		// The calls below use the field that got tenantId.
		TenantConfigurator tenantConfigurator = this.tenantConfigurator;
		List<SolutionOfferDetailsBean> listOfSolutionOfferDetails= new ArrayList<SolutionOfferDetailsBean>();
		SolutionOfferDetailsBean solutionDetails = new SolutionOfferDetailsBean();
		ProductListFormatter productListFormatter = new ProductListFormatter(tenantConfigurator);
		 String result = "";
		
		// This list is passed to the formatter empty, so no package prices feed the products built
		// in test.
		List<PackagePriceView> listOfPackagePriceView = new ArrayList<PackagePriceView>();
		List<Long> solutionOfferIDs = SdpProductDAO.getSolutionOfferList(contentId, userID, type,tenantConfigurator);
		
		// A null or empty id list leaves the offer list empty; offers whose detail lookup returns
		// null are dropped.
		if(solutionOfferIDs!=null && solutionOfferIDs.size()>0){
			for (int i=0; i<solutionOfferIDs.toArray().length; i++)
			{
				solutionDetails = SolutionOfferDAO.getSolutionOfferByIdNamedQuery((Long)solutionOfferIDs.toArray()[i],tenantConfigurator);
				if(solutionDetails!=null)
				{
					listOfSolutionOfferDetails.add(solutionDetails);					

				}
			}
		}						
		Map<Long,ProductByContentDetail> productMap= productListFormatter.getProductMap(listOfSolutionOfferDetails,listOfPackagePriceView,tenantConfigurator);
		Object objReturn = ProductListFormatter.beanJSON(new ArrayList(productMap.values()),tenantConfigurator);
		result= objReturn.toString();
		
	}
	
	
	/**
	 * Builds one bean per offer, keyed by solution offer id, and loads every bean with the same
	 * price list. A duplicate id replaces the earlier bean, so the map can hold fewer entries than
	 * the list.
	 */
	public Map<Long,ProductByContentDetail> getProductMap(List<SolutionOfferDetailsBean> listOfSolutionOfferDetails,List<PackagePriceView> listOfPackagePriceView,TenantConfigurator tenantConfigurator) 
	{
		Iterator<SolutionOfferDetailsBean> it = listOfSolutionOfferDetails.iterator();
		SolutionOfferDetailsBean solutionOfferDetailsBean = null;
		ProductByContentDetail productBean = null;
		Map<Long,ProductByContentDetail> productMap= new HashMap<Long,ProductByContentDetail>();
		
		while ( it.hasNext() )
		{
			solutionOfferDetailsBean = it.next();
			productBean = new ProductByContentDetail();
			loadProductBean(solutionOfferDetailsBean,productBean,listOfPackagePriceView,tenantConfigurator);
			
			productMap.put(solutionOfferDetailsBean.getSolutionOfferID(),productBean);	
			
		}
	
		
		return productMap;

		
	}
	
	private static void loadProductBean(SolutionOfferDetailsBean solutionOfferDetailsBean, ProductByContentDetail productBean, List<PackagePriceView> listOfPackagePriceView,TenantConfigurator tenantConfigurator) 
	{
		// Each price view adds its NRC price to the item price, so NRC prices 5 and 3 give 8.
		// Recurring price and currency are overwritten each time, so the last view wins. An empty
		// list leaves all three unset.
		Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
		while ( it.hasNext() )
		{
			PackagePriceView packagePriceView = it.next();
			if(productBean.getItemPrice() != null)
				productBean.setItemPrice(productBean.getItemPrice()+packagePriceView.getNrcPrice());
			else
				productBean.setItemPrice(packagePriceView.getNrcPrice());
			productBean.setItemRecurringPrice(packagePriceView.getRcPrice());
			productBean.setCurrency(packagePriceView.getCurrency().getDescription());
		}
		
		productBean.setItemId(solutionOfferDetailsBean.getSolutionOfferID().toString());
		productBean.setItemName(solutionOfferDetailsBean.getSolutionOfferName());
		productBean.setItemDescription(solutionOfferDetailsBean.getSolutionOfferDescription());
		
		if(solutionOfferDetailsBean.getSolutionOfferProfile() != null)
		{
			// The profile is parsed as "key=value;key=value". Only a productType pair sets the
			// item type. A trailing productType with no value leaves the item type
			// unset.
			StringTokenizer profileTokenizer = new StringTokenizer(solutionOfferDetailsBean.getSolutionOfferProfile(),";");
			while (profileTokenizer.hasMoreTokens()) 
			{
				StringTokenizer subTokenizer = new StringTokenizer(profileTokenizer.nextToken(), "=");
				while (subTokenizer.hasMoreTokens()) 
				{				
					if("productType".equalsIgnoreCase(subTokenizer.nextToken()) && subTokenizer.hasMoreTokens())
						productBean.setItemType(subTokenizer.nextToken());
				}
			}
		}
			
		productBean.setStatus(solutionOfferDetailsBean.getStatusType().getStatusName());
		
		// Dates are stored as whole seconds, and integer division drops the milliseconds, so 1500
		// ms becomes 1.
		if(solutionOfferDetailsBean.getStartDate()!=null)
			productBean.setStartDate(solutionOfferDetailsBean.getStartDate().getTime() / 1000);
		if(solutionOfferDetailsBean.getEndDate()!=null)
			productBean.setEndDate(solutionOfferDetailsBean.getEndDate().getTime() / 1000);
		
		// Store ids come from the offer's platform list: AppleStore and PlayStore, matched
		// ignoring case, each fetch their external id, and other platforms are skipped. Any
		// exception, including one from a null list, is printed and swallowed, and the fields set
		// above stay in place.
		try {
			String externalID="";
			List<String> platform = SdpProductDAO.queryPlatform(solutionOfferDetailsBean.getSolutionOfferID(),tenantConfigurator);
			for (Iterator iterator = platform.iterator(); iterator.hasNext();) {
				String string = (String) iterator.next();
				
				if(string.equalsIgnoreCase("AppleStore"))
							{externalID = SdpProductDAO.setSolutionOfferExternal(solutionOfferDetailsBean.getSolutionOfferID(),string,tenantConfigurator);
					productBean.setAppleStoreId(externalID);
				}
				else if(string.equalsIgnoreCase("PlayStore"))
						{externalID = SdpProductDAO.setSolutionOfferExternal(solutionOfferDetailsBean.getSolutionOfferID(),string,tenantConfigurator);
					productBean.setPlayStoreId(externalID);
					}
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
