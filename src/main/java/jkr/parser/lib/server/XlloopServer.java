/*
 * Starts a function server that registers a fixed set of function classes on the inherited handler
 * rfh, each under an "AC." name prefix, and adds the handler's function list to info. main builds
 * a server with the default name, calls initialize and then run. initialize has to run first so
 * that the functions and the Monitor exist before the server runs. Subclasses can override
 * addMethods or registerFunctions to change what is published.
 */
package jkr.parser.lib.server;

import jbridge.excel.org.boris.xlloop.monitor.Monitor;
import jbridge.excel.org.boris.xlloop.util.FunctionHandlerServer;

import jkr.parser.lib.server.functions.ServerFunctions;
import jkr.parser.lib.server.functions.data.DataConverterFunctions;
import jkr.parser.lib.server.functions.data.DataFunctions;
import jkr.parser.lib.server.functions.data.DataParserFunctions;
import jkr.parser.lib.server.functions.fx.F1Functions;
import jkr.parser.lib.server.functions.fx.FnFunctions;
import jkr.parser.lib.server.functions.fx.FxFunctions;
import jkr.parser.lib.server.functions.io.csv.CsvFunctions;
import jkr.parser.lib.server.functions.io.sql.SqlFunctions;
import jkr.parser.lib.server.functions.jmc.JmcFunctions;
import jkr.parser.lib.server.functions.test.TestFunctions;

public class XlloopServer extends FunctionHandlerServer  {

	/**
	 * Name put at the front of the start-up message in initialize. It defaults to "Server", the
	 * name main uses.
	 */
	protected String applicationName = "Server"; 

	public XlloopServer() {
		super();
	}
	
	public XlloopServer(String applicationName) {
		super();
		this.applicationName = applicationName;
	}
	
	public static void main(String[] args) throws Exception {
		XlloopServer server = new XlloopServer();
		server.initialize();
		server.run();
	}
	
	/**
	 * Set application name displayed in console
	 * @param applicationName
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	/**
	 * Initialization of the server
	 */
	public void initialize() throws Exception {
		// addMethods runs before registerFunctions so that the list read from rfh already holds
		// every class added there. The Monitor is then given that same handler.
		addMethods();
		registerFunctions();
		monitor = new Monitor();
		monitor.setReflectFunctionHandler(rfh);

	    System.out.println(applicationName + ": Listening on port " + this.getPort() + "...");
	}
	
	public String getApplicationName() {
		return this.applicationName;
	}
	
	/**
	 * Define classes containing defined functions
	 */
	protected void addMethods() {
	    // Each call pairs one function class with its own name prefix; adding a class means adding
	    // a line here or in an override.
	    rfh.addMethods("AC.server.", ServerFunctions.class);
	    rfh.addMethods("AC.test.", TestFunctions.class);
	    rfh.addMethods("AC.data.", DataFunctions.class);
	    rfh.addMethods("AC.data.parse.", DataParserFunctions.class);
	    rfh.addMethods("AC.data.convert.", DataConverterFunctions.class);
	    rfh.addMethods("AC.io.csv.", CsvFunctions.class);
	    rfh.addMethods("AC.io.sql.", SqlFunctions.class);
	    rfh.addMethods("AC.jmc.", JmcFunctions.class);
	    rfh.addMethods("AC.math.F1.", F1Functions.class);
	    rfh.addMethods("AC.math.Fn.", FnFunctions.class);
	    rfh.addMethods("AC.math.Fx.", FxFunctions.class);
	}
	
	protected void registerFunctions() {
		info.add(rfh.getFunctions());
	}

}
