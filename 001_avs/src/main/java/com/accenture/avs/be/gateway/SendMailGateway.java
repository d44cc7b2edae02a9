/*
 * Sends a plain-text SMTP email through JavaMail, using tenant mail settings. retrieveData calls
 * setProperties, setMailSession and setMessage in that order, because each step reads the field
 * the previous one filled: props, then session, then message. Transport.send then delivers the
 * message. Any failure is caught and reported as a KO result carrying the exception message. These
 * fields are rebuilt on every call.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.SendMailResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * SendMail Gateway.
 *
 */
public class SendMailGateway extends GenericGateway {


private static Logger logger = Logger.getLogger(SendMailGateway.class);
	
	/**
	 * Filled by setProperties and read by setMailSession to create the session.
	 */
	private Properties props = null;
	private Session session = null;
	
	/**
	 * Built by setMessage and sent in retrieveData.
	 */
	private Message message = null;
	
	private SendMailResult sendMailResult = null;
	
	
	public SendMailGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
		
	}
	
	/**
     * Retrieve data from Stub.
     * @param input <br> 
     * <ul><li>input[0] String mail subject </li>
     * <li>input[1] String mail content </li>
     * <li>input[2] String mail receiver </li>
     * <li>input[3] String mail sender </li>
     * @return SendMailResult
     */
	@Override
	public Object retrieveData(Object[] input) {
		
		// A fresh result each call, so a previous call's outcome never leaks into this one.
		sendMailResult = new SendMailResult();
		
		try {
			// set Properties
			setProperties(input);
			
			// set Mail Session
			setMailSession(input);
			
			// set Message
			setMessage(input);
			
			// Sends through the session bound to the message, using its host, port and
			// authenticator. It throws MessagingException if the server rejects the message or
			// cannot be reached.
			Transport.send(message);
			
			sendMailResult.setResultCode(Constants.OK);
			sendMailResult.setErrorDescription("N/A");
			return sendMailResult;
			
		} catch (Exception e) {
			// Address, session and transport errors all end here. The error description is the
			// exception message, which may be null.
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR, e);	
			sendMailResult.setResultCode(Constants.KO);
			
			sendMailResult.setErrorDescription(e.getMessage());
			return sendMailResult;
		}
	
	}
	
	
	private void setMessage(Object[] input) throws AddressException, MessagingException
	{
		// Binding the message to the session is what gives the send its SMTP settings.
		message = new MimeMessage(session);

		message.setFrom(new InternetAddress((String)input[3]));

		// InternetAddress.parse accepts a comma-separated list, so input[2] may name several
		// receivers. A malformed list throws AddressException.
		message.setRecipients(Message.RecipientType.TO,InternetAddress.parse((String)input[2]));
		
		message.setSubject((String)input[0]);
		message.setText((String)input[1]);	
		// Updates the message headers from the content before sending.
		message.saveChanges();
	}
	
	
	private void setMailSession(Object[] input)
	{
		// Credentials come from the tenant parameters. The authenticator hands them over only when
		// the server asks, which requires mail.smtp.auth to be true.
		final String userName = constantsParameter.MAIL_USER_NAME; 
		final String password = constantsParameter.MAIL_PASSWORD;
		
		session = Session.getInstance(props,
				  new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(userName, password);
					}
				  });
	}
	
	private void setProperties(Object[] input)
	{
		// Host and port come from tenant parameters. The socket-factory port and class are added
		// only when a factory class name is configured and non-empty.
		props = new Properties();
		props.put("mail.smtp.host", constantsParameter.MAIL_SMTP_HOST_VALUE);
		if(Constants.MAIL_SMTP_SOCKETFACTORY_CLASS_VALUE!=null && 
				!Constants.MAIL_SMTP_SOCKETFACTORY_CLASS_VALUE.equalsIgnoreCase(""))
		{
			props.put("mail.smtp.socketFactory.port", constantsParameter.MAIL_SMTP_SOCKETFACTORY_PORT_VALUE);
			props.put("mail.smtp.socketFactory.class", Constants.MAIL_SMTP_SOCKETFACTORY_CLASS_VALUE);
		}
		props.put("mail.smtp.auth", Constants.MAIL_SMTP_AUTH_VALUE);
		props.put("mail.smtp.port", constantsParameter.MAIL_SMTP_PORT_VALUE);
	}

	@Override
	protected Object clientToAvsBean(Object input) {
		// Not used by this gateway; retrieveData builds its result itself.
		return null;
	}
	
	

}
