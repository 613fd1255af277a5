// Stand-in for the sign-in back end: a plain HTTP server on localhost:18765. "/graphql" answers the
// GraphQL bodies the SDK's own request classes send (NgpLogin, the login configuration) from the
// accounts file next to this class, computed from each request; "/log" is the log endpoint.
package com.netflix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignInServer {
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://localhost:" + PORT;
    private static final String ACCOUNTS_FILE = "stubs/server/com/netflix/standin/accounts.json";
    private static final Pattern PHONE_LIKE = Pattern.compile("^[\\d+().\\- ]+$");

    private static HttpServer server;
    private static LogEndpoint logEndpoint;
    private final JsonObject data;

    private SignInServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server once; later calls return at once, and so does a call while the port already
     * answers (test sandboxes load this class once per class loader; the loader that started the server
     * holds the events that /log keeps).
     */
    public static synchronized void start() throws IOException {
        if (server != null || answers()) {
            return;
        }
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(accountsFile(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        SignInServer handler = new SignInServer(data);
        HttpServer created = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        created.createContext("/graphql", handler::handleGraphQl);
        logEndpoint = new LogEndpoint();
        created.createContext("/log", logEndpoint);
        created.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "sign-in-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
    }

    private static boolean answers() {
        try (Socket probe = new Socket("localhost", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized LogEndpoint logEndpoint() {
        return logEndpoint;
    }

    private static Path accountsFile() {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        while (dir != null && !Files.exists(dir.resolve(ACCOUNTS_FILE))) {
            dir = dir.getParent();
        }
        if (dir == null) {
            throw new IllegalStateException("accounts file not found: " + ACCOUNTS_FILE);
        }
        return dir.resolve(ACCOUNTS_FILE);
    }

    /**
     * Only the "query" member of the body is read, and the operation is picked by searching its
     * text. A GraphQL server, under the GraphQL over HTTP rules, also takes "variables" and
     * "operationName" and parses the document. So here login values must be written inline in the
     * query, or they are not seen.
     */
    private void handleGraphQl(HttpExchange exchange) throws IOException {
        String query = null;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (body.isJsonObject() && body.getAsJsonObject().has("query")) {
                query = body.getAsJsonObject().get("query").getAsString();
            }
        } catch (RuntimeException e) {
            query = null;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || query == null) {
            send(exchange, 400, error("expected a POST of {\"query\": ...}"));
        } else if (query.contains("ngpLogin(")) {
            send(exchange, 200, answer("ngpLogin", login(query)));
        } else if (query.contains("ngpLoginConfiguration")) {
            send(exchange, 200, loginConfiguration());
        } else {
            send(exchange, 400, error("unknown operation"));
        }
    }

    /** Answers NgpLogin: a LoginSuccess with the account, or a LoginFailure with its cause. */
    private JsonObject login(String query) {
        String loginId = field(query, "userLoginId");
        String password = field(query, "password");
        String country = field(query, "countryCode");
        Matcher dimension = Pattern.compile("avatar\\(dimension:\\s*(\\d+)\\)").matcher(query);
        if (loginId == null || password == null || !dimension.find()) {
            return failure("UNKNOWN_ERROR");
        }
        boolean phone = PHONE_LIKE.matcher(loginId).matches();
        JsonObject account = phone ? accountByPhone(loginId, country) : accountByEmail(loginId);
        if (account == null) {
            return failure(phone ? "INCORRECT_PHONE_NUMBER" : "INCORRECT_USER_LOGIN_ID");
        }
        if (!account.get("password").getAsString().equals(password)) {
            return failure("INCORRECT_PASSWORD");
        }
        if (account.has("cause")) {
            return failure(account.get("cause").getAsString());
        }
        JsonArray profiles = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("profiles")) {
            JsonObject stored = element.getAsJsonObject();
            JsonObject profile = new JsonObject();
            profile.addProperty("guid", stored.get("guid").getAsString());
            profile.addProperty("name", stored.get("name").getAsString());
            profile.addProperty("isKids", stored.has("isKids") && stored.get("isKids").getAsBoolean());
            profile.addProperty("isPinLocked", stored.has("isPinLocked") && stored.get("isPinLocked").getAsBoolean());
            profile.addProperty("primaryLanguage", stored.get("primaryLanguage").getAsString());
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", BASE_URL + "/avatars/" + stored.get("guid").getAsString() + "_" + dimension.group(1) + ".png");
            profile.add("avatar", avatar);
            profiles.add(profile);
        }
        JsonObject result = new JsonObject();
        JsonObject accountAnswer = new JsonObject();
        accountAnswer.addProperty("ownerGuid", account.get("ownerGuid").getAsString());
        accountAnswer.add("profiles", profiles);
        result.add("account", accountAnswer);
        // __typename is added here and in the other answers whether or not the query asks for it,
        // whereas a GraphQL server returns only the fields the selection names.
        result.addProperty("__typename", "LoginSuccess");
        return result;
    }

    private JsonObject accountByEmail(String email) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.has("email") && account.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    /** The number matches with or without the country's calling code in front. */
    private JsonObject accountByPhone(String entered, String country) {
        String digits = entered.replaceAll("\\D", "");
        String prefix = null;
        for (JsonElement element : data.getAsJsonArray("countries")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("code").getAsString().equalsIgnoreCase(country)) {
                prefix = known.get("phoneCodePrefix").getAsString().replaceAll("\\D", "");
            }
        }
        if (prefix == null) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!account.has("phone")) {
                continue;
            }
            JsonObject phone = account.getAsJsonObject("phone");
            String number = phone.get("number").getAsString();
            if (phone.get("country").getAsString().equalsIgnoreCase(country)
                    && (digits.equals(number) || digits.equals(prefix + number))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject loginConfiguration() {
        JsonObject configuration = new JsonObject();
        configuration.addProperty("flowKey", "ngpLogin");
        configuration.addProperty("__typename", "AcquisitionLoginConfiguration");
        JsonArray countries = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("countries")) {
            JsonObject known = element.getAsJsonObject();
            JsonObject country = new JsonObject();
            country.addProperty("code", known.get("code").getAsString());
            country.addProperty("phoneCodePrefix", known.get("phoneCodePrefix").getAsString());
            JsonObject name = new JsonObject();
            name.addProperty("value", known.get("name").getAsString());
            country.add("name", name);
            countries.add(country);
        }
        JsonObject result = new JsonObject();
        result.add("ngpLoginConfiguration", configuration);
        result.add("countries", countries);
        JsonObject root = new JsonObject();
        root.add("data", result);
        return root;
    }

    /** The value of `name: "..."` in the query, unescaped; null when the query has none. */
    private static String field(String query, String name) {
        // The argument is found by a text match anywhere in the query, even inside another field
        // or after a # comment, whereas a GraphQL server binds arguments by parsing the document.
        Matcher matcher = Pattern.compile(name + ":\\s*\"((?:\\\\.|[^\"\\\\])*)\"").matcher(query);
        if (!matcher.find()) {
            return null;
        }
        return new Gson().fromJson("\"" + matcher.group(1) + "\"", String.class);
    }

    private static JsonObject failure(String cause) {
        JsonObject result = new JsonObject();
        result.addProperty("cause", cause);
        result.addProperty("__typename", "LoginFailure");
        return result;
    }

    private static JsonObject answer(String operation, JsonObject result) {
        JsonObject data = new JsonObject();
        data.add(operation, result);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /**
     * Error bodies here carry a single "error" string, while the GraphQL response format puts
     * errors in an "errors" list of objects that each carry a "message".
     */
    private static JsonObject error(String message) {
        JsonObject root = new JsonObject();
        root.addProperty("error", message);
        return root;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
