/*
 * Composite key made of a channel id, a content id, a published date and a start time. Equality,
 * hash code and toString all cover the same four values, so two keys match only when every
 * component matches. A key can serve as a map key or set member as long as none of its components
 * changes afterwards.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VlcContentPK implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long channelId;
    private Long contentId;
    private java.sql.Date playlistPublishedDate;
    private java.sql.Timestamp startTime;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public java.sql.Date getPlaylistPublishedDate() {
        return playlistPublishedDate;
    }

    public void setPlaylistPublishedDate(java.sql.Date playlistPublishedDate) {
        this.playlistPublishedDate = playlistPublishedDate;
    }

    /**
     * Compares the four components in order through EqualsBuilder, which counts two nulls as
     * equal. Null or an instance of any other class gives false through the instanceof test.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof VlcContentPK) == false) {
            return false;
        }
        VlcContentPK castOther = (VlcContentPK)other;
        return new EqualsBuilder().append(this.getChannelId(), castOther.getChannelId()).append(this.getContentId(), castOther.getContentId()).append(this.getPlaylistPublishedDate(), castOther.getPlaylistPublishedDate()).append(this.getStartTime(), castOther.getStartTime()).isEquals();
    }

    /**
     * Built from the same four values as equals, so equal keys always share a hash code.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getChannelId()).append(this.getContentId()).append(this.getPlaylistPublishedDate()).append(this.getStartTime()).toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this).append("channelId", this.getChannelId()).append("contentId", this.getContentId()).append("playlistPublishedDate", this.getPlaylistPublishedDate()).append("startTime", this.getStartTime()).toString();
    }

    public java.sql.Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(java.sql.Timestamp startTime) {
        this.startTime = startTime;
    }

}
