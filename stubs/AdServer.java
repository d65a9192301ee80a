/*
 * Stand-in for the ad service, a host this project can't have: serves GET /GetADV.asp?id=ID on
 * 127.0.0.1 with a small HTML page that names the id it received.
 * Start it with: java stubs/AdServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdServer {

	/**
	 * Starts the server on port (0 takes a free one) and returns it running.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/GetADV.asp", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
			byte[] page = ("<html><body><p>Ad for install " + id + "</p></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = start(Integer.parseInt(args[0])).getAddress().getPort();
		System.out.println("Ad stand-in on http://127.0.0.1:" + port + "/GetADV.asp");
	}
}
