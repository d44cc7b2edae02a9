// Stands in for the service endpoint interface of the KPN identity service ("Portal") that a WSDL of
// that service would generate (not available). Only the operation that 001_avs be/component/IpChecker
// calls. The requester credentials travel as a SOAP header, the request as the body.
package kpn.tv.webtv.identityservice.portal._1;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "IPortal", targetNamespace = IPortal.NAMESPACE)
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface IPortal {

	/** Namespace of the service, its port type and its schema (config NAME_SPACE_URI_IDENTITY_SERVICE_PORTAL). */
	String NAMESPACE = "http://kpn.tv/webtv/identityservice/portal/1.0";

	/** Answers the technical account number (TAN) of the account that holds the given IP address. */
	@WebMethod(operationName = "GetTechnicalAccountNumber")
	@WebResult(name = "GetTechnicalAccountNumberResult", targetNamespace = NAMESPACE, partName = "result")
	GetTechnicalAccountNumberResult getTechnicalAccountNumber(
			@WebParam(name = "RequesterCredentials", targetNamespace = NAMESPACE, header = true, partName = "credentials")
			RequesterCredentials requesterCredentials,
			@WebParam(name = "GetTechnicalAccountNumberRequest", targetNamespace = NAMESPACE, partName = "request")
			GetTechnicalAccountNumberRequest request);
}
