/*
 * Computes prices for catalogue items: video items, pay-per-view events, solution offers (with or
 * without a country filter) and bundles. Each public method logs its arguments, reads price rows
 * through the DAO classes and folds them into an ItemPrice or SolutionOffer. A null item id yields
 * either null or an ItemPrice with null prices. For VOD and PPV, a SDP_ENABLED value of "N" or a
 * null user sends the lookup to the content or PPV tables; otherwise per-user price and discount
 * rows are scanned and the lowest positive discounted price is kept. Private helpers parse
 * external ids, search offer arrays and round amounts to two decimals.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.component.DiscountSelectorEngine;
import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.component.Offer;
import com.accenture.avs.be.component.SolutionOffer;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.DiscountPriceInfoBean;
import com.accenture.avs.be.db.bean.ProductPriceInfoBean;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.PpvDAO;
import com.accenture.avs.be.db.dao.SdpDiscountDAO;
import com.accenture.avs.be.db.dao.SdpProductDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and no state; the one shared value touched is the tenant's
 * ConstantsParameter, which getContentPrice may write to.
 */
public class PaymentGatewayUtil{

	/**
	 * Prices a video item and returns an ItemPrice whose price, discounted price and currency are
	 * set on every path that does not throw. The currency defaults to "EUR" and is replaced only
	 * by rows read from the SDP tables.
	 */
	public static Object getContentPrice( String itemId, Long userId, TenantConfigurator  tenantConfigurator ) throws Exception { 
		ItemPrice result = null;
		Content content = null;
		Long price= null;
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		Double priceDble = new Double(0.0);
		Double discountedPriceLong = new Double(0.0);
		String currency = "EUR";
		// SDP_ENABLED decides which source is used; any value other than "N", or null, uses the
		// SDP tables whenever a user id is given.
		String sdpEnabled = constantsParameter.SDP_ENABLED;
		try
		{
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getVODPrice param - itemId: " + itemId);	
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getVODPrice paran - userId: " + userId);
			// A scale factor of 0 would make the division in the non-SDP branch divide by zero.
			// The replacement 1 is written back into the tenant's ConstantsParameter, so every
			// later caller sharing that object also sees 1.
			if (constantsParameter.PRICE_SCALE_FACTOR == 0)
				constantsParameter.PRICE_SCALE_FACTOR = 1;
			if (itemId == null)
			{
				// A null item id still returns an ItemPrice, with both prices null and the default
				// currency.
				discountedPriceLong = null;
				priceDble = null;
			}
			else if ((sdpEnabled != null && sdpEnabled.equalsIgnoreCase("N")) || userId == null )
			{
				content = ContentDAO.getContent(itemId,tenantConfigurator);
				price = ContentUtil.getPrice(content,tenantConfigurator);
				// The stored price is an integer in scaled units: a price of 1500 with a scale
				// factor of 100 gives 15.0. With no discount source on this path, the discounted
				// price equals the price.
				priceDble = new Double(price.doubleValue()/constantsParameter.PRICE_SCALE_FACTOR);
				discountedPriceLong = priceDble;
				LogUtil.writeCommonLog("DEBUG", PaymentGatewayUtil.class, "INTERNAL", "getVODPrice paran - price: " + price);

			}
			else
			{
				//Line from SDP
				String sdpExternalId = "VOD_"+ itemId;
				List<Object[]> listPriceAndDiscount = null;
				// The external id is the item id prefixed with "VOD_", so item 123 is looked up as
				// "VOD_123" for this user.
				listPriceAndDiscount = SdpDiscountDAO.getListPriceAndDiscountByExternalIdAndUserId(sdpExternalId, userId,tenantConfigurator);
				if (listPriceAndDiscount != null && listPriceAndDiscount.size() > 0){
					//Vuol dire che c'è uno sconto
					Double lowerDiscountedPrice = new Double(0.0);
					Iterator<Object[]>  pricesAndDiscountIterator= listPriceAndDiscount.iterator();
					while( pricesAndDiscountIterator.hasNext())
					{
						Object[] currRec = pricesAndDiscountIterator.next();
						// Row layout for this query: index 3 is the absolute discount, 4 the
						// percentage discount, 7 the list price and 9 the currency. These
						// positions must match the DAO's select list.
						String externalID = (String)currRec[2];
						Double discountAbsNRC = (Double)currRec[3];
						Double discountPercNRC = (Double)currRec[4];
						priceDble= (Double)currRec[7];
						currency = (String)currRec[9];
						Double discountpriceTemp = new Double(0.0);
						// getDiscountedPrice returns 0.0 when a row gives no usable discount, so 0
						// means "no discount" in the selection below.
						discountpriceTemp = getDiscountedPrice(discountAbsNRC, discountPercNRC, priceDble);
						// keep the lowest positive discounted price
						if (lowerDiscountedPrice.compareTo(new Double(0.0)) == 0 ||
								lowerDiscountedPrice.compareTo(discountpriceTemp) > 0 && discountpriceTemp.compareTo(new Double(0.0)) > 0)
								lowerDiscountedPrice = discountpriceTemp;
						
					}
					// Example: rows giving 8.5, 0.0 and 7.0 leave 7.0, because the 0.0 is skipped
					// once a positive value is held. If no row gave a positive value, the list
					// price is used, and that is the price from the last row read, as is the
					// currency.
					discountedPriceLong = lowerDiscountedPrice.compareTo(new Double(0.0)) == 0 ? priceDble : lowerDiscountedPrice;
				}
				else{
					//Non c'è lo sconto. Recuper0o solo il prezzo
					List<Object[]> listPrice = null;
					// Price-only rows use a different layout: index 6 is the price and 8 the
					// currency. When several rows come back, the last one wins.
					listPrice = SdpDiscountDAO.getListPriceByExternalIdAndUserId(sdpExternalId, userId,tenantConfigurator);
					if (listPrice != null && listPrice.size() > 0){
						Iterator<Object[]>  priceIterator= listPrice.iterator();
						while( priceIterator.hasNext())
						{
							Object[] currRec = priceIterator.next();
							String externalID = (String)currRec[3];
							priceDble= (Double)currRec[6];
							currency = (String)currRec[8];
						}
						// When neither query returns rows, both prices stay 0.0 and the currency
						// stays "EUR".
						discountedPriceLong = priceDble;
					}
				}
			}
			result = new ItemPrice();
			result.setPrice (priceDble);
			result.setPriceDiscounted(discountedPriceLong);
			result.setCurrency(currency);
			return result;		
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PaymentGatewayUtil.class, "Error in getVODPrice: ", e);
			// Only the message of the cause is carried into the new Exception; the full stack
			// trace is written to the error log just before.
			throw new Exception("Error in getVODPrice: "+ e.getMessage());
		}
		
		
	}
	
	/**
	 * getPPVPrice - Get the PPV price.
	 * 
	 * @param itemId
	 * @param userId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static Object getPPVPrice( String itemId, Long userId, TenantConfigurator  tenantConfigurator ) throws Exception { 
		// Same flow as getContentPrice, but the external id prefix is "PPV_", the currency has no
		// default and the scale factor is not consulted.
		ItemPrice result = null;
		Long price= null;
		Double priceDble = new Double(0.0);
		Double discountedPriceLong = new Double(0.0);
		String currency = null;
		ConstantsParameter constantsParameter = null;
		try
		{
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getPPVPrice param - itemId: " + itemId);	
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getPPVPrice paran - userId: " + userId);
			constantsParameter = tenantConfigurator.getConstantsParameter();
			String sdpEnabled = constantsParameter.SDP_ENABLED;
			// A null item id returns an ItemPrice with null prices and null currency.
			if (itemId == null)
			{
				discountedPriceLong = null;
				priceDble = null;
			}
			else if ((sdpEnabled != null && sdpEnabled.equalsIgnoreCase("N")) || userId == null)
			{
				price = PpvDAO.getPriceByExternalID(itemId,tenantConfigurator);
				// The PPV table price is converted to Double as is, with no division by
				// PRICE_SCALE_FACTOR as the VOD path does.
				priceDble = new Double(price);				
				discountedPriceLong = priceDble;
			}
			else
			{
				//Line from SDP
				String sdpExternalId = "PPV_"+ itemId;
				List<Object[]> listPriceAndDiscount = null;
				// Uses the same row layout and lowest-positive-discount selection as the VOD path;
				// a result of 0 falls back to the last row's list price.
				listPriceAndDiscount = SdpDiscountDAO.getListPriceAndDiscountByExternalIdAndUserId(sdpExternalId, userId,tenantConfigurator);
				if (listPriceAndDiscount != null && listPriceAndDiscount.size() > 0){
					//Vuol dire che c'è uno sconto
					Double lowerDiscountedPrice = new Double(0.0);
					Iterator<Object[]>  pricesAndDiscountIterator= listPriceAndDiscount.iterator();
					while( pricesAndDiscountIterator.hasNext())
					{
						Object[] currRec = pricesAndDiscountIterator.next();
						String externalID = (String)currRec[2];
						Double discountAbsNRC = (Double)currRec[3];
						Double discountPercNRC = (Double)currRec[4];
						priceDble= (Double)currRec[7];
						currency = (String)currRec[9];
						Double discountpriceTemp = new Double(0.0);
						discountpriceTemp = getDiscountedPrice(discountAbsNRC, discountPercNRC, priceDble);
						// keep the lowest positive discounted price
						if (lowerDiscountedPrice.compareTo(new Double(0.0)) == 0 ||
								lowerDiscountedPrice.compareTo(discountpriceTemp) > 0 && discountpriceTemp.compareTo(new Double(0.0)) > 0)
								lowerDiscountedPrice = discountpriceTemp;
						
					}
					discountedPriceLong = lowerDiscountedPrice.compareTo(new Double(0.0)) == 0 ? priceDble : lowerDiscountedPrice;
				}
				else{
					//Non c'è lo sconto. Recuper0o solo il prezzo
					List<Object[]> listPrice = null;
					listPrice = SdpDiscountDAO.getListPriceByExternalIdAndUserId(sdpExternalId, userId,tenantConfigurator);
					if (listPrice != null && listPrice.size() > 0){
						Iterator<Object[]>  priceIterator= listPrice.iterator();
						while( priceIterator.hasNext())
						{
							Object[] currRec = priceIterator.next();
							String externalID = (String)currRec[3];
							priceDble= (Double)currRec[6];
							// With no rows from either query, both prices stay 0.0 and the
							// currency stays null.
							currency = (String)currRec[8];
						}
						discountedPriceLong = priceDble;
					}
				}
				
				
				
				
			}
			result = new ItemPrice();
			result.setPrice (priceDble);
			result.setPriceDiscounted(discountedPriceLong);
			result.setCurrency(currency);
			return result;
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PaymentGatewayUtil.class, "Error in getPPVPrice: ", e);
			throw new Exception("Error in getPPVPrice: "+ e.getMessage());
		}		
	}
	
	/**
	 * Get the product price.
	 * 
	 * @param itemId. L’itemId sarà identificato col SolutionOfferId di SDP
	 * @param userId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static Object getProductPrice(Long itemId, Long userId, TenantConfigurator tenantConfigurator) throws Exception
	{
		// Returns null when the item id is null or no price rows exist; otherwise a SolutionOffer
		// holding one Offer per price row plus the summed totals.
		SolutionOffer solutionOffer = null;
		//Line from SDP
		List<ProductPriceInfoBean> listPricesOffers = null;
		List<Object[]> listDiscountSolutionOfferID = null;
		List<DiscountPriceInfoBean> listDiscountsOffers = null;
		String currency = null;
		Long frequencyInDays = null;
		Timestamp startDate = null;
		Timestamp endDate = null;
		String packageName = null;
		try
		{
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getProductPrice param - itemId: " + itemId);	
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getProductPrice paran - userId: " + userId);
			if (itemId == null)
			{
				
				solutionOffer = null;
				
			}
			else
			{
				// Each row is one child offer of the solution offer identified by itemId, as seen
				// by this user.
				listPricesOffers = SdpProductDAO.getListPricesOffersbySolutionOfferIdAndUserId(itemId,userId, tenantConfigurator);
				if (listPricesOffers!= null && listPricesOffers.size() > 0){
					Double totalprice = new Double(0.0);
					Double totalRecurrencyPrice = new Double(0.0);
					Iterator<ProductPriceInfoBean>  pricesOffersIterator= listPricesOffers.iterator();
					solutionOffer = new SolutionOffer();
					Offer [] arrayOffer = new Offer[listPricesOffers.size()];
					int i = 0;
					while( pricesOffersIterator.hasNext())
					{
						ProductPriceInfoBean currRec = pricesOffersIterator.next();
						String externalID = (String)currRec.getExternalID();
						Long rcPriceCatalogID = (Long)currRec.getRcPriceCatalogID();
						Long nrcPriceCatalogID = currRec.getNrcPriceCatalogID();
						// Currency, frequency, dates and package name are overwritten on each row,
						// so the solution offer takes these values from the last row.
						currency = currRec.getCurrencyTypeName();
						frequencyInDays = currRec.getFrequencyInDays();
						startDate = currRec.getStartDate();
						endDate = currRec.getEndDate();
						packageName = currRec.getPackageName();
						String sdpPackageId = currRec.getPackageID();
						// The offer id is the number after the first underscore of the row's
						// external id; a malformed id throws and aborts the whole method.
						Long numExtId = getExternalIDNumber(externalID);
						// The non-recurring price comes from the NRC catalogue id and the
						// recurring price from the RC catalogue id.
						Double price = SdpProductDAO.getPrice(nrcPriceCatalogID,tenantConfigurator);
						Double recurrencyPrice = SdpProductDAO.getPrice(rcPriceCatalogID,tenantConfigurator) ;
						Offer offer = new Offer();
						offer.setId(numExtId);
						offer.setSdpPackageId(sdpPackageId);
						offer.setCurrency(currency);
						offer.setPrice(price);
						offer.setRecurrencyPrice(recurrencyPrice);
						arrayOffer[i] = offer;
						// Both prices are unboxed when added, so each must be non-null. Example:
						// offers priced 5.0 and 3.0 with recurring 2.0 and 1.0 give totals 8.0 and
						// 3.0.
						totalprice +=offer.getPrice();
						totalRecurrencyPrice += offer.getRecurrencyPrice();
						i++;
					}
					solutionOffer.setId(itemId);
					solutionOffer.setCurrency(currency);
					solutionOffer.setFrequencyDays(frequencyInDays);
					solutionOffer.setStartDate(startDate);
					solutionOffer.setEndDate(endDate);
					solutionOffer.setPackageName(packageName);
					solutionOffer.setArrayOffer(arrayOffer);
					solutionOffer.setPrice(totalprice);
					solutionOffer.setRecurrencyPrice(totalRecurrencyPrice);
				}
				
				// The discount lookup runs even when no price rows were found; in that case its
				// result is dropped because solutionOffer is null.
				listDiscountSolutionOfferID = SdpProductDAO.getSolutionOffersIdByParentSolutionOfferId(itemId,tenantConfigurator);
				HashMap <Long,HashMap>mapOffers = null;
				HashMap <Long,HashMap>mapTotDiscounts = null;
				HashMap<Long,HashMap>mapDiscountedOffers = null;
				HashMap totDiscounts = null;
				listDiscountsOffers = SdpProductDAO.getListDiscountOffersbySolutionOfferIdAndUserId(listDiscountSolutionOfferID,userId, tenantConfigurator);
				// The best discounted child offer, if any, gives the summed offer its discounted
				// totals.
				if (listDiscountsOffers != null)
				{
					// The engine is given the discount rows and the value 11; its best solution
					// supplies only the two discounted totals.
					DiscountSelectorEngine discountSelector = new DiscountSelectorEngine(listDiscountsOffers,new Long(11));
					discountSelector.calculateDiscountedPrice();
					SolutionOffer best = discountSelector.getBestSolution();
					if (best != null && solutionOffer != null) {
						solutionOffer.setDiscountedPrice(best.getDiscountedPrice());
						solutionOffer.setRecurrencyDiscountedPrice(best.getRecurrencyDiscountedPrice());
					}
				}
			}
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PaymentGatewayUtil.class, "Error in getProductPrice: ", e);
			throw new Exception("Error in getProductPrice: "+ e.getMessage());
		}
		// These defaults run outside the try, after any exception has already been rethrown.
		if (solutionOffer == null)
			return null;
		// With no best discounted solution, the discounted totals equal the full totals: a price
		// of 20.0 gives a discounted price of 20.0.
		if (solutionOffer.getDiscountedPrice() == null)
			solutionOffer.setDiscountedPrice(solutionOffer.getPrice());
		if (solutionOffer.getRecurrencyDiscountedPrice() == null)
			solutionOffer.setRecurrencyDiscountedPrice(solutionOffer.getRecurrencyPrice());
		return solutionOffer;
	}

	/**
	 * Get the product price filtered by country.
	 * 
	 * @param itemId. L’itemId sarà identificato col SolutionOfferId di SDP
	 * @param userId
	 * @param country
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static Object getProductPriceWithGeo(Long itemId, Long userId, String country, TenantConfigurator tenantConfigurator ) throws Exception { 
		// Same assembly as getProductPrice, but both the price query and the discount query also
		// filter by country.
		SolutionOffer solutionOffer = null;
		//Line from SDP
		List<ProductPriceInfoBean> listPricesOffers = null;
		List<Object[]> listDiscountSolutionOfferID = null;
		List<DiscountPriceInfoBean> listDiscountsOffers = null;
		String currency = null;
		Long frequencyInDays = null;
		Timestamp startDate = null;
		Timestamp endDate = null;
		String packageName = null;
		try
		{
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getProductPriceWithGeo param - itemId: " + itemId);	
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getProductPriceWithGeo paran - userId: " + userId);
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getProductPriceWithGeo paran - country: "+ country);
			
			if (itemId == null)
			{
				solutionOffer = null;
				
			}
			else
			{
				// The country is passed to the DAO as given; a country with no matching rows
				// leaves solutionOffer null, and the method returns null.
				listPricesOffers = SdpProductDAO.getListPricesOffersbySolutionOfferIdAndUserIdAndCountry(itemId, userId, country, tenantConfigurator);
				if (listPricesOffers!= null && listPricesOffers.size() > 0){
					Double totalprice = new Double(0.0);
					Double totalRecurrencyPrice = new Double(0.0);
					Iterator<ProductPriceInfoBean>  pricesOffersIterator= listPricesOffers.iterator();
					solutionOffer = new SolutionOffer();
					Offer [] arrayOffer = new Offer[listPricesOffers.size()];
					int i = 0;
					while( pricesOffersIterator.hasNext())
					{
						ProductPriceInfoBean currRec = pricesOffersIterator.next();
						String externalID = (String)currRec.getExternalID();
						Long rcPriceCatalogID = (Long)currRec.getRcPriceCatalogID();
						Long nrcPriceCatalogID = currRec.getNrcPriceCatalogID();
						currency = currRec.getCurrencyTypeName();
						frequencyInDays = currRec.getFrequencyInDays();
						startDate = currRec.getStartDate();
						endDate = currRec.getEndDate();
						packageName = currRec.getPackageName();
						String sdpPackageId = currRec.getPackageID();
						Long numExtId = getExternalIDNumber(externalID);
						Double price = SdpProductDAO.getPrice(nrcPriceCatalogID,tenantConfigurator);
						Double recurrencyPrice = SdpProductDAO.getPrice(rcPriceCatalogID,tenantConfigurator) ;
						Offer offer = new Offer();
						offer.setId(numExtId);
						offer.setSdpPackageId(sdpPackageId);
						offer.setCurrency(currency);
						offer.setPrice(price);
						offer.setRecurrencyPrice(recurrencyPrice);
						arrayOffer[i] = offer;
						totalprice +=offer.getPrice();
						totalRecurrencyPrice += offer.getRecurrencyPrice();
						i++;
					}
					solutionOffer.setId(itemId);
					solutionOffer.setCurrency(currency);
					solutionOffer.setFrequencyDays(frequencyInDays);
					solutionOffer.setStartDate(startDate);
					solutionOffer.setEndDate(endDate);
					solutionOffer.setPackageName(packageName);
					solutionOffer.setArrayOffer(arrayOffer);
					solutionOffer.setPrice(totalprice);
					solutionOffer.setRecurrencyPrice(totalRecurrencyPrice);
				}
				
				listDiscountSolutionOfferID = SdpProductDAO.getSolutionOffersIdByParentSolutionOfferId(itemId,tenantConfigurator);
				HashMap <Long,HashMap>mapOffers = null;
				HashMap <Long,HashMap>mapTotDiscounts = null;
				HashMap<Long,HashMap>mapDiscountedOffers = null;
				HashMap totDiscounts = null;
				// The best discounted child offer, if any, gives the summed offer its discounted
				// totals.
				listDiscountsOffers = SdpProductDAO.getListDiscountOffersbySolutionOfferIdAndUserIdAndCountry(listDiscountSolutionOfferID,userId, country, tenantConfigurator);
				if (listDiscountsOffers != null)
				{
					DiscountSelectorEngine discountSelector = new DiscountSelectorEngine(listDiscountsOffers,new Long(11));
					discountSelector.calculateDiscountedPrice();
					SolutionOffer best = discountSelector.getBestSolution();
					if (best != null && solutionOffer != null) {
						solutionOffer.setDiscountedPrice(best.getDiscountedPrice());
						solutionOffer.setRecurrencyDiscountedPrice(best.getRecurrencyDiscountedPrice());
					}
				}
			}
		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PaymentGatewayUtil.class, "Error in getProductPriceWithGeo: ", e);
			throw new Exception("Error in getProductPriceWithGeo: "+ e.getMessage());
		}
		// As in getProductPrice, missing discounted totals default to the full totals before
		// returning.
		if (solutionOffer == null)
			return null;
		if (solutionOffer.getDiscountedPrice() == null)
			solutionOffer.setDiscountedPrice(solutionOffer.getPrice());
		if (solutionOffer.getRecurrencyDiscountedPrice() == null)
			solutionOffer.setRecurrencyDiscountedPrice(solutionOffer.getRecurrencyPrice());
		return solutionOffer;
		
	}
	

	/**
	 * Unlike the other public methods, this one throws nothing: exceptions are printed and the
	 * method returns its result variable, which stays null unless the row loop finished.
	 */
	public static Object getBundlePrice( Long itemId, String userId, TenantConfigurator  tenantConfigurator ) {
		
		ItemPrice result = null;		
		ConstantsParameter constantsParameter = null;
		Double priceDble = new Double(0.0);
		Double discountedPriceLong = new Double(0.0);
		String currency = null;
		try
		{
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getBundlePrice param - itemId: " + itemId);	
			LogUtil.writeCommonLog("DEBUG",  PaymentGatewayUtil.class, "INTERNAL", "getBundlePrice paran - userId: " + userId);
			if (itemId == null)
			{
				result = null;
			}
			else
			{
				//Line from SDP
				String sdpExternalId = "PKG_"+ itemId;
				// The user id arrives as text; a null or non-numeric value throws
				// NumberFormatException, which the catch below turns into a null return.
				Long userLong = Long.parseLong(userId);
				List<Object[]> listPriceAndDiscount = SdpDiscountDAO.getListPriceAndDiscountForBundle(sdpExternalId, userLong, tenantConfigurator);
				if (listPriceAndDiscount!= null && listPriceAndDiscount.size() > 0){
					Double totalprice = new Double(0.0);
					Double totalRecurrencyPrice = new Double(0.0);
					Iterator<Object[]>  pricesOffersIterator= listPriceAndDiscount.iterator();
					Offer [] arrayOffer = new Offer[listPriceAndDiscount.size()];
					ItemPrice [] arrayPrice = new ItemPrice[listPriceAndDiscount.size()];
					int i = 0;
					while( pricesOffersIterator.hasNext())
					{
						Object[] currRec = pricesOffersIterator.next();
						Long utentePadId = new Long(0);
						// Bundle rows have their own layout: index 4 is the currency, 5 the
						// absolute discount, 6 the percentage discount and 7 the list price.
						Double nrcPriceCatalogID = (Double) currRec[5];
						Double nrcPriceCatalogPercID = (Double) currRec[6];
						currency = (String) currRec[4];
						priceDble = (Double) currRec[7];
						// The id is taken from "PKG_" plus the bundle id, not from the row, so
						// every offer gets the bundle's own number: "PKG_42" gives 42.
						Long numExtId = getExternalIDNumber(sdpExternalId);
						Offer offer = new Offer();
						offer.setId(numExtId);
						offer.setCurrency(currency);
						offer.setPrice(priceDble);
						arrayOffer[i] = offer;
						arrayPrice[i] = new ItemPrice();
						arrayPrice[i].setPrice(priceDble);
						arrayPrice[i].setPriceDiscounted(getDiscountedPrice(nrcPriceCatalogID, nrcPriceCatalogPercID, priceDble));
						// A zero from getDiscountedPrice means no discount applied, so the row's
						// list price is used instead.
						if (arrayPrice[i].getPriceDiscounted().compareTo(new Double(0.0)) == 0)
							arrayPrice[i].setPriceDiscounted(priceDble);
						arrayPrice[i].setCurrency(currency);
						totalprice +=offer.getPrice();
						// Totals add up per row. Example: rows of 10.0 with a 10% discount and 5.0
						// with none give a total price of 15.0 and a discounted total of 14.0.
						discountedPriceLong += arrayPrice[i].getPriceDiscounted();
						if (offer.getRecurrencyPrice() != null)
							totalRecurrencyPrice += offer.getRecurrencyPrice();
						// Each offer is also printed to standard output, separately from LogUtil.
						System.out.println(arrayOffer[i]);
						i++;						
					}				
					result = new ItemPrice();
					result.setPrice(totalprice);
					result.setPriceDiscounted(discountedPriceLong);
					result.setCurrency(currency);
					// The per-row prices go back with the totals, in the order the query returned
					// them.
					result.setArrayPrice(arrayPrice);
				}		
		
			}	
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return  result;
		
	}
	
	
	/**
	 * Returns the number after the first underscore: "VOD_123" gives 123. With no underscore, or
	 * text such as "PKG_12_3", parsing fails and an Exception naming the external id is thrown.
	 * A null externalID fails before the try.
	 */
	private static Long getExternalIDNumber(String externalID) throws Exception
	{
		String numExternalID = null;
		Long numExtId = null;
		for (int i = 0; i < externalID.length(); i++)
		{
			char car= externalID.charAt(i);
			if (car == '_'){
				numExternalID = externalID.substring(i +1);
				break;
			}
		}
		try{ 
			numExtId = Long.parseLong(numExternalID);
		}catch (NumberFormatException ne) { 
			LogUtil.writeErrorLog(PaymentGatewayUtil.class, "Invalid format: ", ne);
			// The NumberFormatException goes only to the error log; the thrown Exception names the
			// external id.
			throw new Exception(
					"externalID not valid: "
							+ externalID); 
		}
		return numExtId;
	}
	
	/**
	 * Linear scan that returns the first offer whose id equals the given id, or null if none does.
	 * The id and every array element must be non-null.
	 */
	private static Offer getOfferById(Long id, Offer [] arrayOffer) throws Exception
	{
		Offer offerFound = null;
		for (int i = 0; i < arrayOffer.length; i++)
		{
			Offer offer = arrayOffer[i];
			if (id.equals(offer.getId())){
				offerFound = offer;
				break;
			}
		}
		return offerFound;
	}
	
	/**
	 * Matches the package id ignoring case. The loop does not stop at a match, so the last
	 * matching offer is returned. An element with a null package id fails.
	 */
	private static Offer getOfferBySdpPackageId(String id, Offer [] arrayOffer) throws Exception
	{
		Offer offerFound = null;
		for (int i = 0; i < arrayOffer.length; i++)
		{
			if (arrayOffer[i].getSdpPackageId().equalsIgnoreCase(id))
				offerFound = arrayOffer[i];
		}
		return offerFound;
	}
	
	/**
	 * Returns 0.0 unless the price is positive and a discount applies. An absolute discount is
	 * taken as the final price itself, rounded to two decimals, not subtracted from the price.
	 * Otherwise a positive percentage is applied: price 10.0 at 15 gives a discount of 1.5 and a
	 * result of 8.5. The absolute value wins whenever it is non-null.
	 */
	private static Double getDiscountedPrice(Double discountAbs, Double discountPerc, Double price) throws Exception
	{
		Double discountedPrice = new Double(0);
		if (price != null   && price.compareTo(new Double(0.0)) > 0 ){
			if (discountAbs != null )
			{
				discountedPrice = discountAbs;
				discountedPrice = roundTwoDecimals(discountedPrice);
			}
			else if (discountPerc != null && discountPerc.compareTo(new Double(0.0))  > 0){
				Double discount = null;
				Double discountRounded = null;
				discount = (price * discountPerc) / 100;
				discountRounded = roundTwoDecimals(discount);
				// The discount is rounded before it is subtracted, and the difference is rounded
				// again, so the result always has at most two decimals.
				discountedPrice = price - discountRounded;
				discountedPrice = roundTwoDecimals(discountedPrice);
			}
		}
		return discountedPrice;
	}
	
	private static Double roundTwoDecimals(Double doubleValue) throws Exception
	{
		// The BigDecimal is built from the double's shortest decimal form, so 2.675 rounds to
		// 2.68. A null argument fails on unboxing.
		BigDecimal big = BigDecimal.valueOf(doubleValue.doubleValue());
		// HALF_UP sends exact halves away from zero: 8.125 becomes 8.13.
		BigDecimal roundedValue = big.setScale(2, RoundingMode.HALF_UP);
		return roundedValue.doubleValue();
	}
	
}
