// Stand-in for the hosted story service, which can't be had here: a static file server on
// loopback that serves stories.json and the media it names from stubs/server/www.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StoryServer {

	/** The port that the app's stories_url setting names. */
	public static final int PORT = 8765;

	private static final Path ROOT = Paths.get("stubs/server/www").toAbsolutePath().normalize();

	/** Serves the files below ROOT on 127.0.0.1 until the returned server is stopped. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file, body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
