package com.accenture.avs.be.component.adv.vast3;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Root element {@code <VAST>} of a VAST 3.0 ad response, bound with JAXB; only the parts the ad manager reads are mapped.
 */
// Elements and attributes not mapped here are skipped when unmarshalling. URI texts are
// whitespace-collapsed (xs:anyURI), so indentation around a CDATA section is dropped.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ad" })
@XmlRootElement(name = "VAST")
public class VAST {

	@XmlElement(name = "Ad")
	protected List<VAST.Ad> ad;

	/** The {@code <Ad>} children in document order; never null. */
	public List<VAST.Ad> getAd() {
		if (ad == null) {
			ad = new ArrayList<VAST.Ad>();
		}
		return this.ad;
	}

	/** One {@code <Ad>}; only its {@code <InLine>} form is mapped (a Wrapper ad gives a null InLine). */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "inLine" })
	public static class Ad {

		@XmlElement(name = "InLine")
		protected VAST.Ad.InLine inLine;

		public VAST.Ad.InLine getInLine() {
			return inLine;
		}

		/** {@code <InLine>}: the ad served directly, here reduced to its creatives. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "creatives" })
		public static class InLine {

			@XmlElement(name = "Creatives")
			protected VAST.Ad.InLine.Creatives creatives;

			public VAST.Ad.InLine.Creatives getCreatives() {
				return creatives;
			}

			/** {@code <Creatives>}: the list of {@code <Creative>} elements. */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "creative" })
			public static class Creatives {

				@XmlElement(name = "Creative")
				protected List<VAST.Ad.InLine.Creatives.Creative> creative;

				/** The {@code <Creative>} children in document order; never null. */
				public List<VAST.Ad.InLine.Creatives.Creative> getCreative() {
					if (creative == null) {
						creative = new ArrayList<VAST.Ad.InLine.Creatives.Creative>();
					}
					return this.creative;
				}

				/** {@code <Creative>}: holds a {@code <Linear>} or a {@code <NonLinearAds>} element (the other is null). */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "linear", "nonLinearAds" })
				public static class Creative {

					@XmlElement(name = "Linear")
					protected VAST.Ad.InLine.Creatives.Creative.Linear linear;
					@XmlElement(name = "NonLinearAds")
					protected VAST.Ad.InLine.Creatives.Creative.NonLinearAds nonLinearAds;

					public VAST.Ad.InLine.Creatives.Creative.Linear getLinear() {
						return linear;
					}

					public VAST.Ad.InLine.Creatives.Creative.NonLinearAds getNonLinearAds() {
						return nonLinearAds;
					}

					/** {@code <Linear>}: a video ad with its tracking events, click-through and media files. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "trackingEvents", "videoClicks", "mediaFiles" })
					public static class Linear {

						@XmlElement(name = "TrackingEvents")
						protected TrackingEventsType trackingEvents;
						@XmlElement(name = "VideoClicks")
						protected VideoClicksType videoClicks;
						@XmlElement(name = "MediaFiles")
						protected VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles mediaFiles;

						public TrackingEventsType getTrackingEvents() {
							return trackingEvents;
						}

						public VideoClicksType getVideoClicks() {
							return videoClicks;
						}

						public VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles getMediaFiles() {
							return mediaFiles;
						}

						/** {@code <MediaFiles>}: the renditions of the linear ad. */
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = { "mediaFile" })
						public static class MediaFiles {

							@XmlElement(name = "MediaFile")
							protected List<VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile> mediaFile;

							/** The {@code <MediaFile>} children in document order; never null. */
							public List<VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile> getMediaFile() {
								if (mediaFile == null) {
									mediaFile = new ArrayList<VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile>();
								}
								return this.mediaFile;
							}

							/** {@code <MediaFile>}: the URI of one rendition (text) and its attributes. */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(name = "", propOrder = { "value" })
							public static class MediaFile {

								@XmlValue
								@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
								@XmlSchemaType(name = "anyURI")
								protected String value;
								@XmlAttribute(name = "id")
								protected String id;
								@XmlAttribute(name = "delivery")
								protected String delivery;
								@XmlAttribute(name = "type")
								protected String type;
								@XmlAttribute(name = "bitrate")
								protected BigInteger bitrate;
								@XmlAttribute(name = "width")
								protected BigInteger width;
								@XmlAttribute(name = "height")
								protected BigInteger height;

								public String getValue() {
									return value;
								}

								public String getId() {
									return id;
								}

								/** "progressive" or "streaming". */
								public String getDelivery() {
									return delivery;
								}

								/** MIME type, e.g. "video/mp4". */
								public String getType() {
									return type;
								}

								/** Kbit/s; null when the attribute is absent. */
								public BigInteger getBitrate() {
									return bitrate;
								}

								public BigInteger getWidth() {
									return width;
								}

								public BigInteger getHeight() {
									return height;
								}
							}
						}
					}

					/** {@code <NonLinearAds>}: overlay ads and their tracking events. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "trackingEvents", "nonLinear" })
					public static class NonLinearAds {

						@XmlElement(name = "TrackingEvents")
						protected TrackingEventsType trackingEvents;
						@XmlElement(name = "NonLinear")
						protected List<NonLinearType> nonLinear;

						public TrackingEventsType getTrackingEvents() {
							return trackingEvents;
						}

						/** The {@code <NonLinear>} children in document order; never null. */
						public List<NonLinearType> getNonLinear() {
							if (nonLinear == null) {
								nonLinear = new ArrayList<NonLinearType>();
							}
							return this.nonLinear;
						}
					}
				}
			}
		}
	}
}
