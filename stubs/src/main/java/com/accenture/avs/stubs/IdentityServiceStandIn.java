// Stands in for the KPN identity service ("Portal", SOAP), which maps the IP address of a caller to
// the technical account number (TAN) of the account it belongs to. Called by 001_avs
// be/component/IpChecker through the client code in kpn.tv.webtv.identityservice.portal._1.
// A plain stand-in, not a copy of the real service: it answers the TAN it was given for an IP address
// (assign), or, for an IP address it was given nothing for, no TAN with code 4 ("not in the network"
// for the caller, IpAuthentication).
package com.accenture.avs.stubs;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import kpn.tv.webtv.identityservice.portal._1.GetTechnicalAccountNumberRequest;
import kpn.tv.webtv.identityservice.portal._1.GetTechnicalAccountNumberResult;
import kpn.tv.webtv.identityservice.portal._1.IPortal;
import kpn.tv.webtv.identityservice.portal._1.RequesterCredentials;

@WebService(endpointInterface = "kpn.tv.webtv.identityservice.portal._1.IPortal",
		targetNamespace = IPortal.NAMESPACE, serviceName = "Portal", portName = "PortalSoap")
public class IdentityServiceStandIn implements IPortal {

	/** System property naming an optional properties file of lines ip=TAN, read at start. */
	public static final String TANS_FILE_PROPERTY = "stubs.identity.tans";

	/** Code and message of an answer with a TAN (IpChecker's defaults for success are the same). */
	public static final int CODE_OK = 0;
	public static final String MESSAGE_OK = "OK";
	/** Code of an answer for an IP address that belongs to no account (IpAuthentication: not in the network). */
	public static final int CODE_UNKNOWN_IP = 4;

	private final Map<String, String> tanByIp = new ConcurrentHashMap<String, String>();
	private Endpoint endpoint;
	private ExecutorService executor;

	/** Gives the IP address the TAN that the service answers for it from now on. */
	public void assign(String ipAddress, String tan) {
		tanByIp.put(ipAddress, tan);
	}

	/** Takes back what was given for the IP address; it is unknown again. */
	public void unassign(String ipAddress) {
		tanByIp.remove(ipAddress);
	}

	@Override
	public GetTechnicalAccountNumberResult getTechnicalAccountNumber(RequesterCredentials requesterCredentials,
			GetTechnicalAccountNumberRequest request) {
		String ipAddress = request == null ? null : request.getIpAddress();
		String tan = ipAddress == null ? null : tanByIp.get(ipAddress);
		GetTechnicalAccountNumberResult result = new GetTechnicalAccountNumberResult();
		if (tan != null) {
			result.setTechnicalAccountNumber(tan);
			result.setCode(CODE_OK);
			result.setMessage(MESSAGE_OK);
		} else {
			result.setCode(CODE_UNKNOWN_IP);
			result.setMessage("IP address " + ipAddress + " belongs to no account");
		}
		return result;
	}

	/** Reads ip=TAN lines from the file the system property stubs.identity.tans names, if it is set. */
	void loadFromSystemProperty() throws IOException {
		Properties props = Http.startFile(TANS_FILE_PROPERTY);
		if (props == null) {
			return;
		}
		for (String ip : props.stringPropertyNames()) {
			assign(ip.trim(), props.getProperty(ip).trim());
		}
	}

	/** Publishes the service at address (e.g. http://127.0.0.1:8094/identityservice/portal); its WSDL is address?wsdl. */
	void start(String address) throws IOException {
		loadFromSystemProperty();
		executor = StandIns.newExecutor("identity-service");
		endpoint = Endpoint.create(this);
		endpoint.setExecutor(executor);
		endpoint.publish(address);
	}

	void stop() {
		if (endpoint != null) {
			endpoint.stop();
			endpoint = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
