/*
 * Runs the server application end to end over HTTP. The window test opens the console, checks that
 * it listens on port 5454, then restarts it on a free port typed into its port field. The
 * windowless test runs main with "0" and expects no new frame. Name order runs the window test
 * first, so 5454 is released before the second server binds it. The shared call helper posts
 * {name, args} as JSON and retries while a server is still starting.
 */
package jedt.lib.server.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jkr.parser.app.server.ServerConfigItem;

/** The window first: it moves its server off port 5454, which ServerEdt 0 takes after it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerEdtTest {

	/** posts a call to the server on port, waiting up to 10 s for it to listen; answers the JSON */
	private static String call(int port, String name, String args) throws Exception {
		// Args are inserted raw, so the caller must pass JSON array text; the name is not escaped.
		String body = "{\"name\": \"" + name + "\", \"args\": " + args + "}";
		// Attempts run for i = 0..101 and the attempt at i = 101 rethrows, so there are 102 tries
		// with 101 sleeps of 100 ms, about 10 s.
		for (int i = 0; ; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				// Only ConnectException is retried; an HTTP error status or any other I/O failure
				// propagates at once.
				try (InputStream in = connection.getInputStream()) {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (ConnectException e) {
				if (i > 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void consoleWindowServesOnThePortOfItsField() throws Exception {
		// The test is skipped rather than failed when no display is available.
		Assume.assumeFalse("the window needs a display, e.g. Xvfb", GraphicsEnvironment.isHeadless());
		ServerEdt.main(new String[0]);
		// Reads the most recently created frame, expected to be the one main just opened.
		JFrame frame = (JFrame) Frame.getFrames()[Frame.getFrames().length - 1];
		ServerConsoleItem item = (ServerConsoleItem) frame.getContentPane().getComponent(0);
		JTextArea console = (JTextArea) item.getComponent("/component[@id='CONSOLE']");
		assertEquals("JEdt Server: Listening to port 5454...", console.getText());
		// Objects come back as JSON-quoted handle strings, here starting with ArrayList@.
		assertTrue(call(5454, "AC.server.functions", "[]").startsWith("\"ArrayList@"));

		int port;
		// Binding port 0 and closing the socket yields a port that was free a moment ago.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		JTextField field = null;
		for (Component c : item.getComponents()) {
			if (c instanceof ServerConfigItem) field = (JTextField) ((ServerConfigItem) c).getComponent("/component[@id='SERVER_PORT']");
		}
		field.setText(port + "");
		// Restarts the server on the field's port; the old listener on 5454 must be gone, as
		// asserted below.
		item.runApplicationItem();
		String functions = call(port, "AC.server.functions", "[]");
		// functions is already a quoted JSON string, so it goes into the array as is.
		assertTrue(call(port, "AC.data._get", "[" + functions + ", \"\", 0]").contains("\"AC.edit.docx.flds.list\""));
		assertThrows(ConnectException.class, () -> new Socket("localhost", 5454));

		((JButton) item.getComponent("/component[@id='CONSOLE_REFRESH']")).doClick();
		// The console text is passed as the failure message so a mismatch shows what was printed.
		assertTrue(console.getText(), console.getText().startsWith("JEdt Server: Listening to port " + port + "...\nFunctions registered:\n"));
		assertTrue(console.getText().contains("\nAC.edit.docx.flds.list\n"));

		// A non-numeric port makes the restart throw, yet the server on the previous port still
		// answers.
		field.setText("x");
		assertThrows(NumberFormatException.class, item::runApplicationItem);
		assertEquals("\"Objects registered\"", call(port, "AC.server.register", "[{}]"));
		frame.dispose();
	}

	@Test
	public void serverEdtZeroServesWithNoWindow() throws Exception {
		int frames = Frame.getFrames().length;
		// main may block while serving, so it runs on a daemon thread that cannot keep the JVM
		// alive.
		Thread thread = new Thread(() -> ServerEdt.main(new String[] {"0"}));
		thread.setDaemon(true);
		thread.start();
		// call's retry also waits for this server to start; the answer is the message for asking
		// stats before any file is loaded.
		assertEquals("\"Load the file before calculating the file statistics\"", call(5454, "AC.edit.docx.get", "[\"x\", \"stats\"]"));
		assertEquals(frames, Frame.getFrames().length);
	}
}
