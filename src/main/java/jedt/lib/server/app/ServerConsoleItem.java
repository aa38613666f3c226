package jedt.lib.server.app;

import jedt.lib.server.JEdtServer;

/**
 * Server console item
 * 
 *
 */
public class ServerConsoleItem extends jkr.parser.app.server.ServerConsoleItem{
	
	/**
	 * constructor: the console runs a JEdt server
	 */
	public ServerConsoleItem() throws Exception {
		JEdtServer server = new JEdtServer("JEdt Server");
		server.initialize();
		setXlloopServer(server);
	}

}
