/*
 * Resolves the TAN for an IP address. getTANFromIp first looks up a stored IdServiceOperation.
 * With no record it calls the identity web service. With idServiceFlag 1 it calls the service but
 * prefers the stored TAN, code and message. Otherwise it returns tenant defaults without calling
 * the service. callIdService builds the credentials, request and SOAP port from tenant constants
 * for each call. getTANFromIpForLogin always calls the service, while getIpCheckerResultFromTAN
 * only reads the stored record. Each service call overwrites the technicalAccountNumberResult
 * field.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.IdServiceOperation;
import com.accenture.avs.be.db.dao.IpCheckerDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.IpCheckerResult;
import com.accenture.avs.be.util.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

import kpn.tv.webtv.identityservice.portal._1.GetTechnicalAccountNumberRequest;
import kpn.tv.webtv.identityservice.portal._1.GetTechnicalAccountNumberResult;
import kpn.tv.webtv.identityservice.portal._1.IPortal;
import kpn.tv.webtv.identityservice.portal._1.Portal;
import kpn.tv.webtv.identityservice.portal._1.RequesterCredentials;

import org.apache.log4j.Logger;

/**
 * This component is responsible to provide the TAN corresponding to the IP address specified
 *
 */
public class IpChecker {

	private static Logger logger = Logger.getLogger(IpChecker.class);
	private TenantConfigurator tenantConfigurator = null;
	private ConstantsParameter constantsParameter = null;

	/**
	 * Constructor
	 */
	public IpChecker(TenantConfigurator tenantConfigurator) {
		this.tenantConfigurator = tenantConfigurator;
		// The credentials, WSDL location, timeouts and default TAN all come from these tenant
		// constants.
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
	}

	/**
	 * Holds the most recent service result. It is written by both IP methods and read right after
	 * each call.
	 */
	private GetTechnicalAccountNumberResult technicalAccountNumberResult = null;

	/**
	 * Looks for the IP address inside DB and if does not exists retrieves the TAN through the Webservice call.
	 *
	 * @param ipAddress
	 * @return
	 * @throws Exception
	 */
	public IpCheckerResult getTANFromIp(String ipAddress) throws Exception {

		IpCheckerResult ipCheckerResult = new IpCheckerResult();

		String methodName = "IpCheckerResult";
		IdServiceOperation result = null;
		// A null result means the IP has no stored record.
		result = IpCheckerDAO.getIdserviceOperation(ipAddress, tenantConfigurator);

		// Timing starts after the database lookup, so the logged execution time excludes it.
		long startTime = System.currentTimeMillis();

		// With no record, every value comes from the service. The operation flag "N" marks this
		// case, and streamingEnabled is left unset.
		if (result == null) {

			technicalAccountNumberResult = callIdService(ipAddress);

			ipCheckerResult.setTAN(technicalAccountNumberResult.getTechnicalAccountNumber());
			ipCheckerResult.setMessage(technicalAccountNumberResult.getMessage());

			ipCheckerResult.setCode(technicalAccountNumberResult.getCode() + "");
			ipCheckerResult.setOperationFlag("N");
			LogUtil.commonDebugLog(logger, methodName, " getTANFromIp | TAN: " + technicalAccountNumberResult.getTechnicalAccountNumber() + " | WS CODE: " + technicalAccountNumberResult.getCode()
					+ " | WS MESSAGE: " + technicalAccountNumberResult.getMessage());

		} else if (result.getIdServiceFlag() == 1) {
			// Flag 1 calls the service every time, even when all stored fields are present. Each
			// stored field wins when non-empty. For example, a stored TAN with an empty message
			// yields the stored TAN and the service message.
			technicalAccountNumberResult = callIdService(ipAddress);

			if (result.getTan() != null && !(result.getTan().equalsIgnoreCase(""))) {
				ipCheckerResult.setTAN(result.getTan());
			} else {
				ipCheckerResult.setTAN(technicalAccountNumberResult.getTechnicalAccountNumber());
			}

			// A stored code is used whenever it is non-null; only a null code falls back to the
			// service value.
			if (result.getCode() == null) {
				ipCheckerResult.setCode(technicalAccountNumberResult.getCode() + "");
			} else {
				ipCheckerResult.setCode(result.getCode() + "");
			}

			if (result.getMessage() != null && !(result.getMessage().equalsIgnoreCase(""))) {
				ipCheckerResult.setMessage(result.getMessage());
			} else {
				ipCheckerResult.setMessage(technicalAccountNumberResult.getMessage());
			}
			ipCheckerResult.setStreamingEnabled(result.getStreamingEnabled());
			ipCheckerResult.setOperationFlag("Y");

		} else { // ALREADY EXISTS IN THE DB
			// Any other flag value skips the service and returns the tenant's default TAN, the
			// constant message and code, and streaming "Y".
			ipCheckerResult.setTAN(constantsParameter.ID_SERVICE_OPERATION_DEFAULT_TAN);
			ipCheckerResult.setMessage(Constants.ID_SERVICE_OPERATION_DEFAULT_MESSAGE);
			ipCheckerResult.setCode(Constants.ID_SERVICE_OPERATION_DEFAULT_CODE);
			ipCheckerResult.setStreamingEnabled("Y");
			ipCheckerResult.setOperationFlag("Y");
		}
		long execTime = System.currentTimeMillis() - startTime;
		LogUtil.commonDebugLog(logger, methodName, "getTANFromIp | EXECUTION TIME: " + (execTime) + " ms");
		return ipCheckerResult;
	}

	/**
	 * Get the credential to use in the Webservice call to retrieve the TAN
	 *
	 * @return
	 */
	public RequesterCredentials getRequesterCredentials() {
		// A new credentials object is built from tenant constants on every call.
		RequesterCredentials reqCredentials = new RequesterCredentials();
		reqCredentials.setRequesterId(constantsParameter.ID_SERVICES_REQUESTER_ID);
		reqCredentials.setPassword(constantsParameter.ID_SERVICES_PASSWORD);

		return reqCredentials;
	}

	/**
	 * Get the request message to use in the Webservice call to retrieve the TAN
	 *
	 * @param ipAddress
	 * @return
	 */
	private GetTechnicalAccountNumberRequest getGetTechnicalAccountNumberRequestFromIP(String ipAddress) {
		GetTechnicalAccountNumberRequest getTechnicalAccountNumberRequest = new GetTechnicalAccountNumberRequest();

		getTechnicalAccountNumberRequest.setIpAddress(ipAddress);

		return getTechnicalAccountNumberRequest;
	}

	/**
	 * Makes the Webservice call in order to get the TAN corresponding to the IP address specified
	 *
	 * @param ipAddress
	 * @return
	 * @throws MalformedURLException
	 */
	private GetTechnicalAccountNumberResult callIdService(String ipAddress) throws MalformedURLException {

		String methodName = "callIdService";

		RequesterCredentials reqCredentials = getRequesterCredentials();

		GetTechnicalAccountNumberRequest getTechnicalAccountNumberRequest = getGetTechnicalAccountNumberRequestFromIP(ipAddress);

		long start = System.currentTimeMillis();

		LogUtil.traceRemoteLog(logger, methodName, " WSDL URL " + constantsParameter.IDENTITY_SERVICE_PORTAL_WSDL_URL + "  | IDENTITY_SERVICE_PORTAL: "
				+ constantsParameter.NAME_SPACE_URI_IDENTITY_SERVICE_PORTAL + " | IDENTITY_SERVICE_PORTAL_LOCAL_PART: " + constantsParameter.IDENTITY_SERVICE_PORTAL_LOCAL_PART);

		// The timeouts are the tenant's, like the WSDL URL and names.
		int LOCAL_WS_ID_SERVICE_CONNECTION_TIMEOUT = constantsParameter.WS_ID_SERVICE_CONNECTION_TIMEOUT;
		int LOCAL_WS_ID_SERVICE_SESSION_TIMEOUT = constantsParameter.WS_ID_SERVICE_SESSION_TIMEOUT;

		// The port is created on every call. A malformed tenant WSDL URL throws
		// MalformedURLException before any request is sent.
		Portal portal = new Portal(new URL(constantsParameter.IDENTITY_SERVICE_PORTAL_WSDL_URL), new QName(
				constantsParameter.NAME_SPACE_URI_IDENTITY_SERVICE_PORTAL, constantsParameter.IDENTITY_SERVICE_PORTAL_LOCAL_PART));
		IPortal portalSoap = portal.getPortalSoap();
		Map<String, Object> ctxtConn = ((BindingProvider) portalSoap).getRequestContext();
		// Both maps are the same request context of this port. These keys set the JAX-WS reference
		// implementation's connect and request timeouts in milliseconds.
		ctxtConn.put("com.sun.xml.ws.connect.timeout", LOCAL_WS_ID_SERVICE_CONNECTION_TIMEOUT);
		Map<String, Object> ctxtRead = ((BindingProvider) portalSoap).getRequestContext();
		ctxtRead.put("com.sun.xml.ws.request.timeout", LOCAL_WS_ID_SERVICE_SESSION_TIMEOUT);

		// Service faults and transport errors are not caught here; they propagate to the public
		// caller.
		GetTechnicalAccountNumberResult technicalAccountNumberResult = portalSoap.getTechnicalAccountNumber(reqCredentials, getTechnicalAccountNumberRequest);

		LogUtil.traceRemoteLog(logger, methodName, " AFTER CALL THE WS | TIME: " + (System.currentTimeMillis() - start));

		return technicalAccountNumberResult;
	}

	/**
	 * Gets the IpChecker related to the TAN specified
	 *
	 * @param TAN
	 * @return
	 * @throws Exception
	 */
	public IpCheckerResult getIpCheckerResultFromTAN(String TAN) throws Exception {
		IpCheckerResult result = new IpCheckerResult();

		// Only the database is consulted. The method returns null when no record holds this TAN,
		// and never calls the service.
		IdServiceOperation resultFromTAN = IpCheckerDAO.getIdserviceOperationFromTAN(TAN, tenantConfigurator);
		if (resultFromTAN != null) {
			result.setTAN(resultFromTAN.getTan());
			result.setCode(resultFromTAN.getCode() + "");
			result.setMessage(resultFromTAN.getMessage());
			result.setStreamingEnabled(resultFromTAN.getStreamingEnabled());
			result.setOperationFlag("Y");
			return result;
		}

		return null;
	}

	/**
	 * Gets the TAN corresponding to the IP address specified
	 *
	 * @param ipAddress
	 * @return
	 * @throws Exception
	 */
	public IpCheckerResult getTANFromIpForLogin(String ipAddress) throws Exception {

		// Always calls the service and ignores stored records. The operation flag and
		// streamingEnabled are left unset in the result.
		IpCheckerResult ipCheckerResult = new IpCheckerResult();

		String methodName = "getTANFromIpForLogin";

		long startTime = System.currentTimeMillis();

		technicalAccountNumberResult = callIdService(ipAddress);

		ipCheckerResult.setTAN(technicalAccountNumberResult.getTechnicalAccountNumber());
		ipCheckerResult.setMessage(technicalAccountNumberResult.getMessage());

		ipCheckerResult.setCode(technicalAccountNumberResult.getCode() + "");

		LogUtil.commonDebugLog(logger, methodName, " getTANFromIp | TAN: " + technicalAccountNumberResult.getTechnicalAccountNumber() + " | WS CODE: " + technicalAccountNumberResult.getCode()
				+ " | WS MESSAGE: " + technicalAccountNumberResult.getMessage());

		long execTime = System.currentTimeMillis() - startTime;
		LogUtil.commonDebugLog(logger, methodName, "getTANFromIpForLogin | EXECUTION TIME: " + (execTime) + " ms");

		return ipCheckerResult;
	}

}
