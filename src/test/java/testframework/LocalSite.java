package testframework;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/** Serves stubs/site/index.html on a free loopback port for the tests. */
public class LocalSite {
	public static HttpServer server;
	/** The query of every request that carried one, in order. */
	public static final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

	public static String start() throws Exception {
		if (server == null) {
			final byte[] page = Files.readAllBytes(Paths.get("stubs/site/index.html"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				if (exchange.getRequestURI().getQuery() != null)
					queries.add(exchange.getRequestURI().getQuery());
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
