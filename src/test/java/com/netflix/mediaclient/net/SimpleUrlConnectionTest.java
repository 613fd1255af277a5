/*
 * Runs SimpleUrlConnection against a JDK HttpServer on a free localhost port, started once for the
 * class and stopped after it. The /echo handler answers with the X-Test request header and the
 * request body joined by a colon, and adds an X-Answer header, so one request checks the sent
 * headers, the body and the response headers together. The /bad handler answers 400, which must
 * surface when the response is read, as a WrappedVolleyIOException carrying a ServerError.
 */
package com.netflix.mediaclient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.netflix.android.volley.ServerError;
import com.netflix.mediaclient.StatusCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The URL connection the msl agent posts through, against a local server. */
public class SimpleUrlConnectionTest {
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back into base after start, and a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestHeaders().getFirst("X-Test") + ":"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Answer", "yes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/bad", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The content length of 3 matches the "bad" body written next.
            exchange.sendResponseHeaders(400, 3);
            exchange.getResponseBody().write("bad".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Opens a connection with the given headers, which may be null, writes body through the stream
     * that JSONException() returns and closes that stream before handing back the connection.
     */
    private static SimpleUrlConnection post(String path, Map<String, String> headers, String body) throws IOException {
        SimpleUrlConnection connection = new SimpleUrlConnection(base + path, headers, "tag");
        try (OutputStream out = connection.JSONException()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    @Test
    public void postsTheBodyWithItsHeadersAndReadsTheAnswer() throws IOException {
        SimpleUrlConnection connection = post("/echo", Map.of("X-Test", "one"), "hello");
        // AuthFailureError() gives the response stream; "one:hello" shows that both the X-Test
        // header and the body reached the server.
        assertEquals("one:hello", new String(connection.AuthFailureError().readAllBytes(), StandardCharsets.UTF_8));
        // Header names are compared case-insensitively; a null name is stored as "" because this
        // TreeMap's comparator cannot take null.
        Map<String, List<String>> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        connection.valueOf().forEach((name, value) -> headers.put(name == null ? "" : name, value));
        assertEquals(List.of("yes"), headers.get("X-Answer"));
        connection.NetworkError();
    }

    @Test
    public void anErrorStatusBecomesTheSameServerErrorOnEveryRead() throws IOException {
        // Getting the response stream does not throw; the 400 only shows on reading.
        InputStream in = post("/bad", null, "{}").AuthFailureError();
        WrappedVolleyIOException first = assertThrows(WrappedVolleyIOException.class, in::read);
        // A second read, through the array overload, throws the very same exception object rather
        // than a new one.
        assertSame(first, assertThrows(WrappedVolleyIOException.class, () -> in.read(new byte[8], 0, 8)));
        ServerError error = (ServerError) first.getVolleyError();
        assertEquals(400, error.networkResponse.statusCode);
        // The ServerError's response holds the 400 status and null data.
        assertNull(error.networkResponse.data);
        // Even with a null fallback, toStatus maps this error to SERVER_ERROR.
        assertEquals(StatusCode.SERVER_ERROR,
                com.netflix.mediaclient.a.JSONException.toStatus(error, null).getStatusCode());
    }
}
