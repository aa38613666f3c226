package jkr.parser.action.server;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import jbridge.excel.org.boris.xlloop.handler.FunctionInformation;

import jkr.parser.app.server.ServerConsoleItem;
import jkr.parser.lib.server.XlloopServer;

/**
 * Console refresh: shows the port and the registered functions of the server in the console of the item
 * whose button is clicked
 */
public class RefreshConsoleAction implements ActionListener {

	protected XlloopServer xlloopServer;

	public void setXlloopServer(XlloopServer xlloopServer) {
		this.xlloopServer = xlloopServer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder message = new StringBuilder(xlloopServer.getApplicationName() + ": Listening to port "
				+ xlloopServer.getPort() + "...\nFunctions registered:\n");
		for (FunctionInformation info : xlloopServer.getReflectFunctionHandler().getFunctions()) {
			message.append(info.getFunctionName()).append('\n');
		}
		((ServerConsoleItem) SwingUtilities.getAncestorOfClass(ServerConsoleItem.class, (Component) e.getSource()))
				.appendMessage(message.toString(), false);
	}
}
