// Stand-in for the maker's promo server (https://promo.example/add/...) and install counter
// (http://stats.example/...), which can't be had: a loopback HTTP server that answers each request
// with the file at its path in the folder it is given (404 where there is none) and records each
// request. The app's URLs stay as written: the first server routes every http and https URL of the
// JVM to the server started last.
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromoServer {

	public static class Request {
		public final String method, path, query, body;

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	final HttpServer server;

	public PromoServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(), body));
			File file = new File(folder, path);
			if (file.isFile()) {
				byte[] answer = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		route(server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}

	// the handler factory can be set once in a JVM, and each test's sandbox may load this class anew
	static synchronized void route(int port) throws IOException {
		System.setProperty("promo.port", String.valueOf(port));
		if (System.getProperty("promo.routed") != null) {
			return;
		}
		System.setProperty("promo.routed", "yes");
		// made before the factory is set, this URL keeps the JDK's own http handler
		final URL loopback = new URL("http://localhost/");
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
				: new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL url) throws IOException {
						String to = "//localhost:" + System.getProperty("promo.port") + url.getFile();
						return new URL(loopback, to).openConnection();
					}
				});
	}
}
