/*
 * Stand-in for the songs' server, which can't be reached from here: a small HTTP server on the
 * JDK's com.sun.net.httpserver that serves the files under a folder by request path, with their
 * Content-Length, and 404 for a missing file. It listens on 127.0.0.1; the app reaches it through
 * the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port()), so the request line
 * carries the whole link and only its path is used.
 */
package com.selnevo.vaishno;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SongServer {

	private final HttpServer server;

	/** Serves the files under root on the given port, 0 for any free one. */
	public SongServer(File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file.toPath(), body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
