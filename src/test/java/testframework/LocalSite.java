package testframework;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

/** Serves stubs/site/index.html on a free loopback port for the tests. */
public class LocalSite {
	public static HttpServer server;

	public static String start() throws Exception {
		if (server == null) {
			final byte[] page = Files.readAllBytes(Paths.get("stubs/site/index.html"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				exchange.getResponseHeaders().set("Content-Type", "text/html");
				exchange.sendResponseHeaders(200, page.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(page);
				}
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.html";
	}
}
