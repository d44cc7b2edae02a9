/*
 * Gives action tests a shared way to build an action against a stub request, with fresh
 * configuration objects on each call. Subclasses call getActionInstance from their setup, then
 * fill parameters on req and attributes on session before running validation.
 */
package com.accenture.avs.junit.framework;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class GenericTest 
{
	public NullHttpServletRequest req=null;
	public ConstantsParameter constantsParameter = null;
	public SystemMessages systemMessages = null;
	public TenantConfigurator tenantConfigurator	= null;
	public Constructor constructor;
	public Object obj = null;
	public HttpSession session = null;

	public Object getActionInstance(Class actionClass)throws Exception
	{					
		req = new NullHttpServletRequest();
		constantsParameter = new ConstantsParameter();
		systemMessages = new SystemMessages();
		tenantConfigurator = new TenantConfigurator(); 
		tenantConfigurator.setConstantsParameter(constantsParameter);
		tenantConfigurator.setSystemMessages(systemMessages);
		// The session is taken from the same stub request handed to the action, so attributes a
		// test stores here sit on that request's session.
		session = req.getSession();

		// Looks up the public constructor taking a request and a response; an action class without
		// one makes getConstructor throw NoSuchMethodException.
		constructor = actionClass.getConstructor(HttpServletRequest.class, HttpServletResponse.class);
		// No response object is supplied, and the cast fails with ClassCastException if the class
		// is not a GenericAction.
		obj = (GenericAction) constructor.newInstance(req, null);
		((GenericAction) obj).loadTenantConfiguratorValues(tenantConfigurator);

		return obj;
	}
}
