/*
 * Base for JDBC access: it keeps the connection settings, opens one Connection and Statement on
 * demand, and runs SQL through them. Setting the host, port or database asks the subclass to
 * rebuild DATABASE_URL through setDatabaseUrl. Every setter forwards its value to
 * sqlQueryAssistant when one is set. executeQuery leaves the connection open so that
 * extractDataFromResultSet can read the kept ResultSet and metadata afterwards. execute and
 * executeUpdate close the connection after each statement. All SQL first passes through
 * adjustQuery.
 */
package jkr.datalink.action.database;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iAction.database.ISqlAction;
import jkr.datalink.iAction.database.ISqlQueryAssistant;

public abstract class SqlAction implements ISqlAction {

	/**
	 * Driver class loaded by name in openConnection; subclasses may replace it together with
	 * DATABASE_URL.
	 */
	protected String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * Starting URL, replaced by setDatabaseUrl whenever the host, port or database changes.
	 */
	protected String DATABASE_URL = "jdbc:mysql://localhost:3306/stats";
	protected Connection connection = null;
	protected Statement statement = null;
	protected ResultSet resultSet = null;
	protected ResultSetMetaData metaData = null;
	
	protected String host;
	protected int port;
	protected String database;
	protected String login;
 	protected String password;

	/**
	 * Becomes true only after both the connection and the statement were created; the execute
	 * methods read it to decide whether to open.
	 */
	protected boolean isConnected;
	/**
	 * Receives a copy of every connection setting; when null, the settings stay in this object
	 * only.
	 */
	protected ISqlQueryAssistant sqlQueryAssistant;
	
	@Override
	public void setDatabase(String database) {
		this.database = database;
		this.setDatabaseUrl();
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setDatabase( database );
		}
	}
	@Override
	public void setHost(String host) {
		this.host = host;
		this.setDatabaseUrl();
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setHost( host );
		}
	}
	@Override
	public void setPort(String port) {
		// Integer.parseInt throws NumberFormatException for a non-numeric port before any field
		// changes.
		this.port = Integer.parseInt( port );
		this.setDatabaseUrl();
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setPort( port );
		}
	}
	
	@Override
	public void setPort(int port) {
		this.port = port;
		this.setDatabaseUrl();
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setPort( port );
		}
	}
	
	@Override
	public void setLogin(String login) {
		this.login = login;
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setLogin( login );
		}
	}
	@Override
	public void setPassword(String password) {
		this.password = password;
		if (this.sqlQueryAssistant != null) {
			this.sqlQueryAssistant.setPassword( password );
		}
	}
	
	@Override
	public String getHost() {
		return this.host;
	}
	
	@Override
	public int getPort() {
		return this.port;
	}
	
	@Override
	public String getDatabaseName() {
		return this.database;
	}
	
	@Override
	public String getLogin() {
		return this.login;
	}
	
	@Override
	public String getPassword() {
		return this.password;
	}
	
	@Override
	public ResultSetMetaData getMetaData() {
		return this.metaData;
	}
	
	@Override
	public ResultSet getResultSet() {
		return this.resultSet;
	}
	
	/**
	 * Failures are printed and swallowed, so isConnected stays false and statement may stay null;
	 * executeQuery checks for that null.
	 */
	@Override
	public void openConnection( ) {
		try {
			Class.forName( JDBC_DRIVER );
			connection = DriverManager.getConnection( DATABASE_URL , login , password );
			statement = connection.createStatement();
			isConnected = true;
		}
		catch( ClassNotFoundException e ) {
			e.printStackTrace();
		}
		catch( SQLException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the result set, statement and connection in that order. Any exception, such as a null
	 * statement after a failed open, is printed and leaves isConnected unchanged.
	 */
	@Override
	public void closeConnection( ){
		try {
			if( resultSet != null ) { resultSet.close(); }
			statement.close();
			connection.close();
			isConnected = false;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	};
	
	/**
	 * Opens a connection if needed and keeps it open, because the result set and its metadata stay
	 * readable only while the statement is open.
	 */
	@Override
	public void executeQuery( String query ) {
		try {
			if( !isConnected ) { openConnection(); }
			// The statement is null if opening failed. The query is then skipped.
			if( statement != null ) {
				resultSet = statement.executeQuery( adjustQuery( query ) );
				metaData = resultSet.getMetaData();
			}
		}
		catch( Exception e ) {
			// A failed query leaves no earlier result set behind, and its reason reaches the caller.
			resultSet = null;
			throw new IllegalStateException( e.getMessage(), e );
		}
	};
	
	/**
	 * Each call opens a connection if needed and closes it afterwards, so consecutive calls
	 * reconnect every time. A failure to open surfaces here as an IllegalStateException.
	 */
	@Override
	public void execute( String query ) {
		try {
			if( !isConnected ) { openConnection(); }
			statement.execute( adjustQuery( query ) );
			this.closeConnection();
		}
		catch( Exception e ) {
			// A failed statement also closes the connection, and its reason reaches the caller.
			this.closeConnection();
			throw new IllegalStateException( e.getMessage(), e );
		}
	};
	
	/**
	 * Behaves like execute but runs executeUpdate; the returned row count is discarded.
	 */
	@Override
	public void executeUpdate( String query ) {
		try {
			if( !isConnected ) { openConnection(); }
			statement.executeUpdate( adjustQuery( query ) );
			this.closeConnection();
		}
		catch( Exception e ) {
			this.closeConnection();
			throw new IllegalStateException( e.getMessage(), e );
		}
	};

	@Override
	public boolean isConnected( ) {
		return isConnected;
	}

	@Override
	public void actionPerformed( ActionEvent evt ) {
		
	}

	/**
	 * Reads the remaining rows of the last executeQuery result, using JDBC's 1-based column
	 * indices. Each value becomes a string by concatenation, so SQL NULL turns into "null". On an
	 * SQLException the message is printed and the rows gathered so far are returned.
	 */
	@Override
	public List<List<String>> extractDataFromResultSet() {
		List<List<String>> dataList = new ArrayList<List<String>>();
		try {
			int numberOfColumns = metaData.getColumnCount();
			while( resultSet.next() ) {
				List<String> rowList = new ArrayList<String>();
				for( int i = 1 ; i <= numberOfColumns ; i++ ) {
					rowList.add( ""+resultSet.getObject(i) );
				}
				dataList.add( rowList );
			}
		}
		catch( SQLException e ) {
			System.out.println("jkr.datalink.action.SqlAction.extractDataFromResultSet() SQLException: "+e.getMessage());
		}
		return dataList;
	}
	
	// turns HTML-escaped comparison operators back into plain ones
	protected String adjustQuery( String query ) {
		// For example "a &gt; 1" becomes "a > 1". replaceAll takes regex patterns, but neither
		// pattern contains a special character.
		return query.replaceAll( "&gt;" , ">" ).replaceAll( "&lt;" , "<" );
	}
	
	/**
	 * Subclasses rebuild DATABASE_URL from host, port and database. It runs after each of those
	 * setters, so it must cope with fields that are still unset (null strings, port 0).
	 */
	protected abstract void setDatabaseUrl();
	
}
