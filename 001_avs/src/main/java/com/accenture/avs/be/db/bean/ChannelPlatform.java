/*
 * Holds the values of one channel on one platform, identified by ChannelPlatformPK, with a back
 * reference to the owning Channel. The key and the Channel reference are independent fields, and
 * nothing here checks that compId's channel id matches the channel's own id, so callers must keep
 * them in step. All values are stored as given and start null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Publication of a channel on one platform: publish flag, order, group and the logo, picture and stream URLs used there.
 */
public class ChannelPlatform implements Serializable {

	private static final long serialVersionUID = 1L;

	private ChannelPlatformPK compId;
	/**
	 * Setting this does not add the record to the channel's channelPlatforms set; that side has to
	 * be updated separately.
	 */
	private Channel channel;
	/**
	 * "Y" or "N".
	 */
	private String isPublished;
	/**
	 * The position on this platform, stored apart from Channel's own orderId so that the two
	 * values can differ.
	 */
	private Long orderId;
	/**
	 * Channel group shown to clients as the channel type.
	 */
	private String group;
	private String picturesUrl;
	private String trailerUrl;
	private String videoUrl;
	private String logoBig;
	private String logoMedium;
	private String logSmall;
	private String channelCarouselThumbnail;
	/**
	 * The background colour is split into three text components, one per field, with no range
	 * check; parsing them as numbers is left to the code that reads them.
	 */
	private String backgroundRgbR;
	private String backgroundRgbG;
	private String backgroundRgbB;

	public ChannelPlatformPK getCompId() {
		return compId;
	}

	public void setCompId(ChannelPlatformPK compId) {
		this.compId = compId;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPicturesUrl() {
		return picturesUrl;
	}

	public void setPicturesUrl(String picturesUrl) {
		this.picturesUrl = picturesUrl;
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

	public String getLogoBig() {
		return logoBig;
	}

	public void setLogoBig(String logoBig) {
		this.logoBig = logoBig;
	}

	public String getLogoMedium() {
		return logoMedium;
	}

	public void setLogoMedium(String logoMedium) {
		this.logoMedium = logoMedium;
	}

	public String getLogSmall() {
		return logSmall;
	}

	public void setLogSmall(String logSmall) {
		this.logSmall = logSmall;
	}

	public String getChannelCarouselThumbnail() {
		return channelCarouselThumbnail;
	}

	public void setChannelCarouselThumbnail(String channelCarouselThumbnail) {
		this.channelCarouselThumbnail = channelCarouselThumbnail;
	}

	public String getBackgroundRgbR() {
		return backgroundRgbR;
	}

	public void setBackgroundRgbR(String backgroundRgbR) {
		this.backgroundRgbR = backgroundRgbR;
	}

	public String getBackgroundRgbG() {
		return backgroundRgbG;
	}

	public void setBackgroundRgbG(String backgroundRgbG) {
		this.backgroundRgbG = backgroundRgbG;
	}

	public String getBackgroundRgbB() {
		return backgroundRgbB;
	}

	public void setBackgroundRgbB(String backgroundRgbB) {
		this.backgroundRgbB = backgroundRgbB;
	}
}
