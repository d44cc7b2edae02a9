package com.accenture.avs.be.framework.technical.dao;

import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This DAO represents a class to perform different access to database.
 */
public class DataAccessManager implements Serializable {

	/**
	 * Needs a database with the DUAL table and SYSDATE; any successful execution counts as a
	 * working connection.
	 */
	private static final String SELECT_SYSDATE_FROM_DUAL = "SELECT SYSDATE FROM DUAL";

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = -6828222009159636655L;

	private DBAccessor dbAccessor;

	private Connection conn = null;

	/**
	 * Creates a new instance of DataAccessManager
	 * 
	 * @param configFilePath
	 * @throws Exception
	 */
	public DataAccessManager(String configFilePath) throws Exception {
		dbAccessor = DBAccessor.getInstance(configFilePath);
		// Each instance holds its own connection from the shared DBAccessor, which the caller must
		// release through one of the close methods.
		conn = dbAccessor.getConnection();
	}

	/**
	 * Executes a commit on the open database connection, and then closes it.
	 * 
	 * @return True if the operation has success, otherwise false
	 * @throws SQLException
	 */
	public boolean commitAndClose() throws SQLException {
		// The isClosed check makes repeated calls return false rather than fail.
		if (conn != null && !conn.isClosed()) {
			DBAccessor.commit(conn);
			DBAccessor.closeConnection(conn);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes the open database connection.
	 * 
	 * @return True if the operation has success, otherwise false
	 * @throws SQLException
	 */
	public boolean close() throws SQLException {
		if (conn != null && !conn.isClosed()) {
			DBAccessor.closeConnection(conn);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Executes a rollBack on the open database connection, and then closes it.
	 * 
	 * @return True if the operation has success, otherwise false
	 * @throws SQLException
	 */
	public boolean rollBackAndClose() throws SQLException {
		if (conn != null && !conn.isClosed()) {
			DBAccessor.rollBack(conn);
			DBAccessor.closeConnection(conn);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Executes a query to DB to check his status
	 * 
	 * @throws Exception
	 */

	public void checkDb(String tenantId) throws Exception  {
		// The connection is closed when this returns, so the instance cannot run further
		// statements afterwards.
		executeStatment(conn, SELECT_SYSDATE_FROM_DUAL, tenantId);
	}
	
	private void executeStatment(Connection con, String sqlStat, String tenantId) throws Exception  {
		PreparedStatement statment = null;

		LogUtil.writeCommonLog("DEBUG", DataAccessManager.class, "INTERNAL", 
				Configurator.getSystemMessage(tenantId).INFO_BE_3117_PREPARING_TO_DATABASE_CONNECTION);
		try {
			statment = con.prepareStatement(sqlStat);
			statment.execute();

		} catch (SQLException e) {
			LogUtil.writeErrorLog(DataAccessManager.class, "", e);
			throw e;
		} finally {
			// The statement is closed before its connection, on success and failure alike; no
			// commit is issued.
			if (statment != null)
				statment.close();

			if (con != null)
				con.close();
			
			LogUtil.writeCommonLog("DEBUG", DataAccessManager.class, "INTERNAL", 
					Configurator.getSystemMessage(tenantId).INFO_BE_3118_QUERY_EXECUTED);
		}
	}
}
