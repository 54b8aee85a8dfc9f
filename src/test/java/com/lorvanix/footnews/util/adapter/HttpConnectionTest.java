/*
 * Tests HttpConnection against a throwaway local HTTP server that echoes the method and body it
 * receives. The string method should read a GET and send the added pairs with a POST, and the
 * stream method should return the same body. A closed port or a silent server should give empty
 * text or null instead of an exception.
 */
package com.lorvanix.footnews.util.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	/** Answers each request with its method and body, so the test sees what was sent. */
	private static String echo(HttpServer server) {
		// The reply is METHOD:body, so a GET with no body gets back "GET:".
		server.createContext("/", ex -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(in);
			byte[] body = (ex.getRequestMethod() + ":" + in).getBytes();
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void getReadsTheBodyAndPostSendsTheFieldsOnce() throws Exception {
		// Port 0 lets the system pick a free port, and echo puts the chosen port into the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		try {
			String url = echo(server);
			HttpConnection connection = new HttpConnection();
			connection.addNameValuePair("club", "SC Bastia");
			connection.addNameValuePair("lg", "fr");
			// A GET sends no body, and the pairs added above are kept for the next POST.
			assertEquals("GET:", connection.etablishConection(url, HttpConnection.GET_TASK));
			// The pairs are form-encoded in the order they were added, with the space sent as '+'.
			assertEquals("POST:club=SC+Bastia&lg=fr", connection.etablishConection(url, HttpConnection.POST_TASK));
			// The first POST used up the pairs, so a second POST sends an empty body.
			assertEquals("POST:", connection.etablishConection(url, HttpConnection.POST_TASK));
			// This method returns the response as a stream instead of text.
			InputStream stream = connection.etablishConnection(url, HttpConnection.GET_TASK);
			assertEquals("GET:", new String(stream.readAllBytes()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failuresGiveEmptyTextOrNull() throws Exception {
		int port;
		// The port is opened and closed at once, so nothing listens there and the connection is
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		HttpConnection connection = new HttpConnection();
		assertEquals("", connection.etablishConection("http://localhost:" + port + "/", HttpConnection.GET_TASK));
		assertNull(connection.etablishConnection("http://localhost:" + port + "/", HttpConnection.GET_TASK));
	}

	@Test
	public void aSilentServerTimesOut() throws Exception {
		// The socket stays bound but never answers, so the request can end only through a timeout
		// inside HttpConnection; the 15-second limit fails the test if none comes.
		try (ServerSocket silent = new ServerSocket(0)) {
			String url = "http://localhost:" + silent.getLocalPort() + "/";
			Future<String> answer = Executors.newSingleThreadExecutor()
					.submit(() -> new HttpConnection().etablishConection(url, HttpConnection.GET_TASK));
			assertEquals("", answer.get(15, TimeUnit.SECONDS));
		}
	}
}
