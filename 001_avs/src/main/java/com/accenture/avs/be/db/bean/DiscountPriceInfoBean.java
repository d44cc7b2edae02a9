/*
 * Holds one discount row for a solution offer and package pair, mapped by JPA: absolute and
 * percentage discounts for the Rc and Nrc charges, the original Nrc and Rc prices and a frequency.
 * Three further price fields are marked @Transient. They are never read from or written to the
 * table, and they stay null until other code computes and sets them on the loaded object.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * Bean class for mapping DiscountPriceInfoBean entity.
 */
@Entity
public class DiscountPriceInfoBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    
    @Id
    private Long solutionOfferId;
    private Double discountAbsRc;
    private Double discountAbsNrc;
    private Double discountPercRc;
    private Double discountPercNrc;
    @Id
    private String packageId;
    private Double originalNrcPrice;
    private Double originalRcPrice;
    /**
     * This is a primitive int, so an unset frequency reads as 0 rather than null, unlike the
     * Double fields around it.
     */
    private int frequency;
    /**
     * JPA skips this field, so the value exists only on the object in memory and is gone when the
     * row is loaded again.
     */
    @Transient
    private Double calculatedNrcDiscountedPrice;
    @Transient
    private Double calculatedRcDiscountedPrice;
    @Transient
    private Double dayPrice;    

    
    public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	
	public Long getSolutionOfferId() {
		return solutionOfferId;
	}

	public void setSolutionOfferId(Long solutionOfferId) {
		this.solutionOfferId = solutionOfferId;
	}

	public Double getDiscountAbsRc() {
		return discountAbsRc;
	}

	public void setDiscountAbsRc(Double discountAbsRc) {
		this.discountAbsRc = discountAbsRc;
	}

	public Double getDiscountAbsNrc() {
		return discountAbsNrc;
	}

	public void setDiscountAbsNrc(Double discountAbsNrc) {
		this.discountAbsNrc = discountAbsNrc;
	}

	public Double getDiscountPercRc() {
		return discountPercRc;
	}

	public void setDiscountPercRc(Double discountPercRc) {
		this.discountPercRc = discountPercRc;
	}

	public Double getDiscountPercNrc() {
		return discountPercNrc;
	}

	public void setDiscountPercNrc(Double discountPercNrc) {
		this.discountPercNrc = discountPercNrc;
	}

	public Double getOriginalNrcPrice() {
		return originalNrcPrice;
	}

	public void setOriginalNrcPrice(Double originalNrcPrice) {
		this.originalNrcPrice = originalNrcPrice;
	}

	public Double getOriginalRcPrice() {
		return originalRcPrice;
	}

	public void setOriginalRcPrice(Double originalRcPrice) {
		this.originalRcPrice = originalRcPrice;
	}

	public Double getCalculatedNrcDiscountedPrice() {
		return calculatedNrcDiscountedPrice;
	}

	public void setCalculatedNrcDiscountedPrice(Double calculatedNrcDiscountedPrice) {
		this.calculatedNrcDiscountedPrice = calculatedNrcDiscountedPrice;
	}



	public Double getCalculatedRcDiscountedPrice() {
		return calculatedRcDiscountedPrice;
	}

	public void setCalculatedRcDiscountedPrice(Double calculatedRcDiscountedPrice) {
		this.calculatedRcDiscountedPrice = calculatedRcDiscountedPrice;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}


	public  Double getDayPrice() {
	    return dayPrice;
	}

	public void setDayPrice( Double dayPrice) {
	    this.dayPrice = dayPrice;
	}

}
