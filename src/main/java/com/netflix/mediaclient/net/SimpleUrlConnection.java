/*
 * Wraps one HttpURLConnection for the MSL client: the constructor opens it with chunked output and
 * the caller's request headers, the caller writes the body through JSONException(), then reads the
 * reply through the lazy stream from AuthFailureError() and the headers through valueOf(), and
 * releases it with NetworkError(). The reply stream is opened only on the first read, so the body
 * must be fully written before reading starts. A failed open with status 400 or higher becomes a
 * WrappedVolleyIOException holding a ServerError built by buildEventSender().
 */
package com.netflix.mediaclient.net;

import com.netflix.android.volley.EventSender;
import com.netflix.android.volley.ServerError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SimpleUrlConnection
  implements com.netflix.msl.client.b.valueOf
{
  private HttpURLConnection connection;
  private InputStream stream;
  private final Object tag;
  private final String url;
  
  public SimpleUrlConnection(String paramString, Map<String, String> paramMap, Object paramObject)
    throws IOException
  {
    this.url = paramString;
    this.tag = paramObject;
    this.connection = ((HttpURLConnection)new URL(paramString).openConnection());
    // The body is sent in 1024-byte chunks, so no Content-Length is needed before writing.
    this.connection.setChunkedStreamingMode(1024);
    this.connection.setDoOutput(true);
    if (paramMap != null)
    {
      for (Map.Entry<String, String> localEntry : paramMap.entrySet()) {
        this.connection.addRequestProperty(localEntry.getKey(), localEntry.getValue());
      }
    }
  }
  
  public final Map<String, List<String>> valueOf()
  {
    return this.connection.getHeaderFields();
  }
  
  public final InputStream AuthFailureError()
  {
    // Both read methods delegate to the outer stream field, which is filled lazily by
    // ensureStream() on first use.
    return new InputStream()
    {
      private IOException failure;
      
      public final int read()
        throws IOException
      {
        ensureStream();
        return SimpleUrlConnection.this.stream.read();
      }
      
      public final int read(byte[] paramAnonymousArrayOfByte, int paramAnonymousInt1, int paramAnonymousInt2)
        throws IOException
      {
        ensureStream();
        return SimpleUrlConnection.this.stream.read(paramAnonymousArrayOfByte, paramAnonymousInt1, paramAnonymousInt2);
      }
      
      // Opens the connection's input stream on first use; a failure is kept and rethrown on every later read.
      private void ensureStream()
        throws IOException
      {
        if ((SimpleUrlConnection.this.stream == null) && (this.failure == null)) {
          try
          {
            SimpleUrlConnection.this.stream = SimpleUrlConnection.this.connection.getInputStream();
            com.netflix.mediaclient.a.JSONException.logInfo("nf_SimpleUrlConnectionr", "getInputStream::init: url=%s tag=%s responseCode=%d", new Object[] { SimpleUrlConnection.this.url, SimpleUrlConnection.this.tag, Integer.valueOf(SimpleUrlConnection.this.connection.getResponseCode()) });
          }
          catch (IOException localIOException)
          {
            com.netflix.mediaclient.a.JSONException.logError("nf_SimpleUrlConnectionr", localIOException, "getInputStream::init: failed, url=%s tag=%s responseCode=%d", new Object[] { SimpleUrlConnection.this.url, SimpleUrlConnection.this.tag, Integer.valueOf(SimpleUrlConnection.this.connection.getResponseCode()) });
            // Only HTTP errors are turned into a ServerError; for example, 404 yields a
            // WrappedVolleyIOException, while a status below 400 keeps the original IOException.
            if (SimpleUrlConnection.this.connection.getResponseCode() >= 400) {
              this.failure = new WrappedVolleyIOException(new ServerError(buildEventSender()));
            } else {
              this.failure = localIOException;
            }
          }
        }
        if (this.failure != null) {
          throw this.failure;
        }
      }
    };
  }
  
  public final OutputStream JSONException()
    throws IOException
  {
    return this.connection.getOutputStream();
  }
  
  public final void NetworkError()
  {
    this.connection.disconnect();
  }
  
  /**
   * Builds the ServerError payload from the status code, the stream body and the response headers.
   */
  private EventSender buildEventSender()
    throws IOException
  {
    int i = this.connection.getResponseCode();
    Map localMap = new TreeMap();
    // After getInputStream() has thrown, stream is still null, so this path yields the status with
    // a null body and an empty header map.
    if (this.stream == null) {
      return new EventSender(i, null, localMap, false);
    }
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte = new byte[1024];
    // Copies the stream in 1024-byte reads until read() returns -1.
    for (;;)
    {
      int j = this.stream.read(arrayOfByte, 0, 1024);
      if (j == -1) {
        break;
      }
      localByteArrayOutputStream.write(arrayOfByte, 0, j);
    }
    localByteArrayOutputStream.flush();
    // The TreeMap holds one value per header name, so for a header with several values the last
    // one in its list is kept.
    for (Map.Entry<String, List<String>> localEntry : this.connection.getHeaderFields().entrySet()) {
      for (String str : localEntry.getValue()) {
        localMap.put(localEntry.getKey(), str);
      }
    }
    return new EventSender(i, localByteArrayOutputStream.toByteArray(), localMap, false);
  }
}
