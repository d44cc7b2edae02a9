// Stands in for the CDN reflector that 001_avs asks, through be/component/CDNReflector (kpn
// be/action/GetCDN), for the address a client at an IP address streams a video or channel from:
// GET URL_REFLECTOR + "ip=<ip>&service=apple|iis&" + ("video=<video>" | "channel=<channel>")
// [+ "&geoip=TRUE&country=<country>"] + "&xml=TRUE", answered with XML (HTTP 200, UTF-8):
//   <?xml version="1.0" encoding="UTF-8"?>
//   <reflector><resultCode>OK</resultCode><video>STREAM ADDRESS</video></reflector>
// or, when it cannot answer an address,
//   <reflector><resultCode>KO</resultCode><errorCode>CODE</errorCode><errorDescription>TEXT</errorDescription></reflector>
// with CODE one of UNKNOWN_IP (no ip), BAD_REQUEST (neither video nor channel, or a service other
// than apple/iis), UNKNOWN_STREAM (no address for that video/channel) and GEO_BLOCKED (geoip=TRUE and
// the country of the ip is not the country asked).
// A plain stand-in, not a copy of the real service: it answers the address it was given for the
// video or channel (assignVideo/assignChannel), with "{ip}" and "{service}" in it replaced by the
// request's ip and service; an ip is in the country it was given (assignCountry), else in none.
package com.accenture.avs.stubs;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CdnReflectorStandIn implements HttpHandler {

	/** Path of the reflector; config URL_REFLECTOR = "http://HOST:PORT" + PATH + "?". */
	public static final String PATH = "/reflector";
	/**
	 * System property naming an optional properties file read at start: lines video.NAME=ADDRESS,
	 * channel.NAME=ADDRESS and ip.IP=COUNTRY (escape ':' and '=' in names as '\:' and '\=').
	 */
	public static final String STREAMS_FILE_PROPERTY = "stubs.reflector.streams";

	public static final String OK = "OK";
	public static final String KO = "KO";
	public static final String UNKNOWN_IP = "UNKNOWN_IP";
	public static final String BAD_REQUEST = "BAD_REQUEST";
	public static final String UNKNOWN_STREAM = "UNKNOWN_STREAM";
	public static final String GEO_BLOCKED = "GEO_BLOCKED";

	private final Map<String, String> videos = new ConcurrentHashMap<String, String>();
	private final Map<String, String> channels = new ConcurrentHashMap<String, String>();
	private final Map<String, String> countries = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	/** Gives the video (the value of video=, e.g. a content's video or trailer URL) its stream address. */
	public void assignVideo(String video, String streamAddress) {
		videos.put(video, streamAddress);
	}

	/** Gives the channel (the value of channel=, a channel's video URL) its stream address. */
	public void assignChannel(String channel, String streamAddress) {
		channels.put(channel, streamAddress);
	}

	/** Puts the ip in a country (ISO code as sent in country=, e.g. NL or BE). */
	public void assignCountry(String ip, String country) {
		countries.put(ip, country);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!PATH.equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			Http.send(exchange, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ answer(Http.form(exchange.getRequestURI().getRawQuery())) + "\n");
		} finally {
			exchange.close();
		}
	}

	private String answer(Map<String, String> query) {
		String ip = query.get("ip");
		if (ip == null || ip.isEmpty()) {
			return error(UNKNOWN_IP, "no client ip");
		}
		String service = query.get("service");
		if (!"apple".equalsIgnoreCase(service) && !"iis".equalsIgnoreCase(service)) {
			return error(BAD_REQUEST, "unknown service " + service);
		}
		String address;
		if (query.containsKey("video")) {
			address = videos.get(query.get("video"));
			if (address == null) {
				return error(UNKNOWN_STREAM, "no stream for video " + query.get("video"));
			}
		} else if (query.containsKey("channel")) {
			address = channels.get(query.get("channel"));
			if (address == null) {
				return error(UNKNOWN_STREAM, "no stream for channel " + query.get("channel"));
			}
		} else {
			return error(BAD_REQUEST, "neither video nor channel");
		}
		if ("TRUE".equalsIgnoreCase(query.get("geoip"))) {
			String country = countries.get(ip);
			if (country == null || !country.equalsIgnoreCase(query.get("country"))) {
				return error(GEO_BLOCKED, "ip " + ip + " is in " + country + ", not in " + query.get("country"));
			}
		}
		address = address.replace("{ip}", ip).replace("{service}", service.toLowerCase());
		return "<reflector><resultCode>" + OK + "</resultCode><video>" + Http.escape(address) + "</video></reflector>";
	}

	private static String error(String code, String description) {
		return "<reflector><resultCode>" + KO + "</resultCode><errorCode>" + code + "</errorCode><errorDescription>"
				+ Http.escape(description) + "</errorDescription></reflector>";
	}

	/** Reads the lines of the file the system property stubs.reflector.streams names, if it is set. */
	void loadFromSystemProperty() throws IOException {
		Properties props = Http.startFile(STREAMS_FILE_PROPERTY);
		if (props == null) {
			return;
		}
		for (String key : props.stringPropertyNames()) {
			String value = props.getProperty(key).trim();
			if (key.startsWith("video.")) {
				assignVideo(key.substring("video.".length()), value);
			} else if (key.startsWith("channel.")) {
				assignChannel(key.substring("channel.".length()), value);
			} else if (key.startsWith("ip.")) {
				assignCountry(key.substring("ip.".length()), value);
			} else {
				throw new IOException(STREAMS_FILE_PROPERTY + ": key " + key + " is not video.NAME, channel.NAME or ip.IP");
			}
		}
	}

	/** Serves GET PATH on host:port. */
	void start(String host, int port) throws IOException {
		loadFromSystemProperty();
		server = Http.server("cdn-reflector", host, port);
		server.createContext(PATH, this);
		server.start();
	}

	void stop() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
	}
}
