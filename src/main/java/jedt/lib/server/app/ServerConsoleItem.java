package jedt.lib.server.app;

/**
 * Server console item
 * 
 *
 */
public class ServerConsoleItem extends jkr.parser.app.server.ServerConsoleItem{
	
	/**
	 * empty constructor
	 */
	public ServerConsoleItem() {
		
	}

}
