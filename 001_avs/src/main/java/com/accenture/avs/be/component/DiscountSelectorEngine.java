/*
 * Picks the cheapest solution offer from a flat list of discount rows. The constructor groups the
 * rows by solution offer id into one SolutionOffer per distinct id. A null id forms its own group.
 * calculateDiscountedPrice fills each row's discounted one-off and recurring prices and its
 * per-day price, then asks each offer to compute its total. getBestSolution only reads each
 * offer's discounted and daily discounted prices and computes none itself, so the pricing step
 * goes first.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.db.bean.DiscountPriceInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DiscountSelectorEngine {
	
	private List<DiscountPriceInfoBean> listOfDiscount = null;
	private List<SolutionOffer> solutionOfferList = null; 

	public DiscountSelectorEngine(List<DiscountPriceInfoBean> _listOfDiscount, Long _parentSolutionOfferId){
		this.listOfDiscount = _listOfDiscount;
		HashMap<Long, SolutionOffer> mapOfSolutions = new HashMap<Long, SolutionOffer>();
		Iterator<DiscountPriceInfoBean> it = this.listOfDiscount.iterator();
		while (it.hasNext()){
			DiscountPriceInfoBean item = it.next();
			Long solutionOfferId = item.getSolutionOfferId();
			if (mapOfSolutions.get(solutionOfferId)==null){
				SolutionOffer newOffer = new SolutionOffer();
				newOffer.setId(solutionOfferId);
				newOffer.addDiscount(item);
				mapOfSolutions.put(solutionOfferId, newOffer);
			}else{
				SolutionOffer solItem = mapOfSolutions.get(solutionOfferId);
				solItem.addDiscount(item);
			}
		}//end while
		// Offers come out in HashMap order, which is not the input order and decides which offer
		// wins a tie in getBestSolution.
		solutionOfferList = new ArrayList<SolutionOffer>(mapOfSolutions.values());
	}
	
	public void calculateDiscountedPrice(){
		Iterator<SolutionOffer> it = solutionOfferList.iterator();
		while(it.hasNext()){
			SolutionOffer solOfferBean = it.next();
			// calculate the not recurring price discounted
			this.computeNotRecurringDiscount(solOfferBean);
			// calculate the recurring price discounted
			this.computeRecurringDiscount(solOfferBean);
			// compute the total price
			solOfferBean.computeTotalPrice();
		}
	}
	
	public SolutionOffer getBestSolution(){
		SolutionOffer best = null;
		Iterator<SolutionOffer> it = this.solutionOfferList.iterator();
		while(it.hasNext()){
			SolutionOffer item = it.next();
			// setting temporary best solution
			if (best==null){
				best = item;
			}else{
				// calculating the best solution
				Double currentBestNotRecurring = best.getDiscountedPrice();
				Double currentBestPerDay = best.getDailyDiscountedPrice();
				Double bestSum = new Double(currentBestNotRecurring+currentBestPerDay);
				// calculate selected item
				Double itemNotRecurring = item.getDiscountedPrice();
				Double itemPerDay = item.getDailyDiscountedPrice();
				Double itemSum = new Double(itemNotRecurring+itemPerDay);
				
				// Strict less-than keeps the earlier offer on a tie; an offer at 10.0 one-off plus
				// 0.5 per day (10.5) beats one at 9.0 plus 2.0 (11.0). Both prices must be
				// non-null, since the sum unboxes them.
				if (itemSum<bestSum){
					best=item;
				}
				
			}
		}
		// Null when the discount list was empty, because no offer was ever built.
		return best;
	}
	
	
	private void computeNotRecurringDiscount(SolutionOffer solOffer){
		List<DiscountPriceInfoBean> discounts = solOffer.getDiscounts();
		Iterator<DiscountPriceInfoBean> it = discounts.iterator();
		while(it.hasNext()){
			DiscountPriceInfoBean offer = it.next();
			Double originalPrice = offer.getOriginalNrcPrice();
			// ABS price
			if(offer.getDiscountAbsNrc() != null){
				offer.setCalculatedNrcDiscountedPrice(offer.getDiscountAbsNrc());
			}
			// PERC price if ABS price is not present
			if (offer.getDiscountAbsNrc() == null && offer.getDiscountPercNrc() != null){
				// For example, an original of 20.0 with 25% gives 20.0 - 5.0 = 15.0; a row with
				// neither discount keeps whatever calculated price it already had.
				Double discount = (originalPrice * offer.getDiscountPercNrc()) / 100;
				Double discountedNrcPrice = originalPrice - discount;
				offer.setCalculatedNrcDiscountedPrice(discountedNrcPrice);
			}
		}
	}
	
	private void computeRecurringDiscount(SolutionOffer solOffer){
		List<DiscountPriceInfoBean> discounts = solOffer.getDiscounts();
		Iterator<DiscountPriceInfoBean> it = discounts.iterator();
		while(it.hasNext()){
			DiscountPriceInfoBean offer = it.next();
			Double originalPrice = offer.getOriginalRcPrice();
			// Abs Price
			if (offer.getDiscountAbsRc()!= null){
				// The absolute recurring amount is spread over the frequency, so 30.0 over 30
				// gives 1.0 per day; the division is done in double arithmetic, so a zero
				// frequency yields Infinity or NaN rather than an exception.
				Double pricePerDay = offer.getDiscountAbsRc()/offer.getFrequency();
				offer.setDayPrice(pricePerDay);
				offer.setCalculatedRcDiscountedPrice(offer.getDiscountAbsRc());
			}
			// Perc Price
			if (offer.getDiscountAbsRc() == null && offer.getDiscountPercRc() != null){
				// For example, an original of 40.0 with 25% gives 30.0 as the recurring price, and
				// with frequency 30 a day price of 1.0.
				Double discount = (originalPrice*offer.getDiscountPercRc())/100;
				Double discountedNrcPrice = originalPrice - discount;
				
				Double pricePerDay = discountedNrcPrice / offer.getFrequency();
				offer.setDayPrice(pricePerDay);
				offer.setCalculatedRcDiscountedPrice(discountedNrcPrice);
			}
		}
	}
	
}
