/*
 * Holds one JVM-wide DataSource, looked up through JNDI under a name read from a properties file,
 * and hands out connections from it with auto-commit off. getInstance builds the instance on its
 * first successful call and returns it afterwards. The static commit, rollBack and closeConnection
 * helpers act on any connection passed in, log the outcome with the connection's hash code, and
 * rethrow SQL failures after logging. DataAccessManager pairs them as commit or rollback followed
 * by close.
 */
package com.accenture.avs.be.framework.technical.dao;

import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.technical.utils.Util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * This class is a DAO (Data Access Object). A DAO is a class that manage
 * database connection and operations
 */
public class DBAccessor implements Serializable {

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = -365692321130149898L;
	/**
	 * Assigned only after the constructor completes, so a failed construction leaves it null and
	 * the next getInstance call tries again.
	 */
	private static DBAccessor myInstance = null;
	private Properties props = null;
	/**
	 * Set once by the JNDI lookup in the constructor; every connection handed out comes from it.
	 */
	private DataSource ds = null;

	/**
	 * Creates a new instance of DBAccessor
	 * 
	 * @throws Exception
	 */
	private DBAccessor(String configFilePath) throws Exception {

		// A property-file read error propagates out of the constructor, so getInstance fails and
		// stores nothing.
		props = Util.openPropertyFile(configFilePath);
		// connection parameters
		String JNDI_Name = props.getProperty("JNDI_DATA_SOURCE_NAME");
		LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","JNDI Name: " + JNDI_Name);
		Context ctx = null;

		try {
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class, "INTERNAL", "DataSource access");
			ctx = new InitialContext();
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Initial context opened");
			ds = (DataSource) ctx.lookup(JNDI_Name);
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL", "Lookup executed");
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","DataSource =  " + ds.hashCode());
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Created instance of DBAccessor");

		} catch (IllegalArgumentException ex) {
			LogUtil.writeErrorLog(DBAccessor.class,"IllegalArgumentException: ",ex);
			throw ex;
		} catch (NamingException ex) {
			LogUtil.writeErrorLog(DBAccessor.class,"NamingException: ",ex);
			throw ex;
		} finally {
			// The context is needed only for the lookup, so it is closed whether the lookup
			// succeeded or not; a failure while closing is logged and rethrown.
			if (ctx != null) {
				try {
					ctx.close();
					ctx = null;
					LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Initial context closed");
				} catch (Exception e) {
					LogUtil.writeErrorLog(DBAccessor.class,
							"Error while closing initialContext : ", e);
					throw e;
				}
			}
		}
	}

	/**
	 * Handles instances of DBAccessor.
	 * 
	 * @return DBAccessor The instance of the class DBAccessor
	 */
	public static synchronized DBAccessor getInstance(String configFilePath)
			throws Exception {
		// Because the method is synchronized, concurrent first calls create a single instance; the
		// path given on any later call is ignored.
		if (myInstance == null) {
			myInstance = new DBAccessor(configFilePath);
		}
		return myInstance;
	}

	/**
	 * Retrieves the connection from database.
	 * 
	 * @return Connection The database connection.
	 */
	public Connection getConnection() throws Exception {
		Connection con = null;
		try {
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","inside DBAccessor.getConnection(). ds.hashCode() = " + ds.hashCode());
			con = ds.getConnection();
			// With auto-commit off, nothing written on this connection is kept until commit is
			// called on it.
			con.setAutoCommit(false);
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Connection retrieved from Data Source: " + con.hashCode());
			return con;
		} catch (SQLException e) {
			LogUtil.writeErrorLog(DBAccessor.class,"SQLException during getConnection method: ",e);
			throw e;
		} catch (RuntimeException e) {
			LogUtil.writeErrorLog(DBAccessor.class,"RuntimeException thrown from DBAccessor.getConnection()",e);
			throw e;
		} 

	}

	/**
	 * Closes the connection.
	 * 
	 * @param con
	 *            - The database connection.
	 */
	public static boolean closeConnection(Connection con)
			throws SQLException {
		// A null connection fails here with a NullPointerException, which the SQLException handler
		// does not catch.
		try {
			con.close();
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Connection " + con.hashCode() + " closed.");
			con = null;
			return true;
		} catch (SQLException ex) {
			LogUtil.writeErrorLog(DBAccessor.class,"Unable to close Connection " + con.hashCode() + ": ",ex);
			throw ex;
		} 

	}

	/**
	 * Executes a Commit on the Database's Connection.
	 * 
	 * @param con
	 *            - The database connection.
	 */
	public static void commit(Connection con) throws SQLException {
		try {
			con.commit();
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Commit Connection " + con.hashCode() + " executed.");
		} catch (SQLException e) {
			LogUtil.writeErrorLog(DBAccessor.class, "Unable to commit Connection " + con.hashCode() +": ",e);
			throw e;
		}
	}

	/**
	 * Executes a RollBack on the Database's Connection.
	 * 
	 * @param con
	 *            - The database connection.
	 */
	public static void rollBack(Connection con)
			throws SQLException {
		try {
			con.rollback();
			LogUtil.writeCommonLog("DEBUG", DBAccessor.class,"INTERNAL","Rollback " + con.hashCode() + " executed.");
		} catch (SQLException e) {
			LogUtil.writeErrorLog(DBAccessor.class, "Unable to Rollback " + con.hashCode() + ": ",e);
			throw e;
		}
	}
}
