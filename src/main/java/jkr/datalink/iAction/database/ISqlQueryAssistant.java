package jkr.datalink.iAction.database;

/**
 * Receives the connection settings of an SQL action.
 */
public interface ISqlQueryAssistant {

	public void setDatabase(String database);

	public void setHost(String host);

	public void setPort(String port);

	public void setPort(int port);

	public void setLogin(String login);

	public void setPassword(String password);
}
