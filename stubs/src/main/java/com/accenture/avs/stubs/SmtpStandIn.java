// Stands in for the SMTP mail server that 001_avs be/gateway/SendMailGateway sends the account mails to
// (join, Facebook join, password reset, tickets). It is GreenMail (com.icegreen:greenmail), plain SMTP,
// keeping every message it receives for tests to read, and plain POP3 beside it, so that a user can read
// them: GreenMail opens a mailbox for each recipient, whose login and password are both the address.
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

	/** Serves plain SMTP on host:smtpPort and plain POP3 on host:pop3Port. */
	void start(String host, int smtpPort, int pop3Port) {
		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(smtpPort, host, ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(pop3Port, host, ServerSetup.PROTOCOL_POP3) });
		greenMail.start();
	}

	void stop() {
		if (greenMail != null) {
			greenMail.stop();
			greenMail = null;
		}
	}
}
