// Starts and stops every stand-in for an outside system of 001_avs, all on 127.0.0.1:
// the KPN identity service (IdentityServiceStandIn), the Facebook Graph API (FacebookGraphStandIn)
// and the SMTP server (SmtpStandIn). main() starts them and keeps running (mvn -pl stubs exec:java);
// tests call start()/stop() in-process and use the handles to give the stand-ins what they answer.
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

	private static StandIns running;

	private final IdentityServiceStandIn identity = new IdentityServiceStandIn();
	private final FacebookGraphStandIn facebook = new FacebookGraphStandIn();
	private final SmtpStandIn smtp = new SmtpStandIn();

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
			standIns.smtp.start(HOST, SMTP_PORT);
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
		smtp.stop();
		facebook.stop();
		identity.stop();
	}

	/** The KPN identity service: assign(ip, tan). */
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
		System.out.println("Stand-ins running; stop with Ctrl-C.");
		new CountDownLatch(1).await();
	}
}
