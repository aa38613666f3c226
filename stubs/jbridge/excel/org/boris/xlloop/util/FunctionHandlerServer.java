// Replacement for the spreadsheet bridge library, which no registry serves: serves the
// registered functions over HTTP. POST / with {"name": "AC.data.map", "args": [...]} answers the
// result as JSON; the spreadsheet's part is played by any HTTP client, e.g. curl.
package jbridge.excel.org.boris.xlloop.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jbridge.excel.org.boris.xlloop.ServerFunctions;
import jbridge.excel.org.boris.xlloop.handler.FunctionInformationHandler;
import jbridge.excel.org.boris.xlloop.monitor.Monitor;
import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;

public class FunctionHandlerServer {

	protected ReflectFunctionHandler rfh = new ReflectFunctionHandler();
	protected FunctionInformationHandler info = new FunctionInformationHandler();
	protected Monitor monitor;
	private int port = 5454;
	private HttpServer server;

	public FunctionHandlerServer() {
		ServerFunctions.functionServer = this;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public ReflectFunctionHandler getReflectFunctionHandler() {
		return rfh;
	}

	/** Serves until stop() or the process ends. */
	public void run() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
		synchronized (this) {
			this.server = server;
			while (this.server == server) wait();
		}
	}

	/** Stops serving and frees the port (the window's restart), so run() may serve again. */
	public synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
		notifyAll();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			JsonObject request = JsonParser.parseReader(
					new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonElement args = request.get("args");
			answer = ReflectFunctionHandler.GSON.toJson(rfh.execute(request.get("name").getAsString(),
					args == null || args.isJsonNull() ? new JsonArray() : args.getAsJsonArray()));
		} catch (RuntimeException e) {
			answer = ReflectFunctionHandler.GSON.toJson("#Bad request: " + e.getMessage());
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
