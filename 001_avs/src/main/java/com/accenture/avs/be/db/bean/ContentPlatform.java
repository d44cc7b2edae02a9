/*
 * Serializable bean holding, for one composite key, a publish flag kept as a String, picture,
 * trailer and video URLs, and the owning Content. equals, hashCode and toString read only compId.
 * The key object's own equals and hashCode decide whether two instances match.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ContentPlatform  implements Serializable {


	private static final long serialVersionUID = 1L;
	private ContentPlatformPK compId;
	/**
	 * The flag is a free String; no method here checks or converts its value.
	 */
	private String isPublished;
	private String pictureUrl;
	private String trailerUrl;
	private String videoUrl;
	private Content content;

	
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	public ContentPlatformPK getCompId() {
		return compId;
	}

	public void setCompId(ContentPlatformPK compId) {
		this.compId = compId;
	}

	public String getIsPublished() {
		return isPublished;
	}
	
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
	
	public String getTrailerUrl() {
		return trailerUrl;
	}
	
	public void setTrailerUrl(String trailerUrl) {
		this.trailerUrl = trailerUrl;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Changing compId after the object is put in a hash-based collection changes its hash and can
	 * hide it from lookups.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof ContentPlatform) ) return false;
		ContentPlatform castOther = (ContentPlatform) other;
		return new EqualsBuilder()
			.append(this.getCompId(), castOther.getCompId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCompId())
			.toHashCode();
	}
	/**
	 * URLs and content are left out of the printed form; only the key appears.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("compId", getCompId())
			.toString();
	}


}
