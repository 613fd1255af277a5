/*
 * Tests three static helpers of JSONException: reading a stream into newline-terminated text, URL
 * form encoding, and mapping a VolleyError to a StatusCode with a fallback. The status helper
 * unwraps what toStatus returns down to its code, so each mapping case fits on one line.
 */
package com.netflix.mediaclient.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netflix.android.volley.NoConnectionError;
import com.netflix.android.volley.ServerError;
import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.service.webclient.volley.ParseException;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class JSONExceptionTest {
    private static StatusCode status(VolleyError error, StatusCode fallback) {
        return JSONException.toStatus(error, fallback).getStatusCode();
    }

    @Test
    public void readStreamEndsEveryLineAndClosesTheStream() {
        boolean[] closed = {false};
        // The anonymous subclass records close(), so the test can show that readStream closes the
        // stream it was given.
        ByteArrayInputStream in = new ByteArrayInputStream("a\r\nb\nc".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Both \r\n and \n end a line, and the last line gets a newline even without one, so
        // "a\r\nb\nc" reads back as "a\nb\nc\n".
        assertEquals("a\nb\nc\n", JSONException.readStream(in));
        assertTrue(closed[0]);
    }

    @Test
    public void encodeUrlUsesUtf8FormEncoding() {
        // The space becomes +, & and = are percent-escaped, and é is written as its two UTF-8
        // bytes, %C3%A9.
        assertEquals("a+b%26c%3D%C3%A9", JSONException.encodeUrl("a b&c=\u00e9"));
    }

    @Test
    public void volleyErrorMapsToStatus() {
        StatusCode fallback = StatusCode.MSL_GENERIC_NETWORK_ERROR;
        assertEquals(StatusCode.SERVER_ERROR, status(new ServerError(null), fallback));
        assertEquals(StatusCode.NO_CONNECTIVITY, status(new NoConnectionError(null), fallback));
        assertEquals(StatusCode.RESPONSE_PARSE_ERROR, status(new ParseException("x"), fallback));
        assertEquals(StatusCode.RESPONSE_PARSE_ERROR, status(new ParsingException("bad"), fallback));
        // A ParsingException with a null message gets the fallback, while the one with the message
        // "bad" maps to RESPONSE_PARSE_ERROR.
        assertEquals(fallback, status(new ParsingException(null), fallback));
        assertEquals(StatusCode.SERVER_ERROR, status(new StatusCodeError(StatusCode.SERVER_ERROR, "m"), fallback));
        // A plain VolleyError is mapped by its cause: unknown host, connection failure and socket
        // timeout each get their own code, and one with only a message yields the fallback.
        assertEquals(StatusCode.NET_UNKNOWN_HOST_EXCEPTION, status(new VolleyError(new UnknownHostException()), fallback));
        assertEquals(StatusCode.NET_CONNECTION_EXCEPTION, status(new VolleyError(new ConnectException()), fallback));
        assertEquals(StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION, status(new VolleyError(new SocketTimeoutException()), fallback));
        assertEquals(fallback, status(new VolleyError("other"), fallback));
    }
}
