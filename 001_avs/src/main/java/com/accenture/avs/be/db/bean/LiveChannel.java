/*
 * Carries one live channel's channelId, externalChannelID, name and type, together with its sets
 * of ChannelPlatform and ChannelTechnicalPkg. No equals or hashCode is defined, so instances
 * compare by object identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * Bean class for mapping table "LIVE_CHANNEL".
 */
public class LiveChannel implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long channelId;
    private String externalChannelID;
    private String channelName;
    private String channelType;
    /**
     * Both sets start null, so callers must set them before iterating over them.
     */
    private Set<ChannelPlatform> channelPlatforms;
    private Set<ChannelTechnicalPkg> channelTechnicalPkgs;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getExternalChannelID() {
        return externalChannelID;
    }

    public void setExternalChannelID(String externalChannelID) {
        this.externalChannelID = externalChannelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Set<ChannelPlatform> getChannelPlatforms() {
        return channelPlatforms;
    }

    /**
     * Stores the caller's own set, so later changes to that set show through this bean and through
     * getChannelPlatforms.
     */
    public void setChannelPlatforms(Set<ChannelPlatform> channelPlatforms) {
        this.channelPlatforms = channelPlatforms;
    }

    public Set<ChannelTechnicalPkg> getChannelTechnicalPkgs() {
        return channelTechnicalPkgs;
    }

    public void setChannelTechnicalPkgs(Set<ChannelTechnicalPkg> channelTechnicalPkgs) {
        this.channelTechnicalPkgs = channelTechnicalPkgs;
    }

    /**
     * Exposes the serialVersionUID constant through a static getter, so every call returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
