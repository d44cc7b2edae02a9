/*
 * Answers health-check requests with a short status code, where the action parameter chooses
 * between a reply that does not touch the database and a full check that opens a pooled connection
 * and runs a query. init builds the database config path from the environment and init parameters,
 * and reads the three status strings. GET and POST both go through doPost. The full check goes
 * through DataAccessManager, which takes its connection from the DBAccessor singleton, so only the
 * config path in force at the first full check in the JVM is ever read.
 */
package com.accenture.avs.be.framework.technical;

import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.technical.dao.DataAccessManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CheckConnection extends HttpServlet {

	/**
	 * Default status strings; init replaces all three with init parameters, and a missing
	 * parameter leaves the field null, which the response writer prints as the text null.
	 */
	private static String KO = "1";
	private static String OK = "0";
	private static String NOT_VALID = "-1";

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = -6148233505602453352L;

	private static final String ACTION = "action";
	
	private static final String FULL = "full";
	
	private static final String LOCAL = "local";

	/**
	 * Set in init and passed to DataAccessManager on every full check.
	 */
	private String databaseConfigFilePath = "";

	
	private String tenantId;
	
	public String getTenantId() {
		return this.tenantId;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// OS Environment variables
		Map<String, String> menv = System.getenv();

		// Reading the BE properties path using env_config_variable as
		// parameter
		String configFilePath = menv.get(config.getInitParameter("env_config_variable"));
		// The environment value is joined straight onto the file name below, so it must end with a
		// path separator: /opt/conf/ plus db.properties gives /opt/conf/db.properties, and an
		// unset variable gives a path starting with the text null.
		LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "ENV_BE_PROPERTIES_NAME: "
				+ config.getInitParameter("env_config_variable") + " mapped as: " + configFilePath);

		// building database config file path
		databaseConfigFilePath = configFilePath + config.getInitParameter("database_config_file_name");
		LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "read database config file: " + databaseConfigFilePath);

		// These are static fields, so the values read by the most recently initialised instance
		// apply to every instance.
		KO = config.getInitParameter("status_ko");
		OK = config.getInitParameter("status_ok");
		NOT_VALID = config.getInitParameter("status_not_valid");

		LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "status ok:" + OK);
		LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "status ko:" + KO);
		LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "status not valid:" + NOT_VALID);

	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is answered exactly like POST, so the check can be called with either method.
		doPost(request, response);
	}
	/**
	 * @throws IOException 
	 * @throws ServletException 
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String actionValue = request.getParameter(ACTION);
		String tenantId = request.getParameter("tenantId");
		this.setTenantId(tenantId);

		// Declared outside the try so the finally block can close whatever was obtained before a
		// failure.
		DataAccessManager dam = null;
		
		// local answers OK without touching the database, so it shows only that the servlet
		// responds.
		if (LOCAL.equals(actionValue)) {
			response.getWriter().print(OK);
			LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "local Check Connection - OK");
		}
		else if (FULL.equals(actionValue)) {
			// Any exception from loading the config, the JNDI lookup, getting the connection or
			// running the query ends in the catch below and is answered with KO.
			try {
				dam = new DataAccessManager(databaseConfigFilePath);
				dam.checkDb(tenantId);

				response.getWriter().print(OK);
				LogUtil.writeCommonLog("DEBUG", CheckConnection.class, "INTERNAL", "full check Connection - OK");
			} catch (Exception e) {
				LogUtil.writeCommonLog("INFO", CheckConnection.class, "INTERNAL", "full check Connection - KO");
				LogUtil.writeErrorLog(CheckConnection.class, e.getMessage(), e);
				response.getWriter().print(KO);
			} finally {
				// checkDb already closes its connection, so close usually finds it closed and
				// returns false; it matters when checkDb fails before its own cleanup, and a close
				// failure is only logged, so the status already printed stands.
				if (dam != null) {
					try {
						dam.close();
					} catch (SQLException e) {
						LogUtil.writeErrorLog(CheckConnection.class, e.getMessage(), e);
					}
				} 
			} 
		} 
		else {
			// A missing or unknown action, null included, lands here and is answered with
			// NOT_VALID after a tenant-specific warning.
			LogUtil.writeCommonLog("WARN", CheckConnection.class, "INTERNAL", Configurator.getSystemMessage(tenantId).ERROR_BE_3116_NO_ACTION_PASSED_AS_PARAMETER_OR_INVALID);
			response.getWriter().print(NOT_VALID);
		}
	}
}
