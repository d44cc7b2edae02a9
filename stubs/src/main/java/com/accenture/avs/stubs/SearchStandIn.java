// Stands in for the Solr search server that 001_avs asks for documents: be/action/SearchContents (VOD and
// catch-up contents, URL config API_SEARCH_ACTION + "<tenant>/" (not for tenantDefault) + "select?q=...&wt=json")
// and be/action/SearchLive (live programmes, URL config LIVE_SEARCH + "q=...&wt=json").
// It is Apache Solr itself (org.apache.solr:solr-core, embedded: a CoreContainer over a solr home in a
// temporary directory, removed at stop), served over HTTP by a JDK HttpServer that hands each
// <path>/select and <path>/update request to the core the path names and writes Solr's own answer
// (Solr's response writers: JSON unless wt says otherwise). The path before /select or /update names the
// core, its slashes turned into "_": /contents/select is core "contents" (SearchContents, default tenant),
// /contents/kpn/select is core "contents_kpn" (tenant kpn), /live/select is core "live" (SearchLive).
// A core is made the first time it is named; names start with "contents" (schema search/contents-schema.xml)
// or "live" (schema search/live-schema.xml), other paths answer 404. Documents get in the way Solr takes
// them (POST <path>/update?commit=true, JSON, XML or CSV) or through add(core, fields).
package com.accenture.avs.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.params.MultiMapSolrParams;
import org.apache.solr.common.util.ContentStream;
import org.apache.solr.common.util.ContentStreamBase;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.common.util.SimpleOrderedMap;
import org.apache.solr.core.CoreContainer;
import org.apache.solr.core.CoreDescriptor;
import org.apache.solr.core.SolrCore;
import org.apache.solr.request.SolrQueryRequest;
import org.apache.solr.request.SolrRequestHandler;
import org.apache.solr.request.SolrRequestInfo;
import org.apache.solr.response.QueryResponseWriter;
import org.apache.solr.response.QueryResponseWriterUtil;
import org.apache.solr.response.SolrQueryResponse;
import org.apache.solr.servlet.ResponseUtils;
import org.apache.solr.servlet.SolrRequestParsers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SearchStandIn implements HttpHandler {

	/** Core of SearchContents for the default tenant (tenantDefault): path /contents. */
	public static final String CONTENTS = "contents";
	/** Core of SearchLive: path /live. */
	public static final String LIVE = "live";
	/** The tenant SearchContents sends no tenant path for (HibernateUtil.TENANT_DAFULT). */
	public static final String DEFAULT_TENANT = "tenantDefault";

	private static final Logger LOG = LoggerFactory.getLogger(SearchStandIn.class);
	private static final String RESOURCES = "search/";
	private static final String[] HANDLERS = { "/select", "/update" };

	private Path home;
	private CoreContainer cores;
	private EmbeddedSolrServer client;
	private final SolrRequestParsers parsers = new SolrRequestParsers(null);
	private HttpServer server;
	/** Stops Solr and removes the solr home when the JVM ends without stop(). */
	private Thread shutdownHook;

	/** The contents core SearchContents asks for the tenant: "contents", or "contents_" + tenantId. */
	public static String contentsCore(String tenantId) {
		return tenantId == null || DEFAULT_TENANT.equalsIgnoreCase(tenantId) ? CONTENTS : CONTENTS + "_" + tenantId;
	}

	/**
	 * Adds one document to the core (made if new) and commits, so the next search finds it. Values:
	 * String, Number, java.util.Date (or a date string: 2024-01-31T00:00:00Z, NOW+1DAY), or a Collection
	 * of them for a multi-valued field (channel). Solr refuses a document that misses a required field.
	 */
	public void add(String core, Map<String, ?> fields) {
		add(core, Collections.singletonList(fields));
	}

	/** Adds the documents to the core (made if new) and commits. */
	public void add(String core, Collection<? extends Map<String, ?>> documents) {
		ensureCore(core);
		List<SolrInputDocument> docs = new ArrayList<SolrInputDocument>();
		for (Map<String, ?> fields : documents) {
			SolrInputDocument doc = new SolrInputDocument();
			for (Map.Entry<String, ?> e : fields.entrySet()) {
				doc.setField(e.getKey(), e.getValue());
			}
			docs.add(doc);
		}
		try {
			client.add(core, docs);
			client.commit(core);
		} catch (SolrServerException e) {
			throw new IllegalStateException("Cannot add documents to core " + core, e);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot add documents to core " + core, e);
		}
	}

	/** The core a URL path names (before /select or /update): slashes become "_"; null if no search core. */
	static String coreOfPath(String path) {
		String name = path;
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		name = name.replaceAll("/+", "_");
		return kindOf(name) == null ? null : name;
	}

	/** "contents" or "live" (the config set of the core), or null. */
	private static String kindOf(String core) {
		if (core.equals(CONTENTS) || core.startsWith(CONTENTS + "_")) {
			return CONTENTS;
		}
		if (core.equals(LIVE) || core.startsWith(LIVE + "_")) {
			return LIVE;
		}
		return null;
	}

	private synchronized void ensureCore(String core) {
		if (cores == null) {
			throw new IllegalStateException("The search stand-in is not running");
		}
		String kind = kindOf(core);
		if (kind == null) {
			throw new IllegalArgumentException("No search core " + core + ": names start with " + CONTENTS + " or " + LIVE);
		}
		if (!cores.getAllCoreNames().contains(core)) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put(CoreDescriptor.CORE_CONFIGSET, kind);
			cores.create(core, parameters);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			// <core path>/select or <core path>/update, also Solr's /update/json, /update/json/docs, /update/csv
			int at = -1;
			for (String h : HANDLERS) {
				int i = path.lastIndexOf(h);
				if (i > at && (i + h.length() == path.length() || path.charAt(i + h.length()) == '/')) {
					at = i;
				}
			}
			String handlerPath = at < 0 ? null : path.substring(at);
			String core = at < 0 ? null : coreOfPath(path.substring(0, at));
			if (core == null) {
				sendText(exchange, 404, "No search core at " + path + " (paths: /contents[/<tenant>]/select, /live/select, .../update)\n");
				return;
			}
			try {
				ensureCore(core);
			} catch (RuntimeException e) {
				sendText(exchange, 400, "Cannot make core " + core + ": " + e.getMessage() + "\n");
				return;
			}
			SolrCore solrCore = cores.getCore(core);
			if (solrCore.getRequestHandler(handlerPath) == null) {
				solrCore.close();
				sendText(exchange, 404, "No handler " + handlerPath + " in core " + core + "\n");
				return;
			}
			try {
				execute(exchange, solrCore, handlerPath);
			} finally {
				solrCore.close();
			}
		} catch (Throwable e) {
			// also a missing class of a Solr feature whose jar stubs/pom.xml leaves out
			LOG.error("search stand-in", e);
			sendText(exchange, 500, String.valueOf(e) + "\n");
		} finally {
			exchange.close();
		}
	}

	/** What Solr's HttpSolrCall does for a core request: parameters and body to the handler, answer through the writer. */
	private void execute(HttpExchange exchange, SolrCore core, String handlerPath) throws Exception {
		String rawQuery = exchange.getRequestURI().getRawQuery();
		byte[] body = Http.readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		List<ContentStream> streams = new ArrayList<ContentStream>();
		if (body.length > 0) {
			if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				// a form body holds parameters, as in Solr
				String form = new String(body, StandardCharsets.UTF_8);
				rawQuery = rawQuery == null || rawQuery.isEmpty() ? form : rawQuery + "&" + form;
			} else {
				streams.add(new ContentStreamBase.ByteArrayStream(body, "request body", contentType));
			}
		}
		MultiMapSolrParams params = SolrRequestParsers.parseQueryString(rawQuery == null ? "" : rawQuery);
		SolrRequestHandler handler = core.getRequestHandler(handlerPath);
		SolrQueryRequest req = parsers.buildRequestFrom(core, params, streams);
		SolrQueryResponse rsp = new SolrQueryResponse();
		try {
			req.getContext().put("path", handlerPath);
			req.getContext().put("httpMethod", exchange.getRequestMethod());
			SolrRequestInfo.setRequestInfo(new SolrRequestInfo(req, rsp));
			core.execute(handler, req, rsp);
			int status = 200;
			if (rsp.getException() != null) {
				NamedList<Object> info = new SimpleOrderedMap<Object>();
				status = ResponseUtils.getErrorInfo(rsp.getException(), info, LOG);
				rsp.add("error", info);
			}
			QueryResponseWriter writer = core.getQueryResponseWriter(req);
			String type = writer.getContentType(req, rsp);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			QueryResponseWriterUtil.writeQueryResponse(out, writer, req, rsp, type);
			send(exchange, status, type, out.toByteArray());
		} finally {
			req.close();
			SolrRequestInfo.clearRequestInfo();
		}
	}

	private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Writes the solr home (solr.xml, config sets contents and live) into a temporary directory. */
	private static Path writeHome() throws IOException {
		Path dir = Files.createTempDirectory("stubs-search-solr");
		copyResource("solr.xml", dir.resolve("solr.xml"));
		for (String kind : new String[] { CONTENTS, LIVE }) {
			Path conf = dir.resolve("configsets").resolve(kind).resolve("conf");
			Files.createDirectories(conf);
			copyResource("solrconfig.xml", conf.resolve("solrconfig.xml"));
			copyResource(kind + "-schema.xml", conf.resolve("schema.xml"));
		}
		return dir;
	}

	private static void copyResource(String name, Path target) throws IOException {
		InputStream in = SearchStandIn.class.getResourceAsStream(RESOURCES + name);
		if (in == null) {
			throw new IOException("Missing resource " + RESOURCES + name + " beside " + SearchStandIn.class.getName());
		}
		try {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}

	private static void deleteTree(Path dir) throws IOException {
		Files.walkFileTree(dir, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
				Files.delete(d);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/** Starts Solr (cores contents and live) and serves <path>/select and <path>/update on host:port. */
	synchronized void start(String host, int port) throws IOException {
		home = writeHome();
		cores = new CoreContainer(home, new Properties());
		cores.load();
		client = new EmbeddedSolrServer(cores, null);
		ensureCore(CONTENTS);
		ensureCore(LIVE);
		server = Http.server("search", host, port);
		server.createContext("/", this);
		server.start();
		shutdownHook = new Thread(new Runnable() {
			@Override
			public void run() {
				stopAll();
			}
		}, "stand-in-search-shutdown");
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	void stop() {
		if (shutdownHook != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(shutdownHook);
			} catch (IllegalStateException e) {
				// the JVM is ending: the hook stops everything
			}
			shutdownHook = null;
		}
		stopAll();
	}

	private synchronized void stopAll() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
		if (cores != null) {
			cores.shutdown();
			cores = null;
			client = null;
		}
		if (home != null) {
			try {
				deleteTree(home);
			} catch (IOException e) {
				LOG.warn("Cannot delete the solr home " + home, e);
			}
			home = null;
		}
	}
}
