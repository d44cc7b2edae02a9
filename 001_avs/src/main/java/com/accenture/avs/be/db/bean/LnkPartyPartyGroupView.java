/*
 * Holds one link between a party id and a party group id. It defines no equals or hashCode, so two
 * beans with the same ids are still distinct objects.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Bean class for mapping table LNK_PARTY_PARTY_GROUP.
 */
public class LnkPartyPartyGroupView implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Long partyID;
    private Long partyGroupID;
    
    public Long getPartyID() {
        return partyID;
    }
    
    public void setPartyID(Long partyID) {
        this.partyID = partyID;
    }
    
    public Long getPartyGroupID() {
        return partyGroupID;
    }
    
    public void setPartyGroupID(Long partyGroupID) {
        this.partyGroupID = partyGroupID;
    }

}
