package jkr.parser.action.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jkr.parser.lib.server.XlloopServer;

/**
 * Server restart: stops the server if it serves, then serves again on its port, on a thread of its own
 */
public class ServerRestartAction implements ActionListener {

	protected XlloopServer xlloopServer;

	public void setXlloopServer(XlloopServer xlloopServer) {
		this.xlloopServer = xlloopServer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		xlloopServer.stop();
		Thread thread = new Thread(() -> {
			try {
				xlloopServer.run();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
