// Stand-in for the courier REST server (the API of data/ApiService.kt): okhttp's MockWebServer does the HTTP, state is kept in memory.
package com.sytania.courier.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

/**
 * The courier API on 127.0.0.1, seeded from courier-seed.json on the classpath.
 * Courier calls need "Authorization: &lt;access token&gt;"; a refresh token stays valid until its courier's next login.
 */
public class CourierServer {
    private static final long TOKEN_TTL_SECONDS = 3600;
    private static final List<String> STATUSES = Arrays.asList("courier-not-assigned", "courier-assigned",
            "courier-accepted", "courier-arrived", "picking_up_order", "on_way", "finished");
    private static final List<String> LIST_KEYS = Arrays.asList("id", "client", "number", "place", "display_date_full",
            "display_date_short", "full_price", "courier_state", "asap", "guest_count", "date_of_visit", "order_type",
            "price", "final_price", "services_text", "courier_should_buy_order", "payment_type");

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Map<String, Object>> couriers = new LinkedHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, Point> locations = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();

    /** A courier's reported position. */
    public static final class Point {
        public final double latitude;
        public final double longitude;

        Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final class Session {
        final String login;
        long expiresAt;

        Session(String login, long expiresAt) {
            this.login = login;
            this.expiresAt = expiresAt;
        }
    }

    /** Answered to a request with this status and error message. */
    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public CourierServer() throws IOException {
        this(CourierServer.class.getResourceAsStream("/courier-seed.json"));
    }

    @SuppressWarnings("unchecked")
    public CourierServer(InputStream seedStream) throws IOException {
        if (seedStream == null) throw new IOException("courier-seed.json not found");
        Map<String, Object> seed;
        try (InputStream in = seedStream) {
            seed = (Map<String, Object>) normalize(json.fromJson(Okio.buffer(Okio.source(in))));
        }
        Map<String, Object> clients = (Map<String, Object>) seed.get("clients");
        Map<String, Object> places = (Map<String, Object>) seed.get("places");
        Map<String, Object> dishes = (Map<String, Object>) seed.get("dishes");
        for (Object c : (List<Object>) seed.get("couriers")) {
            Map<String, Object> courier = (Map<String, Object>) c;
            couriers.put((String) courier.get("login"), courier);
        }
        for (Object o : (List<Object>) seed.get("orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            order.put("client", clients.get(order.get("client")));
            order.put("place", order.get("place") == null ? null : places.get(order.get("place")));
            for (Object s : (List<Object>) order.get("services")) {
                Map<String, Object> service = (Map<String, Object>) s;
                service.put("service", dishes.get(service.get("service")));
            }
            orders.add(order);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The base URL, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return server.url("/").toString();
    }

    /** Makes every issued access token expired, so the next courier call gets 401 and the app must refresh. */
    public synchronized void expireAccessTokens() {
        for (Session session : accessTokens.values()) session.expiresAt = 0;
    }

    public synchronized Point getLastLocation(String login) {
        return locations.get(login);
    }

    public synchronized String getPushToken(String login) {
        return pushTokens.get(login);
    }

    public synchronized boolean isOnShift(String login) {
        return Boolean.TRUE.equals(courier(login).get("on_work_shift_by_courier"));
    }

    public synchronized String getOrderStatus(String orderId) {
        Map<String, Object> order = findOrder(orderId);
        return order == null ? null : (String) order.get("courier_state");
    }

    /** The oldest request received and not taken yet, as it arrived. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    /** "METHOD /path?query" of every request served, oldest first. */
    public synchronized List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        String path = url.encodedPath();
        requestLog.add(method + " " + request.getPath());
        try {
            if (path.equals("/v1.1/auth/courier") && method.equals("POST")) return login(body(request));
            if (path.equals("/v1.1/auth/refresh") && method.equals("GET")) return refresh(request.getHeader("X-Refresh-Token"));
            if (!path.startsWith("/v1.1/courier/")) throw new ApiError(404, "Not found");
            String login = authorize(request.getHeader("Authorization"));
            Map<String, Object> courier = courier(login);
            List<String> segments = url.pathSegments();
            if (path.equals("/v1.1/courier/self") && method.equals("GET")) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("on_work_shift_by_courier", courier.get("on_work_shift_by_courier"));
                user.put("name", courier.get("name"));
                user.put("login", login);
                return ok(Collections.singletonMap("data", user));
            }
            if (path.equals("/v1.1/courier/self/set.push") && method.equals("POST")) {
                pushTokens.put(login, requireString(body(request), "token"));
                return success();
            }
            if (path.equals("/v1.1/courier/self/change.work.shift") && method.equals("GET")) {
                String state = url.queryParameter("state");
                if (!"open".equals(state) && !"close".equals(state)) throw new ApiError(400, "Unknown shift state: " + state);
                courier.put("on_work_shift_by_courier", state.equals("open"));
                return success();
            }
            if (path.equals("/v1.1/courier/update.location") && method.equals("POST")) {
                Map<String, Object> body = body(request);
                locations.put(login, new Point(requireNumber(body, "latitude"), requireNumber(body, "longitude")));
                return success();
            }
            if (path.equals("/v1.1/courier/orders/active") && method.equals("GET")) return orderPage(login, false, url);
            if (path.equals("/v1.1/courier/orders/finished") && method.equals("GET")) return orderPage(login, true, url);
            if (segments.size() == 4 && segments.get(2).equals("orders") && method.equals("GET")) {
                return ok(Collections.singletonMap("data", orderInfo(ownOrder(login, segments.get(3)))));
            }
            if (segments.size() == 5 && segments.get(2).equals("orders") && segments.get(4).equals("change.status")
                    && method.equals("POST")) {
                changeStatus(ownOrder(login, segments.get(3)), requireString(body(request), "next_status"));
                return success();
            }
            throw new ApiError(404, "Not found");
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return error(500, String.valueOf(e));
        }
    }

    private MockResponse login(Map<String, Object> body) throws ApiError {
        String login = requireString(body, "login");
        String password = requireString(body, "password");
        Map<String, Object> courier = couriers.get(login);
        if (courier == null || !password.equals(courier.get("password_sha256"))) {
            // 400, not 401: the app shows the server's message only outside 401/403 (ErrorHandler).
            throw new ApiError(400, "Неверный логин или пароль");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "user_type", "phone", "name", "surname", "avatar")) user.put(key, courier.get(key));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("data", issueTokens(login, user, null));
        response.put("success", true);
        return ok(response);
    }

    private MockResponse refresh(String refreshToken) throws ApiError {
        String login = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (login == null) throw new ApiError(401, "Invalid refresh token");
        accessTokens.values().removeIf(session -> session.login.equals(login) && session.expiresAt <= System.currentTimeMillis());
        Map<String, Object> courier = courier(login);
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "user_type", "permission", "phone", "name", "surname", "avatar")) {
            user.put(key, courier.get(key));
        }
        return ok(Collections.singletonMap("data", issueTokens(login, user, refreshToken)));
    }

    /** A new access token; without {@code refreshToken} (a login) also a new refresh token, which replaces the courier's last. */
    private Map<String, Object> issueTokens(String login, Map<String, Object> user, String refreshToken) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, new Session(login, System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000));
        if (refreshToken == null) {
            refreshTokens.values().removeIf(login::equals);
            refreshToken = UUID.randomUUID().toString().replace("-", "");
            refreshTokens.put(refreshToken, login);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        data.put("token_expire", TOKEN_TTL_SECONDS);
        data.put("token", token);
        data.put("refresh_token", refreshToken);
        return data;
    }

    private String authorize(String token) throws ApiError {
        Session session = token == null ? null : accessTokens.get(token);
        if (session == null || session.expiresAt <= System.currentTimeMillis()) throw new ApiError(401, "Unauthorized");
        return session.login;
    }

    private MockResponse orderPage(String login, boolean finished, HttpUrl url) throws ApiError {
        int count = intParam(url, "count", 20);
        int offset = intParam(url, "offset", 0);
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (login.equals(order.get("courier")) && finished == "finished".equals(order.get("courier_state"))) selected.add(order);
        }
        Comparator<Map<String, Object>> byVisit = Comparator.comparing(order -> (String) order.get("date_of_visit"));
        selected.sort(finished ? byVisit.reversed() : byVisit);
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < Math.min(selected.size(), offset + count); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : LIST_KEYS) item.put(key, selected.get(i).get(key));
            item.put("delivery", selected.get(i).get("to_address"));
            page.add(item);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("data", page);
        response.put("success", true);
        return ok(response);
    }

    private void changeStatus(Map<String, Object> order, String next) throws ApiError {
        if (!STATUSES.contains(next)) throw new ApiError(400, "Unknown status: " + next);
        String current = (String) order.get("courier_state");
        boolean allowed;
        switch (next) {
            case "courier-accepted": allowed = current.equals("courier-assigned"); break;
            case "courier-arrived": allowed = current.equals("courier-accepted"); break;
            case "on_way": allowed = current.equals("courier-arrived") || current.equals("picking_up_order"); break;
            case "finished": allowed = current.equals("on_way"); break;
            default: allowed = false;
        }
        if (!allowed) throw new ApiError(400, "Нельзя перевести заказ из статуса " + current + " в " + next);
        order.put("courier_state", next);
    }

    private Map<String, Object> orderInfo(Map<String, Object> order) {
        Map<String, Object> info = new LinkedHashMap<>(order);
        info.remove("courier");
        return info;
    }

    private Map<String, Object> ownOrder(String login, String id) throws ApiError {
        Map<String, Object> order = findOrder(id);
        if (order == null || !login.equals(order.get("courier"))) throw new ApiError(404, "Заказ не найден");
        return order;
    }

    private Map<String, Object> findOrder(String id) {
        for (Map<String, Object> order : orders) if (order.get("id").equals(id)) return order;
        return null;
    }

    private Map<String, Object> courier(String login) {
        Map<String, Object> courier = couriers.get(login);
        if (courier == null) throw new IllegalArgumentException("No courier " + login);
        return courier;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(RecordedRequest request) throws ApiError {
        try {
            Object value = json.fromJson(request.getBody().clone().readUtf8());
            if (value instanceof Map) return (Map<String, Object>) value;
        } catch (IOException | RuntimeException ignored) {
            // answered below
        }
        throw new ApiError(400, "Malformed JSON body");
    }

    private static String requireString(Map<String, Object> body, String key) throws ApiError {
        Object value = body.get(key);
        if (!(value instanceof String) || ((String) value).isEmpty()) throw new ApiError(400, "Missing " + key);
        return (String) value;
    }

    private static double requireNumber(Map<String, Object> body, String key) throws ApiError {
        Object value = body.get(key);
        if (!(value instanceof Number)) throw new ApiError(400, "Missing " + key);
        return ((Number) value).doubleValue();
    }

    private static int intParam(HttpUrl url, String name, int fallback) throws ApiError {
        String value = url.queryParameter(name);
        try {
            int result = value == null ? fallback : Integer.parseInt(value);
            if (result < 0) throw new NumberFormatException();
            return result;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Bad " + name + ": " + value);
        }
    }

    /** Whole numbers read from the seed as doubles are written back without a fraction. */
    @SuppressWarnings("unchecked")
    private static Object normalize(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && Math.abs((Double) value) < 1e15) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) map.put(e.getKey(), normalize(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(normalize(item));
            return list;
        }
        return value;
    }

    private MockResponse ok(Object body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(json.toJson(body)));
    }

    private MockResponse success() {
        return ok(Collections.singletonMap("success", true));
    }

    private MockResponse error(int code, String message) {
        return ok(Collections.singletonMap("error", Collections.singletonMap("message", message))).setResponseCode(code);
    }
}
