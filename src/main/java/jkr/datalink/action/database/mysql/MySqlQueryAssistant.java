/*
 * Builds the JDBC address for a MySQL-protocol server from the inherited host, port and database
 * fields, storing it in the inherited DATABASE_URL.
 */
package jkr.datalink.action.database.mysql;

import jkr.datalink.action.database.SqlAction;
import jkr.datalink.iAction.database.mysql.IMySqlQueryAssistant;

/**
 * Runs SQL on a MySQL-protocol server at jdbc:mysql://host:port/database.
 */
public class MySqlQueryAssistant extends SqlAction implements IMySqlQueryAssistant {

	@Override
	protected void setDatabaseUrl() {
		DATABASE_URL = "jdbc:mysql://" + host + ":" + port + "/" + database;
	}
}
