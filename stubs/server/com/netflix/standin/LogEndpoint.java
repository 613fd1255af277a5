// Stand-in for the log side of the back end: "/log" of the stand-in server. It keeps every event of
// each JSON array the log agent posts and answers 204; while told to refuse it answers 503.
package com.netflix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LogEndpoint implements HttpHandler {
    private final List<JSONObject> events = new ArrayList<>();
    private volatile boolean refusing;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 204;
        if (refusing) {
            status = 503;
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                JSONArray posted = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                synchronized (events) {
                    for (int i = 0; i < posted.length(); i++) {
                        events.add(posted.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public void refuse(boolean refusing) {
        this.refusing = refusing;
    }

    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
