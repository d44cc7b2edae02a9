/*
 * Computes the effective start and end of a voucher from its own start date, end date and validity
 * period in days, clipped by an optional offer window. The constructor stores the five inputs and
 * immediately runs manage, so an object either holds its results once built or construction failed
 * with an ActionException. Results are kept as epoch milliseconds, and the two getters hand them
 * out as new Timestamp objects, returning null where no value was set.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.exception.ActionException;

import java.sql.Timestamp;

public class VoucherUtil { 
	
	private java.sql.Timestamp startDateVoucher; 
	private java.sql.Timestamp endDateVoucher; 
	private Long validityPeriodVoucher; 
	private java.sql.Timestamp startDateSolutionOffer; 
	private java.sql.Timestamp endDateSolutionOffer; 
	private Long startDateResult; 
	private Long endDateResult; 
	
	/**
	 * Each name encodes which of voucher start, voucher end and validity period are present, in
	 * that order, as bits after an underscore; all eight combinations exist, so valueOf on the
	 * string manage builds always finds one.
	 */
	public enum Values {
	    _000,_001, _010, _011, _100, _101, _110, _111
	}
	
	
	  public VoucherUtil(Timestamp startDateVoucher, Timestamp endDateVoucher, 
					 	Long validityPeriodVoucher, 
						Timestamp startDateSolutionOffer, 
						Timestamp endDateSolutionOffer) throws ActionException {
		super();
		this.startDateVoucher = startDateVoucher;
		this.endDateVoucher = endDateVoucher;
		this.validityPeriodVoucher = validityPeriodVoucher;
		this.startDateSolutionOffer = startDateSolutionOffer;
		this.endDateSolutionOffer = endDateSolutionOffer;
		this.manage();
	  }
	
	
	public Timestamp getStartDate(){
		if(this.startDateResult == null){
			return null;
		} else {
			return new Timestamp(this.startDateResult);
		}
	}
	
	/**
	 * Null only in the start-date-only case when the offer has no end date.
	 */
	public Timestamp getEndDate(){
		if(this.endDateResult == null){
			return null;
		} else {
			return new Timestamp(this.endDateResult);
		}
	}
	
	
	private void manage() throws ActionException {
		try {
			
			// Read once so every relative date in the period-based cases uses the same instant.
			long now = System.currentTimeMillis();
			
			String input = "_"; 
		
			// Example: a start date and a validity period with no end date give "_101".
			input += (startDateVoucher != null) ? "1" : "0" ;
			input += (endDateVoucher != null) ? "1" : "0" ;
			input += (validityPeriodVoucher != null) ? "1" : "0" ;
			
			long validityPeriodVoucherInMilliseconds = 0;
			// Days to milliseconds; the Long is unboxed, so the product is a long, e.g. 2 days
			// gives 172800000.
			if (validityPeriodVoucher != null) validityPeriodVoucherInMilliseconds = validityPeriodVoucher * 24 * 60 * 60 * 1000;
			
			switch (Values.valueOf(input)) {

				// Neither a start date nor a validity period is present, so there is nothing to
				// anchor the voucher and it is rejected.
				case _000:
				case _010: {
					throw new ActionException("VOUCHER_NOT_VALID");
				}
				
				// Whenever a validity period is present it takes precedence: the voucher runs from
				// now for that many days, and any voucher start or end is ignored.
				case _001: 
				case _101: 
				case _111: 
				case _011: {
			  
					startDateResult = now;
					endDateResult = now + validityPeriodVoucherInMilliseconds;
					
					// caso start date
					if (startDateSolutionOffer != null && startDateResult < startDateSolutionOffer.getTime()) {
						startDateResult = startDateSolutionOffer.getTime();
						endDateResult = startDateSolutionOffer.getTime() + validityPeriodVoucherInMilliseconds;
					}
					if (endDateSolutionOffer != null && endDateResult >= endDateSolutionOffer.getTime()) { // caso  end date 
						endDateResult = endDateSolutionOffer.getTime();
					}
					
					
					// An offer already over at computation time rejects the voucher, even though
					// both dates were set above.
					if (endDateSolutionOffer != null && now > endDateSolutionOffer.getTime()) {
						throw new ActionException("VOUCHER_NOT_VALID");
					}
					
					break; 
					
				}
	  
				// Start date only: the voucher begins at the later of voucher start and offer
				// start, and ends at the offer end or stays open as null.
				case _100: {
					startDateResult = startDateVoucher.getTime();
					endDateResult = null;
					
					if (startDateSolutionOffer != null && startDateVoucher.getTime() <= startDateSolutionOffer.getTime()) {
						startDateResult = startDateSolutionOffer.getTime();
					}
					
					if(endDateSolutionOffer != null) {
						endDateResult = endDateSolutionOffer.getTime();
					}
					
					// Rejected only when the voucher starts after the offer has ended; a start
					// exactly equal to the offer end passes.
					if (endDateSolutionOffer != null && startDateVoucher.getTime() > endDateSolutionOffer.getTime()) {
						throw new ActionException("VOUCHER_NOT_VALID");
					}
					
					break;
				}
	  
				// Both dates: the voucher window is intersected with the offer window, and each
				// bound is tightened only where the offer is stricter.
				case _110: {
					startDateResult = startDateVoucher.getTime();
					endDateResult = endDateVoucher.getTime();
					
					if (startDateSolutionOffer != null && startDateVoucher.getTime() <= startDateSolutionOffer.getTime()) { // caso  start date
						startDateResult = startDateSolutionOffer.getTime();
					}
					
					if (endDateSolutionOffer != null && endDateVoucher.getTime() > endDateSolutionOffer.getTime()) { // caso  end date 
						endDateResult = endDateSolutionOffer.getTime();
					}
					
					if (endDateSolutionOffer != null && startDateVoucher.getTime() > endDateSolutionOffer.getTime()) {
						throw new ActionException("VOUCHER_NOT_VALID");
					}

					break;
				}
	  			
				default : 
					throw new ActionException("VOUCHER_NOT_VALID");
			}
			
		} catch (Exception e) {
			// Every exception is caught here, including the VOUCHER_NOT_VALID ones thrown above,
			// so callers see a message such as "Error calculating voucher dates -
			// VOUCHER_NOT_VALID".
			throw new ActionException("Error calculating voucher dates - "+ e.getMessage());
		}
		
		
	}
	
}
