/*
 * Servlet filter that, for the length of each request, puts two log4j MDC values on the thread: a
 * summary with transaction number, account id, API and device type, and the tenant id. init
 * decides whether the tenant comes from a query parameter or a header; doFilter fills the MDC,
 * runs the rest of the chain and then removes both keys.
 */
package com.accenture.avs.be.framework;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.MDC;

/**
 * The Class AVSFilter.
 */

public class AVSFilter implements Filter {

	/**
	 * Set only by init, when the USE_QSTRING_FOR_TENANT_TEST init parameter equals "true" in any
	 * letter case; while false, the tenant is read from the tenantId header.
	 */
	private boolean useTenant =false;

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httprequest = (HttpServletRequest)request;
		String actionReq = request.getParameter(Constants.ACTION);

		HttpSession httpsession = httprequest.getSession();
		SessionUtil util = new SessionUtil();

		String transactionNumber = util.getTransactionNumber(httpsession);
		String defaultLog ="";
		// A request with no profile in session, or whose profile lookup throws, is logged under
		// Constants.ANONYMOUS.
		String rowId = Constants.ANONYMOUS ;
		Profile profile =null;
		try{	
			profile =(Profile)httpsession.getAttribute(Constants.USER_PROFILE) ;
			if(profile!=null){
				rowId = profile.getCrmAccountId();
			}
		}catch (Exception e ){
			LogUtil.writeErrorLog(AVSFilter.class, "ERROR", e);
		}
		defaultLog =	" TN: "+ transactionNumber +" | TAN: "+rowId+" | API : "+actionReq+" | DEVICE_TYPE: "+httprequest.getParameter("deviceType")+ " |";
		MDC.put("defaultLog", defaultLog);

		String tenantId = null;
		if(useTenant) {
			tenantId = httprequest.getParameter("tenantId");
		} else {
			tenantId = httprequest.getHeader("tenantId");
		}
		// A missing or empty tenant id falls back to HibernateUtil's default tenant constant.
		if(tenantId==null || tenantId.isEmpty()){
			tenantId = HibernateUtil.TENANT_DAFULT;
		}
		MDC.put("TenantId", tenantId);

		try {
			chain.doFilter(httprequest, response);
		} catch (Exception e) {
			// Exceptions from the chain are printed and passed on to the container.
			e.printStackTrace();
			// IOException and ServletException pass through unchanged; any other exception, in
			// practice a runtime one, is wrapped in a ServletException.
			if (e instanceof IOException) throw (IOException) e;
			if (e instanceof ServletException) throw (ServletException) e;
			throw new ServletException(e);
		} finally {
			// Removing the keys in finally keeps a pooled thread from carrying this request's
			// values into the log lines of the next request it serves.
			MDC.remove("defaultLog");
			MDC.remove("TenantId");
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig arg0) throws ServletException {
		 if("true".equalsIgnoreCase(arg0.getInitParameter("USE_QSTRING_FOR_TENANT_TEST"))) useTenant = true;
	}

}
