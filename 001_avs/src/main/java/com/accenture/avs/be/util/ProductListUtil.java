package com.accenture.avs.be.util;

import com.accenture.avs.be.db.bean.DiscountBean;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.ProductBean;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;


/**
 * Builds the products of a product list, one ProductBean per solution offer, and prices them.
 * segregateSolutionIds splits the offers into base offers and sub-solutions (discounted child offers
 * of a base offer); the callers then load the package prices of each set (addSolutionOfferPriceToProductMap)
 * and, for the sub-solutions, their discounts (calculateDiscountedPrice, addRelatedPriceForSolutionOfferId,
 * setDiscountedPriceToProductMap, in this order).
 * <p>
 * A sub-solution is an offer with a parent solution offer (SolutionOfferDetailsBean.parentSolutionOfferID);
 * the package prices name their solution offer in PackagePriceView.packageView.solutionOfferId. Both are
 * read by property name, so that this class builds with beans that do not carry them yet: without a
 * parent every offer is a base offer, and a price without its solution offer is matched through the
 * discounts of its package or, failing that, given to the only product when there is one.
 */
public class ProductListUtil {

	private Map<Long, ProductBean> productMap = new LinkedHashMap<Long, ProductBean>();
	private List<Long> baseSolutionIds = new ArrayList<Long>();
	private List<Long> subSolutionIds = new ArrayList<Long>();
	/** Solution offer of each package, learnt from the discounts. */
	private Map<Long, Long> solutionOfferOfPackage = new HashMap<Long, Long>();
	/** Sum of the discounted one-off [0] and recurring [1] prices of each sub-solution. */
	private Map<Long, Double[]> relatedPrices = new LinkedHashMap<Long, Double[]>();

	/**
	 * Starts over with the given offers: one product each (in list order; an id listed twice keeps its
	 * first place and its last details), split into base offers and sub-solutions.
	 */
	public void segregateSolutionIds(List<SolutionOfferDetailsBean> listOfSolutionOfferDetails) {
		productMap = new LinkedHashMap<Long, ProductBean>();
		baseSolutionIds = new ArrayList<Long>();
		subSolutionIds = new ArrayList<Long>();
		solutionOfferOfPackage = new HashMap<Long, Long>();
		relatedPrices = new LinkedHashMap<Long, Double[]>();
		if (listOfSolutionOfferDetails == null) {
			return;
		}
		Iterator<SolutionOfferDetailsBean> it = listOfSolutionOfferDetails.iterator();
		while (it.hasNext()) {
			SolutionOfferDetailsBean details = it.next();
			Long id = details.getSolutionOfferID();
			if (id == null) {
				continue;
			}
			productMap.put(id, toProductBean(details));
			if (baseSolutionIds.contains(id) || subSolutionIds.contains(id)) {
				continue;
			}
			if (details.getParentSolutionOfferID() == null) {
				baseSolutionIds.add(id);
			} else {
				subSolutionIds.add(id);
			}
		}
	}

	/** The base offer ids separated by commas, "" when there is none. */
	public String getAllBaseSolutionIds() {
		return join(baseSolutionIds);
	}

	/** The sub-solution ids separated by commas, "" when there is none. */
	public String getAllSubSolutionIds() {
		return join(subSolutionIds);
	}

	/**
	 * Adds the package prices to their products: the one-off prices make itemPrice and the recurring
	 * ones itemRecurringPrice (sums over the packages of the offer), with the currency of the
	 * packages. Until a discount applies, the discounted prices are the same.
	 */
	public void addSolutionOfferPriceToProductMap(List<PackagePriceView> listOfPackagePriceView) {
		if (listOfPackagePriceView == null) {
			return;
		}
		Map<Long, ProductBean> priced = new LinkedHashMap<Long, ProductBean>();
		Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
		while (it.hasNext()) {
			PackagePriceView price = it.next();
			ProductBean product = productMap.get(solutionOfferOf(price));
			if (product == null) {
				continue;
			}
			if (!priced.containsKey(product.getItemId())) {
				// prices loaded again for the same offer replace the earlier ones
				product.setItemPrice(null);
				product.setItemRecurringPrice(null);
				priced.put(product.getItemId(), product);
			}
			product.setItemPrice(add(product.getItemPrice(), price.getNrcPrice()));
			product.setItemRecurringPrice(add(product.getItemRecurringPrice(), price.getRcPrice()));
			if (price.getCurrency() != null) {
				product.setCurrency(price.getCurrency().getDescription());
			}
		}
		Iterator<ProductBean> products = priced.values().iterator();
		while (products.hasNext()) {
			ProductBean product = products.next();
			product.setDiscountedPrice(product.getItemPrice());
			product.setDiscountedRecurringPrice(product.getItemRecurringPrice());
		}
	}

	/**
	 * Sets the discounted prices of each package price from the discount of its package: an absolute
	 * value is the discounted price itself, otherwise a percentage is taken off (rounded to cents);
	 * without a discount the price stays as it is.
	 */
	public void calculateDiscountedPrice(List<PackagePriceView> listOfPackagePriceView, List<DiscountBean> listOfDiscountBeans) {
		if (listOfPackagePriceView == null) {
			return;
		}
		if (listOfDiscountBeans != null) {
			Iterator<DiscountBean> discounts = listOfDiscountBeans.iterator();
			while (discounts.hasNext()) {
				DiscountBean discount = discounts.next();
				if (discount.getPackageId() != null && discount.getSolutionOfferId() != null) {
					solutionOfferOfPackage.put(discount.getPackageId(), discount.getSolutionOfferId());
				}
			}
		}
		Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
		while (it.hasNext()) {
			PackagePriceView price = it.next();
			DiscountBean discount = findDiscount(price, listOfDiscountBeans);
			if (discount == null) {
				price.setDiscountedNrcPrice(price.getNrcPrice());
				price.setDiscountedRcPrice(price.getRcPrice());
			} else {
				price.setDiscountedNrcPrice(discounted(price.getNrcPrice(), discount.getNrcABSDiscount(), discount.getNrcPercDiscount()));
				price.setDiscountedRcPrice(discounted(price.getRcPrice(), discount.getRcABSDiscount(), discount.getRcPercDiscount()));
			}
		}
	}

	/**
	 * Sums the discounted prices of the packages of each sub-solution (its related price).
	 */
	public void addRelatedPriceForSolutionOfferId(List<PackagePriceView> listOfPackagePriceView) {
		if (listOfPackagePriceView == null) {
			return;
		}
		Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
		while (it.hasNext()) {
			PackagePriceView price = it.next();
			Long solutionOfferId = solutionOfferOf(price);
			if (solutionOfferId == null || !productMap.containsKey(solutionOfferId)) {
				continue;
			}
			Double[] related = relatedPrices.get(solutionOfferId);
			if (related == null) {
				related = new Double[2];
				relatedPrices.put(solutionOfferId, related);
			}
			related[0] = add(related[0], price.getDiscountedNrcPrice());
			related[1] = add(related[1], price.getDiscountedRcPrice());
		}
	}

	/**
	 * Gives the products of the priced sub-solutions their related (discounted) prices.
	 */
	public void setDiscountedPriceToProductMap(List<PackagePriceView> listOfPackagePriceView) {
		if (listOfPackagePriceView == null) {
			return;
		}
		Iterator<PackagePriceView> it = listOfPackagePriceView.iterator();
		while (it.hasNext()) {
			Long solutionOfferId = solutionOfferOf(it.next());
			Double[] related = relatedPrices.get(solutionOfferId);
			ProductBean product = productMap.get(solutionOfferId);
			if (related != null && product != null) {
				product.setDiscountedPrice(related[0]);
				product.setDiscountedRecurringPrice(related[1]);
			}
		}
	}

	/** The products by solution offer id, in the order of the offers given to segregateSolutionIds. */
	public Map<Long, ProductBean> getProductMap() {
		return productMap;
	}

	private static ProductBean toProductBean(SolutionOfferDetailsBean details) {
		ProductBean product = new ProductBean();
		product.setItemId(details.getSolutionOfferID());
		product.setItemName(details.getSolutionOfferName());
		product.setItemDescription(details.getSolutionOfferDescription());
		product.setItemType(productType(details.getSolutionOfferProfile()));
		if (details.getStatusType() != null) {
			product.setStatus(details.getStatusType().getStatusName());
		}
		if (details.getStartDate() != null) {
			product.setStartDate(details.getStartDate().getTime() / 1000);
		}
		if (details.getEndDate() != null) {
			product.setEndDate(details.getEndDate().getTime() / 1000);
		}
		return product;
	}

	/** The value of the key productType (any case) in a profile "key=value;key=value", or null. */
	private static String productType(String profile) {
		if (profile == null) {
			return null;
		}
		StringTokenizer pairs = new StringTokenizer(profile, ";");
		while (pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int equals = pair.indexOf('=');
			if (equals > 0 && "productType".equalsIgnoreCase(pair.substring(0, equals).trim())) {
				return pair.substring(equals + 1).trim();
			}
		}
		return null;
	}

	private Long solutionOfferOf(PackagePriceView price) {
		if (price.getPackageView() == null) {
			return null;
		}
		Long solutionOfferId = price.getPackageView() == null ? null : price.getPackageView().getSolutionOfferId();
		if (solutionOfferId == null) {
			solutionOfferId = solutionOfferOfPackage.get(price.getPackageView().getPackageId());
		}
		if (solutionOfferId == null && productMap.size() == 1) {
			solutionOfferId = productMap.keySet().iterator().next();
		}
		return solutionOfferId;
	}

	private DiscountBean findDiscount(PackagePriceView price, List<DiscountBean> listOfDiscountBeans) {
		if (listOfDiscountBeans == null || price.getPackageView() == null) {
			return null;
		}
		Long packageId = price.getPackageView().getPackageId();
		Long solutionOfferId = solutionOfferOf(price);
		Iterator<DiscountBean> it = listOfDiscountBeans.iterator();
		while (it.hasNext()) {
			DiscountBean discount = it.next();
			if (packageId != null && packageId.equals(discount.getPackageId())
					&& (solutionOfferId == null || solutionOfferId.equals(discount.getSolutionOfferId()))) {
				return discount;
			}
		}
		return null;
	}

	private static Double discounted(Double price, Double absolute, Double percentage) {
		if (absolute != null) {
			return round(absolute);
		}
		if (price != null && percentage != null) {
			return round(price - round(price * percentage / 100));
		}
		return price;
	}

	private static Double round(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** a + b, where a missing value counts as nothing (null only when both are missing). */
	private static Double add(Double a, Double b) {
		if (a == null) {
			return b;
		}
		return b == null ? a : Double.valueOf(a + b);
	}

	private static String join(List<Long> ids) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) {
				joined.append(',');
			}
			joined.append(ids.get(i));
		}
		return joined.toString();
	}
}
