// Stands in for the SMTP mail server that 001_avs be/gateway/SendMailGateway sends the account mails to
// (join, Facebook join, password reset, tickets). It is GreenMail (com.icegreen:greenmail), plain SMTP,
// keeping every message it receives for tests to read.
package com.accenture.avs.stubs;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SmtpStandIn {

	private GreenMail greenMail;

	/** Every message received since start, oldest first. */
	public MimeMessage[] getReceivedMessages() {
		return greenMail.getReceivedMessages();
	}

	/** Serves plain SMTP on host:port. */
	void start(String host, int port) {
		greenMail = new GreenMail(new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	void stop() {
		if (greenMail != null) {
			greenMail.stop();
			greenMail = null;
		}
	}
}
