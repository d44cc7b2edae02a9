package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Checks that a signed-in user calls from the address the sign-in was made from (session
 * attribute Constants.IP).
 */
public class CheckValidator {

	private static Logger logger = Logger.getLogger(CheckValidator.class);

	private TenantConfigurator tenantConfigurator;

	public CheckValidator(TenantConfigurator tenantConfigurator) {
		this.tenantConfigurator = tenantConfigurator;
	}

	/**
	 * True when the session holds no sign-in address or the request comes from that address.
	 */
	public boolean validationCheck(HttpServletRequest request, HttpSession session) throws Exception {
		String loginIp = session == null ? null : (String) session.getAttribute(Constants.IP);
		if (loginIp == null) {
			return true;
		}
		String requestIp = new SessionUtil(tenantConfigurator).getIpFromHeader(request);
		LogUtil.commonDebugLog(logger, "validationCheck", "login ip: " + loginIp + " | request ip: " + requestIp);
		return loginIp.equals(requestIp);
	}
}
