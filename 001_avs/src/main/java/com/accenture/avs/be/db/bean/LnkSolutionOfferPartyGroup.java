/*
 * Holds one link between a solution offer id and a party group id as nullable Longs. With no
 * equals or hashCode, a Set does not collapse two beans that hold the same pair of ids.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Bean class for mapping table LNK_SOLUTION_OFFER_PARTY_GROUP.
 */
public class LnkSolutionOfferPartyGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Long solutionOfferID;
    private Long partyGroupID;
    
    public Long getSolutionOfferID() {
        return solutionOfferID;
    }
    
    public void setSolutionOfferID(Long solutionOfferID) {
        this.solutionOfferID = solutionOfferID;
    }
    
    public Long getPartyGroupID() {
        return partyGroupID;
    }
    
    public void setPartyGroupID(Long partyGroupID) {
        this.partyGroupID = partyGroupID;
    }
}
