package jkr.datalink.iAction.database;

import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;

/**
 * Runs SQL on a database server and reads the result.
 */
public interface ISqlAction extends ISqlQueryAssistant, ActionListener {

	public String getHost();

	public int getPort();

	public String getDatabaseName();

	public String getLogin();

	public String getPassword();

	public ResultSetMetaData getMetaData();

	public ResultSet getResultSet();

	public void openConnection();

	public void closeConnection();

	public void executeQuery(String query);

	public void execute(String query);

	public void executeUpdate(String query);

	public boolean isConnected();

	/** The rows of the last query's result, each cell as text. */
	public List<List<String>> extractDataFromResultSet();
}
