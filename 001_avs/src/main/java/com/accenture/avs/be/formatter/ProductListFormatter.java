/*
 * Builds JSON product responses and also a map of product details keyed by solution offer. Four
 * static serializers copy a list of ready-made beans into an array, place it in a response wrapper
 * and serialize it with a default JsonConfig. A null or empty list still gives result code OK,
 * just without a result object, and any failure is logged and returns null. getProductMap turns
 * solution offers and their package price views into ProductByContentDetail beans through
 * loadProductBean. loadProductBean also parses an offer's profile string and fetches store ids per
 * platform from SdpProductDAO.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.ProductBean;
import com.accenture.avs.be.db.bean.ProductWithTPBean;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.dao.SdpProductDAO;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ProductByContentDetail;
import com.accenture.avs.be.json.bean.ProductByContentDetailWithTP;
import com.accenture.avs.be.json.bean.ProductByContentListDetail;
import com.accenture.avs.be.json.bean.ProductByContentResponse;
import com.accenture.avs.be.json.bean.ProductList;
import com.accenture.avs.be.json.bean.ProductListDetail;
import com.accenture.avs.be.json.bean.ProductListResponse;
import com.accenture.avs.be.json.bean.ProductListWithTP;
import com.accenture.avs.be.json.bean.ProductListWithTPResponse;
import com.accenture.avs.be.json.bean.ProductResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class ProductListFormatter extends FormatterOutput {

    public ProductListFormatter(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);        
    }

    /**
     * The beans are serialized exactly as given; nothing is mapped or filtered, and array order
     * follows list order.
     */
    public static Object bean2JSON(List<ProductBean> listOfProducts, TenantConfigurator tenantConfigurator) {
        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        ProductListResponse response = new ProductListResponse();
        // This is fetched outside the try, so a null configurator throws here instead of giving
        // the null return.
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        response.setResultCode("OK");

        try {
            if (listOfProducts != null && listOfProducts.size() > 0) {
                ProductList productList = new ProductList();
                ProductBean[] arrayOfProducts = new ProductBean[listOfProducts.size()];
                Iterator<ProductBean> productIterator = listOfProducts.iterator();
                int i = 0;
                while (productIterator.hasNext()) {                    
                    arrayOfProducts[i] = productIterator.next();                    
                    i++;
                }                
                productList.setProductDetails(arrayOfProducts);
                response.setResultObj(productList);
            }
            // When the list is empty the response still says OK and has only the result code set.
            returnJSON = JSONSerializer.toJSON(response, jsonConfig);
        } catch (Exception e) {
            LogUtil.writeErrorLog(ProductListFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            returnJSON = null;
        }
        return returnJSON;
    }
    
    /**
     * Follows the same copy-and-wrap pattern as bean2JSON, but for ProductByContentDetail items in
     * a ProductListDetail inside a ProductResponse.
     */
    public static Object beanJSON(List<ProductByContentDetail> listOfProducts, TenantConfigurator tenantConfigurator) {
        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        ProductResponse response = new ProductResponse();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        response.setResultCode("OK");
        
        try {
            if (listOfProducts != null && listOfProducts.size() > 0) {
                ProductListDetail productList = new ProductListDetail();
                ProductByContentDetail[] arrayOfProducts = new ProductByContentDetail[listOfProducts.size()];
                Iterator<ProductByContentDetail> productIterator = listOfProducts.iterator();
                int i = 0;
                while (productIterator.hasNext()) {                    
                    arrayOfProducts[i] = productIterator.next();                    
                    i++;
                }                
                productList.setProductDetail(arrayOfProducts);
                response.setResultObj(productList);
            }
            returnJSON = JSONSerializer.toJSON(response, jsonConfig);
        } catch (Exception e) {
            LogUtil.writeErrorLog(ProductListFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            returnJSON = null;
        }
        return returnJSON;
    }  
    
    
    /**
     * Follows the same copy-and-wrap pattern for ProductByContentDetailWithTP items in a
     * ProductByContentListDetail inside a ProductByContentResponse.
     */
    public static Object convertBeanToJSON(List<ProductByContentDetailWithTP> listOfProducts, TenantConfigurator tenantConfigurator) {
        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        ProductByContentResponse response = new ProductByContentResponse();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        response.setResultCode("OK");
        
        try {
            if (listOfProducts != null && listOfProducts.size() > 0) {
                ProductByContentListDetail productList = new ProductByContentListDetail();
                ProductByContentDetailWithTP[] arrayOfProducts = new ProductByContentDetailWithTP[listOfProducts.size()];
                Iterator<ProductByContentDetailWithTP> productIterator = listOfProducts.iterator();
                int i = 0;
                while (productIterator.hasNext()) {                    
                    arrayOfProducts[i] = productIterator.next();                    
                    i++;
                }                
                productList.setProductDetail(arrayOfProducts);
                response.setResultObj(productList);
            }
            returnJSON = JSONSerializer.toJSON(response, jsonConfig);
        } catch (Exception e) {
            LogUtil.writeErrorLog(ProductListFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            returnJSON = null;
        }
        return returnJSON;
    } 
    
    
    /**
     * Follows the same copy-and-wrap pattern for ProductWithTPBean items in a ProductListWithTP
     * inside a ProductListWithTPResponse.
     */
    public static Object beanToJSON(List<ProductWithTPBean> listOfProductsWithTP, TenantConfigurator tenantConfigurator) {
        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        ProductListWithTPResponse response = new ProductListWithTPResponse();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        response.setResultCode("OK");
        
        try {
            if (listOfProductsWithTP != null && listOfProductsWithTP.size() > 0) {                
                ProductListWithTP productListWithTP = new ProductListWithTP();
                ProductWithTPBean[] arrayOfProductsWithTP = new ProductWithTPBean[listOfProductsWithTP.size()];
                Iterator<ProductWithTPBean> productIterator = listOfProductsWithTP.iterator();
                int i = 0;
                while (productIterator.hasNext()) {                    
                    arrayOfProductsWithTP[i] = productIterator.next();                    
                    i++;
                }                
                productListWithTP.setProductDetails(arrayOfProductsWithTP);
                response.setResultObj(productListWithTP);
            }
            returnJSON = JSONSerializer.toJSON(response, jsonConfig);
        } catch (Exception e) {
            LogUtil.writeErrorLog(ProductListFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            returnJSON = null;
        }
        return returnJSON;
    } 
    
    
    /**
     * Keys are solution offer ids. If an id repeats, the detail built last replaces the earlier
     * one. Both lists must be non-null. Every detail takes its prices from the price views of its
     * own offer.
     */
    public Map<Long,ProductByContentDetail> getProductMap(List<SolutionOfferDetailsBean> listOfSolutionOfferDetails, 
    		List<PackagePriceView> listOfPackagePriceView, TenantConfigurator tenantConfigurator){

    	Iterator<SolutionOfferDetailsBean> it = listOfSolutionOfferDetails.iterator();

    	Map<Long,ProductByContentDetail> productMap  = new HashMap<Long, ProductByContentDetail>() ;

    	while(it.hasNext()){   

    		SolutionOfferDetailsBean solutionOfferDetailsBean = (SolutionOfferDetailsBean)it.next();    
    		ProductByContentDetail productBean = new ProductByContentDetail();  
    		// loadProductBean scans the whole price list for every offer, so the work grows with
    		// the number of offers times the number of price views.
    		loadProductBean(solutionOfferDetailsBean, productBean, listOfPackagePriceView, tenantConfigurator);
    		productMap.put(solutionOfferDetailsBean.getSolutionOfferID(), productBean);
    	}		
    	return productMap;
    }
    
    
    /**
     * Fills productBean in place. Non-recurring prices are summed over the views of its offer,
     * while the recurring price and currency come from the last of them. For example, NRC prices
     * 5.0 and 3.0 give itemPrice 8.0. An empty price list leaves the prices and currency unset.
     */
    private static void loadProductBean(SolutionOfferDetailsBean solutionOfferDetailsBean, 
    		ProductByContentDetail productBean, List<PackagePriceView> listOfPackagePriceView, TenantConfigurator tenantConfigurator){
    	Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
    	PackagePriceView packagePriceView;
    	while(it.hasNext()){   
    		packagePriceView = (PackagePriceView)it.next();
    		// Price views of other offers are skipped. Every view must have a non-null package
    		// view, and the ids are compared with equals, not ==.
    		if (!solutionOfferDetailsBean.getSolutionOfferID().equals(packagePriceView.getPackageView().getSolutionOfferId()))
    			continue;
    		// The null test lets the first matching view set the price, and every later matching
    		// view adds its NRC price to it.
    		if(productBean.getItemPrice() != null){
    			productBean.setItemPrice(productBean.getItemPrice() + packagePriceView.getNrcPrice());
    		}else{
    			productBean.setItemPrice(packagePriceView.getNrcPrice());
    		}    		
    		productBean.setItemRecurringPrice(packagePriceView.getRcPrice());
    		productBean.setCurrency(packagePriceView.getCurrency().getDescription());
    	}

		// The offer id must be non-null here, because toString is called on it.
		productBean.setItemId(solutionOfferDetailsBean.getSolutionOfferID().toString());
		productBean.setItemName(solutionOfferDetailsBean.getSolutionOfferName());
		productBean.setItemDescription(solutionOfferDetailsBean.getSolutionOfferDescription());

		if(solutionOfferDetailsBean.getSolutionOfferProfile() != null){
			// Segments are split on ';' and keys on '='. For example, "a=1;productType=X" gives
			// itemType "X". The key is matched case-insensitively, the last productType segment
			// wins, and a bare "productType" with no value leaves itemType unchanged.
			StringTokenizer profileTokenizer = new StringTokenizer(solutionOfferDetailsBean.getSolutionOfferProfile(), ";");
			while(profileTokenizer.hasMoreTokens()) {
				StringTokenizer subTokenizer = new StringTokenizer(profileTokenizer.nextToken(), "=");
				
				while(subTokenizer.hasMoreTokens()) {
					// Every token is tested as a key. On a match, the next token, if any, is taken
					// as the value.
					if("productType".equalsIgnoreCase(subTokenizer.nextToken()) && subTokenizer.hasMoreTokens()){
						productBean.setItemType(subTokenizer.nextToken());
					}
				}
			}
		}

		// The status type must be non-null. This call is outside the try, so a null throws out of
		// loadProductBean and out of getProductMap.
		productBean.setStatus(solutionOfferDetailsBean.getStatusType().getStatusName());

		if(solutionOfferDetailsBean.getStartDate() != null){			
			// Converts epoch milliseconds to seconds; for example 1500000000999 becomes
			// 1500000000. A null date leaves the field unset.
			productBean.setStartDate(solutionOfferDetailsBean.getStartDate().getTime() / 1000);
		}

		if(solutionOfferDetailsBean.getEndDate() != null){
			productBean.setEndDate(solutionOfferDetailsBean.getEndDate().getTime() / 1000);
		}			
		
		try {
			String externalID = "";
			// Platform names are compared case-insensitively. Only AppleStore and PlayStore lead
			// to a second DAO call for that offer's external id, and any other name is ignored.
			List<String> platform = SdpProductDAO.queryPlatform(solutionOfferDetailsBean.getSolutionOfferID(), tenantConfigurator);				
			Iterator ite = platform.iterator();
			while (ite.hasNext()) {
				String string = (String) ite.next();
				if(string.equalsIgnoreCase("AppleStore")){
					externalID = SdpProductDAO.setSolutionOfferExternal(solutionOfferDetailsBean.getSolutionOfferID(), string, tenantConfigurator);
					productBean.setAppleStoreId(externalID);
				} else if(string.equalsIgnoreCase("PlayStore")){
					externalID = SdpProductDAO.setSolutionOfferExternal(solutionOfferDetailsBean.getSolutionOfferID(), string, tenantConfigurator);
					productBean.setPlayStoreId(externalID);
				}				
			}	        
		} catch (Exception e) {
			// Any failure in the platform lookups, including a null platform list, is printed and
			// swallowed. The bean keeps every field set before the failure, including a store id
			// that was already assigned.
			e.printStackTrace();
		}
    }
}
