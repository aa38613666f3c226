/*
 * Runs a server console panel: when the item runs, it reads the port from its child config item
 * and points the refresh action and a new restart action at the shared server. It then starts the
 * server through the restart action and writes a listening message to the console text area.
 * setXlloopServer must be called before runApplicationItem. setApplicationItem must run before
 * appendMessage, because textArea is looked up there.
 */
package jkr.parser.app.server;

import javax.swing.JTextArea;

import jkr.datalink.app.input.ParametersItem;
import jkr.parser.action.server.RefreshConsoleAction;
import jkr.parser.action.server.ServerRestartAction;
import jkr.parser.lib.server.XlloopServer;

public class ServerConsoleItem extends ParametersItem {

	public static String KEY_CONSOLE_REFRESH = "CONSOLE_REFRESH",
			KEY_CONSOLE = "CONSOLE",
			KEY_FN_OUTPUT_TYPE = "FN_OUTPUT_TYPE",
			KEY_FN_REGISTERED = "functions-registered",
			KEY_FN_EXECUTED = "functions-executed";
	
	protected XlloopServer xlloopServer;
	protected JTextArea textArea;
	protected RefreshConsoleAction refreshAction;
	protected ServerRestartAction restartAction;
	
	public ServerConsoleItem(){
		this.addStatusPanel = false;
		refreshAction = new RefreshConsoleAction();
	}
 	
	public void setXlloopServer(XlloopServer xlloopServer){
		this.xlloopServer = xlloopServer;
	}

	@Override
	public void setApplicationItem() {
		super.setApplicationItem();
		// The text area is found by its component id; if no component matches, later calls to
		// appendMessage fail on a null textArea.
		textArea = (JTextArea)this.getComponent("/component[@id='CONSOLE']");
	}
	
	@Override
	public void runApplicationItem(){
		RefreshConsoleAction refresh = (RefreshConsoleAction)this.getAction(KEY_CONSOLE_REFRESH);
		refresh.setXlloopServer(xlloopServer);
		
		ServerConfigItem config = (ServerConfigItem)this.childs.get("Config#ServerConfigItem");
		// The port is held as text; trim drops surrounding spaces, and a non-numeric value makes
		// parseInt throw NumberFormatException before the port is set or the restart runs.
		String port = (String)config.getAttribute("/component[@id='SERVER_PORT']");
		xlloopServer.setPort(Integer.parseInt(port.trim()));
		
		restartAction = new ServerRestartAction();
		restartAction.setXlloopServer(xlloopServer);
		// The action is invoked directly with no event object, so the restart runs as part of
		// running the item.
		restartAction.actionPerformed(null);
		
		appendMessage(xlloopServer.getApplicationName() + ": Listening to port " + port + "...", true);

	}
	
	/**
	 * isAppended true adds the message after the current text; false replaces all existing text
	 * with it.
	 */
	public void appendMessage(String message, boolean isAppended){
		if (isAppended)
			textArea.append(message);
		else textArea.setText(message);
	}
	
}
