/*
 * Composite key for a live content row, built from channelId, liveContentId and
 * playlistPublishedDate. equals, hashCode and toString all use these three fields in the same
 * order, and that agreement is what lets the class work as a key.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Primary Key class for LiveContent.
 */
public class LiveContentPK implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long channelId;
    private Long liveContentId;
    private Timestamp playlistPublishedDate;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getLiveContentId() {
        return liveContentId;
    }

    public void setLiveContentId(Long liveContentId) {
        this.liveContentId = liveContentId;
    }

    public Timestamp getPlaylistPublishedDate() {
        return playlistPublishedDate;
    }

    public void setPlaylistPublishedDate(Timestamp playlistPublishedDate) {
        this.playlistPublishedDate = playlistPublishedDate;
    }

    /**
     * All three parts must match, so the same channelId and liveContentId with a different
     * playlistPublishedDate is a different key. Timestamp equality includes nanoseconds, so two
     * dates that differ only below the millisecond still differ, and a null part matches only a
     * null part.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LiveContentPK)) {
            return false;
        }
        LiveContentPK castOther = (LiveContentPK) other;
        return new EqualsBuilder().append(getChannelId(),
                castOther.getChannelId()).append(getLiveContentId(),
                castOther.getLiveContentId()).append(
                getPlaylistPublishedDate(),
                castOther.getPlaylistPublishedDate()).isEquals();
    }

    /**
     * Appends the same three fields as equals, so equal keys hash alike. Changing any part after
     * the key is stored in a map means the entry can no longer be found by that key.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getChannelId()).append(
                getLiveContentId()).append(getPlaylistPublishedDate())
                .toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this).append("channelId", getChannelId())
                .append("liveContentId", getLiveContentId()).append(
                        "playlistPublishedDate", getPlaylistPublishedDate())
                .toString();
    }

}
