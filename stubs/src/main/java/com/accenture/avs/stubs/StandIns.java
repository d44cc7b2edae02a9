// Starts and stops every stand-in for an outside system of 001_avs, all on 127.0.0.1:
// the KPN identity service (IdentityServiceStandIn), the Facebook Graph API (FacebookGraphStandIn),
// the SMTP server with POP3 (SmtpStandIn), the TOP recording/renting server (TopStandIn), the nPVR recording
// service (NpvrStandIn), the Solr search server (SearchStandIn, only when Solr is on the
// class path: stubs declares solr-core optional), the CDN reflector (CdnReflectorStandIn), the Origin
// Digital ad servers (AdServerStandIn), PayPal SOAP and IPN (PayPalStandIn, unpaid unless a test says
// otherwise) and the access-policy cache, an embedded Infinispan Hot Rod
// server (AccessPolicyCacheStandIn, only when infinispan-server-hotrod is on the class path, also
// optional, and the JVM runs with --add-opens java.base/java.io=ALL-UNNAMED). main() starts them and keeps running
// (mvn -pl stubs exec:java); tests call start()/stop() in-process and use the handles to give the
// stand-ins what they answer.
package com.accenture.avs.stubs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandIns {

	public static final String HOST = "127.0.0.1";
	/** config IDENTITY_SERVICE_PORTAL_WSDL_URL = IDENTITY_SERVICE_ADDRESS + "?wsdl" */
	public static final int IDENTITY_SERVICE_PORT = 8094;
	public static final String IDENTITY_SERVICE_ADDRESS = "http://" + HOST + ":" + IDENTITY_SERVICE_PORT + "/identityservice/portal";
	/** config FB_API_URL = FACEBOOK_GRAPH_URL + "/me?access_token=" */
	public static final int FACEBOOK_GRAPH_PORT = 8093;
	public static final String FACEBOOK_GRAPH_URL = "http://" + HOST + ":" + FACEBOOK_GRAPH_PORT;
	/** config MAIL_SMTP_HOST_VALUE = HOST, MAIL_SMTP_PORT_VALUE = MAIL_SMTP_SOCKETFACTORY_PORT_VALUE = SMTP_PORT */
	public static final int SMTP_PORT = 3025;
	/** POP3 of the SMTP stand-in, where a user reads the mails (login and password: the recipient's address) */
	public static final int POP3_PORT = 3110;
	/**
	 * config API_SEARCH_ACTION = SEARCH_URL + "/contents/" (SearchContents adds "<tenant>/" and "select?"),
	 * LIVE_SEARCH = SEARCH_URL + "/live/select?"
	 */
	public static final int SEARCH_PORT = 8099;
	public static final String SEARCH_URL = "http://" + HOST + ":" + SEARCH_PORT;
	/** config URL_WEB_SERVICE_KPN_TOP (static) = TOP_ADDRESS + "?wsdl" */
	public static final int TOP_PORT = 8097;
	public static final String TOP_ADDRESS = "http://" + HOST + ":" + TOP_PORT + "/top";
	/** config BASE_URL_NPVR_EXTERNAL_SYSTEM = NPVR_URL + "?" (the gateways append "action=...") */
	public static final int NPVR_PORT = 8092;
	public static final String NPVR_URL = "http://" + HOST + ":" + NPVR_PORT + NpvrStandIn.PATH;
	public static final int USER_ACTION_LOGGER_PORT = 8098;
	/** A class of solr-core: the search stand-in starts only when it is on the class path. */
	static final String SOLR_CLASS = "org.apache.solr.core.CoreContainer";
	/**
	 * config ADV_EXTERNAL_BASE_URL = ADS_BASE_URL, ADV_WS_TEMPLATE_URL = AdServerStandIn.TEMPLATE_PATH ("template"),
	 * ADV_WS_ADUNIT_URL = AdServerStandIn.ADUNIT_PATH ("adunit"); the gateway adds "VastService.svc/GetVast" itself
	 */
	public static final int ADS_PORT = 8091;
	public static final String ADS_BASE_URL = "http://" + HOST + ":" + ADS_PORT + AdServerStandIn.PATH + "/";
	/** config WSDL_PAYPAL_SOAP = PAYPAL_SOAP_URL, PAYPAL_CHECK_URL = PAYPAL_IPN_URL (IPNListener appends "?cmd=_notify-validate&...") */
	public static final int PAYPAL_PORT = 8095;
	public static final String PAYPAL_SOAP_URL = "http://" + HOST + ":" + PAYPAL_PORT + PayPalStandIn.SOAP_PATH;
	public static final String PAYPAL_IPN_URL = "http://" + HOST + ":" + PAYPAL_PORT + PayPalStandIn.IPN_PATH;
	/** config URL_REFLECTOR = CDN_REFLECTOR_URL + "?" (GetCDN appends "ip=...") */
	public static final int CDN_REFLECTOR_PORT = 8096;
	public static final String CDN_REFLECTOR_URL = "http://" + HOST + ":" + CDN_REFLECTOR_PORT + CdnReflectorStandIn.PATH;
	/** config AP_SERVER_HOST = HOST + ":" + ACCESS_POLICY_CACHE_PORT, AP_NAMED_CACHE = ACCESS_POLICY_CACHE_NAME */
	public static final int ACCESS_POLICY_CACHE_PORT = 11222;
	public static final String ACCESS_POLICY_CACHE_NAME = "accessPolicy";
	/** A class of infinispan-server-hotrod: the access-policy cache starts only when it is on the class path. */
	static final String HOTROD_SERVER_CLASS = "org.infinispan.server.hotrod.HotRodServer";

	private static StandIns running;

	private final IdentityServiceStandIn identity = new IdentityServiceStandIn();
	private final FacebookGraphStandIn facebook = new FacebookGraphStandIn();
	private final SmtpStandIn smtp = new SmtpStandIn();
	private final TopStandIn top = new TopStandIn();
	private final NpvrStandIn npvr = new NpvrStandIn();
	private final UserActionLoggerStandIn userActionLogger = new UserActionLoggerStandIn();
	private SearchStandIn search;
	private final CdnReflectorStandIn cdnReflector = new CdnReflectorStandIn();
	private final AdServerStandIn ads = new AdServerStandIn();
	private final PayPalStandIn paypal = new PayPalStandIn();
	private AccessPolicyCacheStandIn cache;
	/** Why the access-policy cache is not running, when it is not. */
	private String cacheNotStarted;

	private StandIns() {
	}

	/** Starts every stand-in, or returns the ones already started in this JVM. */
	public static synchronized StandIns start() throws Exception {
		if (running != null) {
			return running;
		}
		StandIns standIns = new StandIns();
		try {
			standIns.identity.start(IDENTITY_SERVICE_ADDRESS);
			standIns.facebook.start(HOST, FACEBOOK_GRAPH_PORT);
			standIns.smtp.start(HOST, SMTP_PORT, POP3_PORT);
			standIns.top.start(TOP_ADDRESS);
			standIns.npvr.start(HOST, NPVR_PORT);
			standIns.userActionLogger.start(HOST, USER_ACTION_LOGGER_PORT);
			if (classPresent(SOLR_CLASS)) {
				standIns.search = new SearchStandIn();
				standIns.search.start(HOST, SEARCH_PORT);
			}
			standIns.cdnReflector.start(HOST, CDN_REFLECTOR_PORT);
			standIns.ads.start(HOST, ADS_PORT);
			standIns.paypal.start(HOST, PAYPAL_PORT);
			standIns.startCache();
		} catch (Exception e) {
			standIns.stopAll();
			throw e;
		}
		running = standIns;
		return standIns;
	}

	/** Stops every stand-in started by start(); does nothing when none runs. */
	public static synchronized void stop() {
		if (running != null) {
			running.stopAll();
			running = null;
		}
	}

	private void stopAll() {
		if (cache != null) {
			cache.stop();
			cache = null;
		}
		paypal.stop();
		ads.stop();
		cdnReflector.stop();
		if (search != null) {
			search.stop();
			search = null;
		}
		npvr.stop();
		userActionLogger.stop();
		top.stop();
		smtp.stop();
		facebook.stop();
		identity.stop();
	}

	/** The KPN identity service: assign(ip, tan), unassign(ip). */
	public IdentityServiceStandIn identity() {
		return identity;
	}

	/** The Facebook Graph API: assign(token, email, firstName, lastName, gender, birthday). */
	public FacebookGraphStandIn facebook() {
		return facebook;
	}

	/** The SMTP server: getReceivedMessages(). */
	public SmtpStandIn smtp() {
		return smtp;
	}

	/** The TOP recording/renting server: setQuota, recordings, seriesRecordings, setRecordingStatus, setRentingPaid. */
	public TopStandIn top() {
		return top;
	}

	/** The nPVR recording service (edgeware/harmonic): orders(userId), setStatus(recId, status). */
	public NpvrStandIn npvr() {
		return npvr;
	}

	/** The Solr search server: add(core, fields). Needs org.apache.solr:solr-core on the class path. */
	public SearchStandIn search() {
		if (search == null) {
			throw new IllegalStateException("The search stand-in is not running: " + SOLR_CLASS
					+ " is not on the class path (add org.apache.solr:solr-core 8.11.3, see stubs/pom.xml)");
		}
		return search;
	}

	/** The CDN reflector: assignVideo(video, address), assignChannel(channel, address), assignCountry(ip, country). */
	public CdnReflectorStandIn cdnReflector() {
		return cdnReflector;
	}

	/** The Origin Digital ad servers (template JSON, VAST): setTemplate, setAd, requests. */
	public AdServerStandIn ads() {
		return ads;
	}

	/** PayPal SOAP and IPN (unpaid, INVALID): setPaid, setIpnVerified, checkout(token). */
	public PayPalStandIn paypal() {
		return paypal;
	}

	/**
	 * The access-policy cache (embedded Infinispan Hot Rod server): get(key).
	 * Needs infinispan-server-hotrod on the class path and, on Java 9+, the JVM option
	 * --add-opens java.base/java.io=ALL-UNNAMED.
	 */
	public AccessPolicyCacheStandIn cache() {
		if (cache == null) {
			throw new IllegalStateException("The access-policy cache is not running: " + cacheNotStarted);
		}
		return cache;
	}

	/** Starts the access-policy cache when its server is on the class path and the JVM lets it run. */
	private void startCache() {
		if (!classPresent(HOTROD_SERVER_CLASS)) {
			cacheNotStarted = HOTROD_SERVER_CLASS + " is not on the class path (add infinispan-server-hotrod,"
					+ " infinispan-server-core 5.2.1.Final, netty 3.6.1.Final, scala-library 2.10.0, see stubs/pom.xml)";
			return;
		}
		if (!AccessPolicyCacheStandIn.javaIoOpen()) {
			cacheNotStarted = "the JVM runs without " + AccessPolicyCacheStandIn.JVM_OPTION;
			return;
		}
		AccessPolicyCacheStandIn started = new AccessPolicyCacheStandIn();
		started.start(HOST, ACCESS_POLICY_CACHE_PORT, ACCESS_POLICY_CACHE_NAME);
		cache = started;
	}

	static boolean classPresent(String name) {
		try {
			Class.forName(name, false, StandIns.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}
	}

	static ExecutorService newExecutor(final String name) {
		return Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-" + name + "-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** Starts every stand-in and runs until the process is ended. */
	public static void main(String[] args) throws Exception {
		start();
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				stop();
			}
		}));
		System.out.println("KPN identity service: " + IDENTITY_SERVICE_ADDRESS + "?wsdl"
				+ " (TANs from -D" + IdentityServiceStandIn.TANS_FILE_PROPERTY + "=FILE, lines ip=TAN)");
		System.out.println("Facebook Graph:       " + FACEBOOK_GRAPH_URL + "/me?access_token=TOKEN"
				+ " (users from -D" + FacebookGraphStandIn.USERS_FILE_PROPERTY + "=FILE, lines TOKEN.email=...)");
		System.out.println("SMTP (GreenMail):     " + HOST + ":" + SMTP_PORT);
		System.out.println("POP3 (GreenMail):     pop3://" + HOST + ":" + POP3_PORT + "/ (login and password: the recipient's address)");
		System.out.println("TOP (SOAP):           " + TOP_ADDRESS + "?wsdl (renting unpaid)");
		System.out.println("nPVR (AVSNPR):        " + NPVR_URL + "?action=SetRecRules|GetRecOrders|DeleteRecRules");
		if (running.search != null) {
			System.out.println("Search (Solr):        " + SEARCH_URL + "/contents[/TENANT]/select, " + SEARCH_URL + "/live/select"
					+ " (documents: POST .../update?commit=true, JSON)");
		} else {
			System.out.println("Search (Solr):        not started (" + SOLR_CLASS + " is not on the class path)");
		}
		System.out.println("CDN reflector:        " + CDN_REFLECTOR_URL + "?ip=IP&service=apple|iis&video=V|channel=C[&geoip=TRUE&country=NL]&xml=TRUE"
				+ " (addresses from -D" + CdnReflectorStandIn.STREAMS_FILE_PROPERTY + "=FILE, lines video.V=URL, channel.C=URL, ip.IP=COUNTRY)");
		System.out.println("Ads (Origin Digital): " + ADS_BASE_URL + AdServerStandIn.TEMPLATE_PATH + "?AVSChannelID=..., "
				+ ADS_BASE_URL + AdServerStandIn.VAST_PATH + "|" + AdServerStandIn.ADUNIT_PATH + "?slotID=..."
				+ " (templates and ads from -D" + AdServerStandIn.ADS_FILE_PROPERTY + "=FILE, lines template.CATEGORY.CONTENT=..., ad.UNIT.FIELD=...)");
		System.out.println("PayPal (SOAP, IPN):   " + PAYPAL_SOAP_URL + ", " + PAYPAL_IPN_URL + " (unpaid: Ack Failure, IPN INVALID)");
		if (running.cache != null) {
			System.out.println("Access-policy cache:  Hot Rod " + HOST + ":" + ACCESS_POLICY_CACHE_PORT + ", cache " + ACCESS_POLICY_CACHE_NAME);
		} else {
			System.out.println("Access-policy cache:  not started (" + running.cacheNotStarted + ")");
		}
		System.out.println("Stand-ins running; stop with Ctrl-C.");
		new CountDownLatch(1).await();
	}
}
