/*
 * Sends GraphQL requests and tracks which profiles have user credentials. addRequest reads the
 * body and tag on the caller's thread and queues the post on one background thread. It then hands
 * the answer text, or the VolleyError the failure maps to, to deliver on the main looper, where
 * the request parses and hears onSuccess or onFailure. The credential guids live in a set that
 * doInit loads from preferences and setUserCredentials writes back as a JSON array. doInit also
 * sets the endpoint, so requests must come after init.
 */
package com.netflix.mediaclient.service.msl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netflix.android.volley.NoConnectionError;
import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.net.WrappedVolleyIOException;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.msl.b.GraphQLRequest;
import com.netflix.mediaclient.util.PrefsUtil;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "msl" agent: posts each request's GraphQL body to the endpoint setting + "/graphql" and hands
 * the answer, parsed on the main thread, back to the request. It keeps (and stores) the profiles a
 * sign-in gave user credentials. MSL's message encryption is not rebuilt: bodies go as plain JSON.
 */
public class MslAgentImpl extends ServiceAgent implements MslAgent {
    private static final String CREDENTIALS_KEY = "msl_user_credentials";
    /**
     * A single thread sends requests one at a time, in the order addRequest queued them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every access locks the set itself.
     */
    private final Set<String> credentials = new HashSet<>();
    /**
     * Null until doInit sets it.
     */
    private String endpoint;

    public MslAgentImpl(PlatformClientContext clientContext,
            com.netflix.mediaclient.service.configuration.e.ConfigurationHolder configuration, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "msl";
    }

    @Override
    protected void doInit() {
        // Built from the endpoint string resource; for example, a base of "B" gives "B/graphql".
        endpoint = appContext.getString(R.string.nfgsdk_endpoint) + "/graphql";
        String stored = PrefsUtil.getStringPref(appContext, CREDENTIALS_KEY, null);
        synchronized (credentials) {
            if (stored != null) {
                // The stored text is a JSON array of guid strings, as setUserCredentials writes
                // it; for example, ["p1","p2"] adds p1 and p2.
                for (JsonElement guid : JsonParser.parseString(stored).getAsJsonArray()) {
                    credentials.add(guid.getAsString());
                }
            }
        }
        initCompleted(com.netflix.mediaclient.android.app.StatusCodes.OK);
    }

    @Override
    public boolean hasUserCredentials(String profileGuid) {
        synchronized (credentials) {
            // A null guid returns false without touching the set.
            return profileGuid != null && credentials.contains(profileGuid);
        }
    }

    @Override
    public void setUserCredentials(Collection<String> profileGuids) {
        // The JSON copy is built under the lock so it matches the set just written, and the
        // preferences write happens after the lock is released. Duplicates collapse in the set, so
        // ["a","a","b"] is stored as two entries. An empty collection stores "[]" and clears every
        // credential.
        JsonArray stored = new JsonArray();
        synchronized (credentials) {
            credentials.clear();
            credentials.addAll(profileGuids);
            for (String guid : credentials) {
                stored.add(guid);
            }
        }
        PrefsUtil.putStringPref(appContext, CREDENTIALS_KEY, stored.toString());
    }

    @Override
    public <T> void addRequest(GraphQLRequest<T> request) {
        String body = request.getBody();
        // The kind is used when set; otherwise the request name becomes the connection tag.
        Object tag = request.getRequestKind() != null ? request.getRequestKind() : request.getRequestName();
        executor.execute(() -> {
            String answer = null;
            VolleyError error = null;
            try {
                answer = post(body, tag);
            } catch (WrappedVolleyIOException e) {
                error = e.getVolleyError();
            } catch (ConnectException | UnknownHostException e) {
                error = new NoConnectionError(e);
            } catch (IOException e) {
                error = new VolleyError(e);
            }
            // Effectively final copies for the main-thread lambda.
            String text = answer;
            VolleyError failure = error;
            // deliver, and with it parse and both outcomes, runs on the main thread.
            mainHandler.post(() -> deliver(request, text, failure));
        });
    }

    private String post(String body, Object tag) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        com.netflix.mediaclient.net.SimpleUrlConnection connection =
                new com.netflix.mediaclient.net.SimpleUrlConnection(endpoint, headers, tag);
        try {
            // try-with-resources closes the output stream before the response is read.
            try (OutputStream out = connection.JSONException()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.AuthFailureError();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // The whole body is buffered and decoded as UTF-8 once at the end, so a multi-byte
            // character split across two 1024-byte reads still decodes correctly.
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                text.write(buffer, 0, count);
            }
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs in finally, so it runs after a full read and after any exception alike.
            connection.NetworkError();
        }
    }

    /**
     * A transport error skips parse, and a VolleyError from parse is treated like one. onSuccess
     * runs only when both steps succeed. Otherwise the error goes through JSONException.toStatus
     * with MSL_GENERIC_NETWORK_ERROR, and onFailure gets the resulting Status.
     */
    private static <T> void deliver(GraphQLRequest<T> request, String answer, VolleyError error) {
        if (error == null) {
            T result;
            try {
                result = request.parse(answer);
            } catch (VolleyError e) {
                error = e;
                result = null;
            }
            if (error == null) {
                request.onSuccess(result);
                return;
            }
        }
        Status status = com.netflix.mediaclient.a.JSONException.toStatus(error, StatusCode.MSL_GENERIC_NETWORK_ERROR);
        request.onFailure(status);
    }
}
