// Stands in for the Origin Digital ad servers that 001_avs reaches through
// be/gateway/adv/origindigital/GetAdvGateway and GetAdvVASTGateway (GetADV, via
// component/adv/AdvManager; for a tenant with CLIENT through be/gateway/GetAdvGateway). Both are HTTP GET under ADV_EXTERNAL_BASE_URL:
// - the template service, ADV_WS_TEMPLATE_URL + "?token=OVERRIDE&AVSChannelID=<category>&AVSContentID=<content>&AVSUserID=<user>",
//   answered with the JSON the gateway reads with Gson into its json/AssetOD:
//   {"Success":true,"Message":"","Slots":[{"slotId":1,"SlotName":"PREROLL","TemplatePart":"PREROLL",
//    "DefaultDuration":"15","StartSeconds":0,"Type":1}],"VideoActions":[{"ActionName":..,"ActionURL":..}]}
// - the VAST service, "VastService.svc/GetVast" (ads of type video_adv) or ADV_WS_ADUNIT_URL (other
//   types) + "?UserID=<user>&slotID=<ad unit>&positionID=<position>", answered with a VAST 3.0 document
//   holding one InLine ad with one Linear creative (Duration if given, TrackingEvents, VideoClicks/ClickThrough,
//   MediaFiles/MediaFile with id, delivery, type, bitrate, width, height), or an empty <VAST version="3.0"/>.
// A plain stand-in, not a copy of the real service: it answers the template it was given for the
// channel and content (setTemplate, or the start file; otherwise a template without slots) and the ad it
// was given for the ad unit (setAd, or the start file; otherwise an empty VAST document). It keeps the
// queries it receives (requests).
package com.accenture.avs.stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdServerStandIn implements HttpHandler {

	/** Path under which the services are; config ADV_EXTERNAL_BASE_URL = "http://HOST:PORT" + PATH + "/". */
	public static final String PATH = "/adv";
	/** config ADV_WS_TEMPLATE_URL (relative to ADV_EXTERNAL_BASE_URL). */
	public static final String TEMPLATE_PATH = "template";
	/** config ADV_WS_ADUNIT_URL (relative to ADV_EXTERNAL_BASE_URL): VAST for ad types other than video_adv. */
	public static final String ADUNIT_PATH = "adunit";
	/** Fixed in GetAdvVASTGateway: VAST for the ad type video_adv. */
	public static final String VAST_PATH = "VastService.svc/GetVast";
	/**
	 * System property naming an optional properties file read at start, with the lines
	 * template.CATEGORY.CONTENT=SLOT, SLOT... (GetADV's categoryId and contentId, * for any; SLOT: ID PART
	 * SECONDS START|- TYPE, e.g. 1 PREROLL 15 0 1), actions.CATEGORY.CONTENT=NAME URL, NAME URL... (that
	 * template's video actions) and per ad unit ad.UNIT.clickThrough=URL,
	 * ad.UNIT.mediaFile=DELIVERY TYPE BITRATE WIDTH HEIGHT URL, ..., ad.UNIT.tracking=EVENT URL, EVENT URL...
	 * and ad.UNIT.duration=SECONDS.
	 */
	public static final String ADS_FILE_PROPERTY = "stubs.adserver.ads";

	/** A slot of an ad template: one ad break or banner of the content. */
	public static final class Slot {
		final int slotId;
		final String templatePart;
		final int defaultDuration;
		final Integer startSeconds;
		final int type;

		/**
		 * @param slotId ad unit id of the slot
		 * @param templatePart PREROLL/MIDROLL/POSTROLL (video: the gateway looks for ROLL), BANNER (page ad), else image
		 * @param defaultDuration seconds
		 * @param startSeconds second of the content the slot starts at, or null
		 * @param type ad unit type id
		 */
		public Slot(int slotId, String templatePart, int defaultDuration, Integer startSeconds, int type) {
			this.slotId = slotId;
			this.templatePart = templatePart;
			this.defaultDuration = defaultDuration;
			this.startSeconds = startSeconds;
			this.type = type;
		}
	}

	/** A video action (trick-play event) of a template and the URL it is reported to. */
	public static final class VideoAction {
		final String name;
		final String url;

		public VideoAction(String name, String url) {
			this.name = name;
			this.url = url;
		}
	}

	/** A media file of a linear ad. */
	public static final class MediaFile {
		final String id;
		final String delivery;
		final String type;
		final int bitrate;
		final int width;
		final int height;
		final String uri;

		/**
		 * @param delivery progressive or streaming
		 * @param type MIME type, e.g. video/mp4
		 * @param bitrate kbit/s
		 */
		public MediaFile(String id, String delivery, String type, int bitrate, int width, int height, String uri) {
			this.id = id;
			this.delivery = delivery;
			this.type = type;
			this.bitrate = bitrate;
			this.width = width;
			this.height = height;
			this.uri = uri;
		}
	}

	/**
	 * A linear (video) ad as the VAST service answers it. AdvManager reads the click-through and the
	 * first tracking event of the creative, so an ad that GetADV shows needs both.
	 */
	public static final class Ad {
		final String id;
		Integer duration;
		String clickThroughId;
		String clickThrough;
		final List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
		final List<String[]> tracking = new ArrayList<String[]>();

		public Ad(String id) {
			this.id = id;
		}

		/** Duration in seconds. */
		public Ad duration(int seconds) {
			this.duration = seconds;
			return this;
		}

		public Ad clickThrough(String id, String url) {
			this.clickThroughId = id;
			this.clickThrough = url;
			return this;
		}

		public Ad mediaFile(MediaFile mediaFile) {
			mediaFiles.add(mediaFile);
			return this;
		}

		/** A tracking event (VAST event name, e.g. start, firstQuartile, midpoint, thirdQuartile, complete) and its URL. */
		public Ad tracking(String event, String url) {
			tracking.add(new String[] { event, url });
			return this;
		}
	}

	private final Map<String, List<Slot>> slotsByTemplate = new ConcurrentHashMap<String, List<Slot>>();
	private final Map<String, List<VideoAction>> actionsByTemplate = new ConcurrentHashMap<String, List<VideoAction>>();
	private final Map<String, Ad> adsByAdUnit = new ConcurrentHashMap<String, Ad>();
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	private HttpServer server;

	/**
	 * Gives the template service what it answers for the channel (AVSChannelID, the category id) and
	 * content (AVSContentID); a null or * channel or content matches any. The most specific match wins.
	 */
	public void setTemplate(String channelId, String contentId, List<Slot> slots, List<VideoAction> videoActions) {
		String key = templateKey(channelId, contentId);
		slotsByTemplate.put(key, new ArrayList<Slot>(slots));
		actionsByTemplate.put(key, videoActions == null ? Collections.<VideoAction> emptyList() : new ArrayList<VideoAction>(videoActions));
	}

	/** Gives the VAST service the ad it answers for the ad unit (slotID). */
	public void setAd(String adUnitId, Ad ad) {
		adsByAdUnit.put(adUnitId, ad);
	}

	/** The queries received so far, oldest first: "path" (after PATH + "/") and the decoded parameters. */
	public List<Map<String, String>> requests() {
		return new ArrayList<Map<String, String>>(requests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String service = path.startsWith(PATH + "/") ? path.substring(PATH.length() + 1) : "";
			if (!TEMPLATE_PATH.equals(service) && !ADUNIT_PATH.equals(service) && !VAST_PATH.equals(service)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery());
			Map<String, String> request = new LinkedHashMap<String, String>();
			request.put("path", service);
			request.putAll(query);
			requests.add(Collections.unmodifiableMap(request));
			if (TEMPLATE_PATH.equals(service)) {
				Http.send(exchange, 200, "application/json; charset=UTF-8", template(query.get("AVSChannelID"), query.get("AVSContentID")));
			} else {
				Http.send(exchange, 200, "text/xml; charset=UTF-8", vast(query.get("slotID")));
			}
		} finally {
			exchange.close();
		}
	}

	private static String templateKey(String channelId, String contentId) {
		return (channelId == null ? "*" : channelId) + "|" + (contentId == null ? "*" : contentId);
	}

	private String template(String channelId, String contentId) {
		List<Slot> slots = Collections.emptyList();
		List<VideoAction> actions = Collections.emptyList();
		for (String key : Arrays.asList(templateKey(channelId, contentId), templateKey(channelId, null),
				templateKey(null, contentId), templateKey(null, null))) {
			if (slotsByTemplate.containsKey(key)) {
				slots = slotsByTemplate.get(key);
				actions = actionsByTemplate.get(key);
				break;
			}
		}
		StringBuilder json = new StringBuilder("{\"Success\":true,\"Message\":\"\",\"Slots\":[");
		for (int i = 0; i < slots.size(); i++) {
			Slot s = slots.get(i);
			if (i > 0) {
				json.append(',');
			}
			json.append("{\"slotId\":").append(s.slotId)
					.append(",\"SlotName\":").append(Http.quote(s.templatePart))
					.append(",\"TemplatePart\":").append(Http.quote(s.templatePart))
					.append(",\"DefaultDuration\":").append(Http.quote(String.valueOf(s.defaultDuration)));
			if (s.startSeconds != null) {
				json.append(",\"StartSeconds\":").append(s.startSeconds);
			}
			json.append(",\"Type\":").append(s.type).append('}');
		}
		json.append("],\"VideoActions\":[");
		for (int i = 0; i < actions.size(); i++) {
			VideoAction a = actions.get(i);
			if (i > 0) {
				json.append(',');
			}
			json.append("{\"ActionName\":").append(Http.quote(a.name)).append(",\"ActionURL\":").append(Http.quote(a.url)).append('}');
		}
		return json.append("]}").toString();
	}

	private String vast(String adUnitId) {
		Ad ad = adUnitId == null ? null : adsByAdUnit.get(adUnitId);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (ad == null) {
			return xml.append("<VAST version=\"3.0\"/>\n").toString();
		}
		// one element per line at most: GetAdvVASTGateway joins the lines without a separator
		xml.append("<VAST version=\"3.0\">\n<Ad id=\"").append(Http.escape(ad.id)).append("\">\n<InLine>\n")
				.append("<AdSystem>AdServerStandIn</AdSystem>\n<AdTitle>").append(Http.escape(ad.id)).append("</AdTitle>\n")
				.append("<Creatives>\n<Creative id=\"").append(Http.escape(ad.id)).append("-linear\" sequence=\"1\">\n<Linear>\n");
		if (ad.duration != null) {
			xml.append("<Duration>").append(duration(ad.duration)).append("</Duration>\n");
		}
		if (!ad.tracking.isEmpty()) {
			xml.append("<TrackingEvents>\n");
			for (String[] t : ad.tracking) {
				xml.append("<Tracking event=\"").append(Http.escape(t[0])).append("\">").append(Http.escape(t[1])).append("</Tracking>\n");
			}
			xml.append("</TrackingEvents>\n");
		}
		if (ad.clickThrough != null) {
			xml.append("<VideoClicks>\n<ClickThrough");
			if (ad.clickThroughId != null) {
				xml.append(" id=\"").append(Http.escape(ad.clickThroughId)).append('"');
			}
			xml.append('>').append(Http.escape(ad.clickThrough)).append("</ClickThrough>\n</VideoClicks>\n");
		}
		xml.append("<MediaFiles>\n");
		for (MediaFile m : ad.mediaFiles) {
			xml.append("<MediaFile");
			if (m.id != null) {
				xml.append(" id=\"").append(Http.escape(m.id)).append('"');
			}
			xml.append(" delivery=\"").append(Http.escape(m.delivery)).append("\" type=\"").append(Http.escape(m.type))
					.append("\" bitrate=\"").append(m.bitrate).append("\" width=\"").append(m.width)
					.append("\" height=\"").append(m.height).append("\">").append(Http.escape(m.uri)).append("</MediaFile>\n");
		}
		xml.append("</MediaFiles>\n</Linear>\n</Creative>\n</Creatives>\n</InLine>\n</Ad>\n</VAST>\n");
		return xml.toString();
	}

	private static String duration(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Reads the templates and ads of the file the system property stubs.adserver.ads names, if it is set. */
	void loadFromSystemProperty() throws IOException {
		Properties props = Http.startFile(ADS_FILE_PROPERTY);
		if (props == null) {
			return;
		}
		for (String key : props.stringPropertyNames()) {
			String[] name = key.split("\\.");
			List<String[]> values = fields(props.getProperty(key));
			if (name.length == 3 && name[0].equals("template")) {
				List<Slot> slots = new ArrayList<Slot>();
				for (String[] f : values) {
					slots.add(new Slot(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]), "-".equals(f[3]) ? null : Integer.valueOf(f[3]),
							Integer.parseInt(f[4])));
				}
				List<VideoAction> actions = new ArrayList<VideoAction>();
				if (props.containsKey("actions." + name[1] + "." + name[2])) {
					for (String[] f : fields(props.getProperty("actions." + name[1] + "." + name[2]))) {
						actions.add(new VideoAction(f[0], f[1]));
					}
				}
				setTemplate(name[1], name[2], slots, actions);
			} else if (name.length == 3 && name[0].equals("ad")) {
				Ad ad = adsByAdUnit.get(name[1]);
				if (ad == null) {
					setAd(name[1], ad = new Ad(name[1]));
				}
				for (String[] f : values) {
					if (name[2].equals("clickThrough")) {
						ad.clickThrough(null, f[0]);
					} else if (name[2].equals("mediaFile")) {
						ad.mediaFile(new MediaFile(null, f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5]));
					} else if (name[2].equals("tracking")) {
						ad.tracking(f[0], f[1]);
					} else if (name[2].equals("duration")) {
						ad.duration(Integer.parseInt(f[0]));
					} else {
						throw new IOException(ADS_FILE_PROPERTY + ": key " + key + " is not ad.UNIT.clickThrough|mediaFile|tracking|duration");
					}
				}
			} else if (!(name.length == 3 && name[0].equals("actions") && props.containsKey("template." + name[1] + "." + name[2]))) {
				throw new IOException(ADS_FILE_PROPERTY + ": key " + key + " is not template.CATEGORY.CONTENT, actions.CATEGORY.CONTENT (of a template) or ad.UNIT.FIELD");
			}
		}
	}

	/** The comma-separated items of a start-file value, each split at its blanks. */
	private static List<String[]> fields(String value) {
		List<String[]> items = new ArrayList<String[]>();
		for (String item : value.split(",")) {
			items.add(item.trim().split("\\s+"));
		}
		return items;
	}

	/** Serves PATH/template, PATH/adunit and PATH/VastService.svc/GetVast on host:port. */
	void start(String host, int port) throws IOException {
		loadFromSystemProperty();
		server = Http.server("ad-server", host, port);
		server.createContext(PATH + "/", this);
		server.start();
	}

	void stop() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
	}
}
