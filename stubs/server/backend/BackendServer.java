// Stands in for the rider app's own backend (the services behind RiderApi, OrderApi, TokenApi and
// UploadApi), which can't be had here: a JDK HttpServer with in-memory state seeded from
// backend/seed.json. Every answer is computed from that state and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The fee fields of an order, in the order the fee list shows them; totalCost is their sum. */
    private static final String[] FEES = {"deliveryFee", "midwaySiteFee", "loanFee", "roundTripFee", "insulationFee", "nightFee"};
    /** Order statuses that the "10" filter takes: grabbed and not yet completed or cancelled. */
    private static final List<String> ACTIVE = Arrays.asList("102", "2", "104", "103");
    private static final String NO_CREDIT = "amount is greater than the available,plase recharge!";

    /** One request: the rider its access_token names (null on open paths), its fields, its file part. */
    private static final class Req {
        JsonObject rider;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName = "";
    }

    /** An answer with a code other than 200. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Route {
        JsonElement handle(Req r) throws Failure;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> riders = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final JsonObject seed;
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("riders")) riders.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.add(withFees(e.getAsJsonObject()));
        route();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        // the seeded notices' pictures are files of this server
        files.put("notice.png", bytes(BackendServer.class.getResourceAsStream("/backend/notice.png")));
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            if (!str(message, "messageImg").isEmpty()) message.addProperty("messageImg", baseUrl() + str(message, "messageImg"));
        }
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for that mobile, as the rider would read it; null if none was sent. */
    public synchronized String codeFor(String mobile) {
        return sentCodes.get(mobile);
    }

    /** Makes every access token issued so far stale: the next call answers 401 until a refresh. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** A copy of the stored state of the rider with that mobile (FCM token, locations ...), or null. */
    public synchronized JsonObject rider(String mobile) {
        for (JsonObject r : riders) if (mobile.equals(str(r, "mobile"))) return r.deepCopy();
        return null;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]));
        System.out.println("backend listening at " + backend.baseUrl());
    }

    private void route() {
        routes.put("/ra/ut/sendcode", this::sendCode);
        routes.put("/ra/ut/codelogin", this::codeLogin);
        routes.put("/ra/s/rider/audit/addsteps", this::addSteps);
        routes.put("/ra/s/rider/audit/checksteps", r -> obj(r.rider, "profile"));
        routes.put("/ra/s/rider/queryidentity", r -> obj(r.rider, "profile"));
        routes.put("/ra/s/rider/audit/querytrainingLocation", r -> seed.get("trainingLocations"));
        routes.put("/ra/s/rider/audit/findprovince", this::findAreas);
        routes.put("/ra/s/rider/audit/findtraintimelocation", this::trainingTimes);
        routes.put("/ra/s/rider/onlie", this::setOnline);
        routes.put("/ra/s/rider/onliestatus", r -> field("onlineStatus", str(r.rider, "onlineStatus")));
        routes.put("/ra/s/locus/upload", this::uploadLocation);
        routes.put("/ra/s/rider/fcmsave", r -> set(r.rider, "fcmToken", need(r, "token")));
        routes.put("/ra/s/rider/fcmdel", r -> set(r.rider, "fcmToken", ""));
        routes.put("/ra/s/rider/centerinfo", this::centerInfo);
        routes.put("/ra/s/rider/account/accountDetail", r -> page(r, accountEntries(r.rider)));
        routes.put("/ra/s/rider/account/totalAccountExpenditure", this::totalExpenditure);
        routes.put("/oa/o/orderCode/pushconfirm", r -> mark(r.rider, "pushConfirmed", order(need(r, "orderCode")).get("orderCode")));
        routes.put("/oa/o/order/comment/checkevaluation", this::evaluations);
        routes.put("/oa/o/order/graborderlist", r -> list(orders, o -> "1".equals(str(o, "orderStatus"))));
        routes.put("/oa/o/order/query", this::queryOrders);
        routes.put("/oa/o/order/check", this::queryOrders);
        routes.put("/oa/o/order/grab", this::grab);
        routes.put("/oa/o/order/findorder", this::findOrder);
        routes.put("/oa/o/order/updateorder", this::updateOrder);
        routes.put("/oa/o/order/uploadevidence", this::uploadEvidence);
        routes.put("/oa/o/message/msgdialog", this::dialogMessages);
        routes.put("/oa/o/message/msgread", r -> mark(r.rider, "readMessages", message(need(r, "msgId")).get("id")));
        // UploadApi's base URL carries the path "ra/"; its own path is "s/upload/file".
        routes.put("/ra/s/upload/file", this::upload);
        routes.put("/s/upload/file", this::upload);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring("/files/".length()));
                }
                if (bytes == null) {
                    send(ex, 404, envelope(404, new JsonPrimitive(""), "no such file"));
                } else {
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                }
                return;
            }
            Req r = read(ex);
            synchronized (this) {
                if (path.equals("/uaa/refresh")) {
                    // TokenRefresher reads the reply with no unwrapping, so it is a bare LoginResult.
                    JsonObject rider = refreshTokens.remove(r.p.getOrDefault("refresh_token", ""));
                    if (rider == null) send(ex, 401, envelope(401, new JsonPrimitive(""), "refresh_token is invalid"));
                    else send(ex, 200, login(rider, str(rider, "appSecret")));
                    return;
                }
                Route route = routes.get(path);
                if (route == null) {
                    send(ex, 404, envelope(404, new JsonPrimitive(""), "no such path " + path));
                    return;
                }
                // All but the login paths act for the rider whose current access_token they carry.
                if (!path.startsWith("/ra/ut/")) {
                    r.rider = accessTokens.get(r.p.getOrDefault("access_token", ""));
                    if (r.rider == null) {
                        send(ex, 401, envelope(401, new JsonPrimitive(""), "access_token is invalid or expired"));
                        return;
                    }
                }
                try {
                    send(ex, 200, envelope(200, route.handle(r), ""));
                } catch (Failure f) {
                    send(ex, 200, envelope(f.code, new JsonPrimitive(""), f.getMessage()));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, new JsonPrimitive(""), String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- login and tokens

    private JsonElement sendCode(Req r) throws Failure {
        String mobile = need(r, "mobile");
        if (!mobile.matches("\\+?\\d{6,15}")) throw new Failure(400, "invalid mobile number");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sentCodes.put(mobile, code);
        validCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return new JsonPrimitive("");
    }

    private JsonElement codeLogin(Req r) throws Failure {
        String mobile = need(r, "mobile");
        if (!need(r, "code").equals(validCodes.get(mobile))) throw new Failure(400, "verification code is wrong");
        validCodes.remove(mobile);
        JsonObject rider = find(riders, o -> mobile.equals(str(o, "mobile")));
        if (rider == null) {
            // A mobile seen for the first time registers a rider who has filled in nothing yet.
            String id = "R" + (1001 + riders.size());
            rider = new JsonObject();
            rider.addProperty("id", id);
            rider.addProperty("mobile", mobile);
            rider.addProperty("credit", "0.00");
            rider.addProperty("securityBond", "0.00");
            JsonObject profile = new JsonObject();
            profile.addProperty("id", id);
            profile.addProperty("riderCode", id);
            profile.addProperty("riderTel", mobile);
            profile.addProperty("trainingStatus", "0");
            profile.addProperty("steps", 0);
            rider.add("profile", profile);
            riders.add(rider);
        }
        return login(rider, token(16));
    }

    /** Issues new tokens for the rider, ending its earlier ones, and answers them as a LoginResult. */
    private JsonObject login(JsonObject rider, String appSecret) {
        accessTokens.values().removeIf(x -> x == rider);
        refreshTokens.values().removeIf(x -> x == rider);
        String access = token(32);
        String refresh = token(32);
        accessTokens.put(access, rider);
        refreshTokens.put(refresh, rider);
        rider.addProperty("appSecret", appSecret);
        JsonObject profile = obj(rider, "profile");
        JsonObject result = new JsonObject();
        result.addProperty("loginSuccess", true);
        result.addProperty("userId", str(rider, "id"));
        result.addProperty("userCode", str(profile, "riderCode"));
        result.addProperty("mobile", str(rider, "mobile"));
        result.addProperty("userType", "rider");
        result.addProperty("username", str(profile, "riderName"));
        result.addProperty("access_token", access);
        result.addProperty("refresh_token", refresh);
        result.addProperty("token_type", "bearer");
        result.addProperty("expiresIn", "7200");
        result.addProperty("scope", "rider");
        result.addProperty("appSecret", appSecret);
        return result;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- rider profile and status

    private JsonElement addSteps(Req r) throws Failure {
        int step = num(r, "steps", 0);
        if (step < 1 || step > 4) throw new Failure(400, "steps must be 1 to 4");
        if (step == 4) {
            String location = need(r, "trainingLocation");
            need(r, "trainingTime");
            if (find(seed.getAsJsonArray("trainingLocations"), l -> location.equals(str(l, "specificAddress"))) == null) {
                throw new Failure(404, "no such training location");
            }
        }
        JsonObject profile = obj(r.rider, "profile");
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!Arrays.asList("steps", "access_token", "appSecret").contains(e.getKey())) {
                profile.addProperty(e.getKey(), e.getValue());
            }
        }
        if (step == 1) {
            StringBuilder name = new StringBuilder();
            for (String k : new String[]{"firstName", "surname", "theName"}) {
                if (!str(profile, k).isEmpty()) name.append(name.length() > 0 ? " " : "").append(str(profile, k));
            }
            profile.addProperty("riderName", name.toString());
        }
        String now = LocalDateTime.now().format(TIME);
        // steps records the furthest step done, so editing an earlier step does not go back.
        profile.addProperty("steps", Math.max(step, profile.has("steps") ? profile.get("steps").getAsInt() : 0));
        profile.addProperty("lastModified", now);
        if (step == 4) {
            profile.addProperty("trainingStatus", "2");
            profile.addProperty("applyTime", now);
        } else if (str(profile, "trainingStatus").isEmpty() || str(profile, "trainingStatus").equals("0")) {
            profile.addProperty("trainingStatus", "1");
        }
        return new JsonPrimitive("");
    }

    /** Provinces when both codes are empty, a province's cities, or a city's areas. */
    private JsonElement findAreas(Req r) {
        String province = r.p.getOrDefault("provinceCode", "");
        String city = r.p.getOrDefault("cityCode", "");
        return list(seed.getAsJsonArray("areas"), a -> !city.isEmpty() ? has(a, "area") && city.equals(str(a, "cityCode"))
                : !province.isEmpty() ? has(a, "city") && !has(a, "area") && province.equals(str(a, "provinceCode"))
                : has(a, "province"));
    }

    private JsonElement trainingTimes(Req r) throws Failure {
        String id = need(r, "id");
        if (find(seed.getAsJsonArray("trainingLocations"), l -> id.equals(str(l, "id"))) == null) {
            throw new Failure(404, "no such training location");
        }
        JsonArray times = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("trainingTimes")) {
            if (id.equals(str(t.getAsJsonObject(), "locationId"))) times.add(field("trainingTime", str(t.getAsJsonObject(), "trainingTime")));
        }
        return times;
    }

    private JsonElement setOnline(Req r) throws Failure {
        String status = need(r, "onlineStatus");
        if (!status.equals("0") && !status.equals("1")) throw new Failure(400, "onlineStatus must be 0 or 1");
        return set(r.rider, "onlineStatus", status);
    }

    private JsonElement uploadLocation(Req r) throws Failure {
        JsonObject point = new JsonObject();
        try {
            point.addProperty("lng", Double.parseDouble(need(r, "lng")));
            point.addProperty("lat", Double.parseDouble(need(r, "lat")));
        } catch (NumberFormatException e) {
            throw new Failure(400, "lng and lat must be numbers");
        }
        point.addProperty("time", LocalDateTime.now().format(TIME));
        arr(r.rider, "locations").add(point);
        return new JsonPrimitive("");
    }

    // ---- earnings, computed from the rider's orders

    private JsonElement centerInfo(Req r) {
        String month = LocalDate.now().toString().substring(0, 7);
        String yesterday = LocalDate.now().minusDays(1).toString();
        double all = 0, monthTotal = 0, yesterdayTotal = 0;
        int monthCount = 0;
        JsonArray done = mine(r.rider, o -> "3".equals(str(o, "orderStatus")));
        for (JsonElement e : done) {
            double cost = money(e.getAsJsonObject(), "totalCost");
            String at = str(e.getAsJsonObject(), "commitTime");
            all += cost;
            if (at.startsWith(month)) {
                monthTotal += cost;
                monthCount++;
            }
            if (at.startsWith(yesterday)) yesterdayTotal += cost;
        }
        int rated = 0, good = 0;
        for (JsonElement e : ratings(r.rider)) {
            if (!str(e.getAsJsonObject(), "commentTime").startsWith(month)) continue;
            rated++;
            if (money(e.getAsJsonObject(), "orderSocre") >= 4) good++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("allTotal", amount(all));
        info.addProperty("monthGoodRate", String.valueOf(rated == 0 ? 0 : Math.round(100.0 * good / rated)));
        info.addProperty("monthOrdersCount", String.valueOf(monthCount));
        info.addProperty("monthTotal", amount(monthTotal));
        info.addProperty("ordersCount", String.valueOf(done.size()));
        info.addProperty("securityBond", str(r.rider, "securityBond"));
        info.addProperty("credit", amount(available(r.rider)));
        info.addProperty("yesterdayTotal", amount(yesterdayTotal));
        return info;
    }

    /** The rider's account entries from the seed plus one income entry per completed order, newest first. */
    private JsonArray accountEntries(JsonObject rider) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            if (str(rider, "id").equals(str(e.getAsJsonObject(), "riderId"))) entries.add(e.getAsJsonObject());
        }
        for (JsonElement e : mine(rider, o -> "3".equals(str(o, "orderStatus")))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("amount", str(e.getAsJsonObject(), "totalCost"));
            entry.addProperty("orderCode", str(e.getAsJsonObject(), "orderCode"));
            entry.addProperty("createDate", str(e.getAsJsonObject(), "commitTime"));
            entry.addProperty("businessName", "Delivery income");
            entries.add(entry);
        }
        entries.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        JsonArray out = new JsonArray();
        for (JsonObject e : entries) out.add(e);
        return out;
    }

    private JsonElement totalExpenditure(Req r) {
        double income = 0, outcome = 0;
        for (JsonElement e : accountEntries(r.rider)) {
            double v = money(e.getAsJsonObject(), "amount");
            if (v >= 0) income += v;
            else outcome -= v;
        }
        JsonObject total = new JsonObject();
        total.addProperty("amount", amount(income - outcome));
        total.addProperty("income", amount(income));
        total.addProperty("outcome", amount(outcome));
        return total;
    }

    /** The rating of one order (orderCode given), or a page of the ratings of the rider's orders. */
    private JsonElement evaluations(Req r) throws Failure {
        if (!r.p.containsKey("orderCode")) return page(r, ratings(r.rider));
        String code = r.p.get("orderCode");
        JsonObject rating = find(ratings(r.rider), x -> code.equals(str(x, "orderCode")));
        if (rating == null) throw new Failure(404, "the order has no evaluation");
        return rating;
    }

    private JsonArray ratings(JsonObject rider) {
        JsonArray mine = mine(rider, o -> true);
        return list(seed.getAsJsonArray("ratings"), x -> find(mine, o -> str(o, "orderCode").equals(str(x, "orderCode"))) != null);
    }

    // ---- orders

    private JsonElement queryOrders(Req r) {
        String status = r.p.getOrDefault("orderStatus", "");
        return page(r, mine(r.rider, o -> status.isEmpty() || (status.equals("10") ? ACTIVE.contains(str(o, "orderStatus"))
                : status.equals(str(o, "orderStatus")))));
    }

    private JsonElement grab(Req r) throws Failure {
        JsonObject o = order(need(r, "orderCode"));
        if (!"1".equals(str(o, "orderStatus"))) {
            if (isMine(r.rider, o)) return o;
            throw new Failure(400, "the order has been grabbed");
        }
        if (!"3".equals(str(obj(r.rider, "profile"), "trainingStatus"))) throw new Failure(403, "the rider has not passed review");
        if (money(o, "totalCost") > available(r.rider)) throw new Failure(400, NO_CREDIT);
        o.addProperty("riderId", str(r.rider, "id"));
        o.addProperty("grabStatus", "1");
        o.addProperty("orderStatus", "102");
        o.addProperty("orderTime", LocalDateTime.now().format(TIME));
        return o;
    }

    private JsonElement findOrder(Req r) throws Failure {
        JsonObject o = order(need(r, "orderCode"));
        if (!"1".equals(str(o, "orderStatus")) && !isMine(r.rider, o)) throw new Failure(404, "no such order");
        return o;
    }

    /** Moves the rider's order one status on: 102, 2, 104 (loan-fee proof needed), 103, 3. */
    private JsonElement updateOrder(Req r) throws Failure {
        JsonObject o = order(need(r, "orderCode"));
        if (!isMine(r.rider, o)) throw new Failure(403, "the order is not the rider's");
        String now = LocalDateTime.now().format(TIME);
        switch (str(o, "orderStatus")) {
            case "102":
                finishStops(o, "s", now);
                o.addProperty("orderStatus", "2");
                break;
            case "2":
                finishStops(o, "w", now);
                o.addProperty("orderStatus", "1".equals(str(o, "needLoanFee")) ? "104" : "103");
                break;
            case "104":
                if (str(o, "evidence").isEmpty()) throw new Failure(400, "please upload the payment proof first");
                o.addProperty("orderStatus", "103");
                break;
            case "103":
                o.addProperty("orderStatus", "3");
                o.addProperty("commitTime", now);
                break;
            default:
                throw new Failure(400, "the order is already finished");
        }
        return o;
    }

    private static void finishStops(JsonObject o, String itemType, String now) {
        for (JsonElement e : arr(o, "orderAddress")) {
            JsonObject stop = e.getAsJsonObject();
            if (itemType.equals(str(stop, "itemType"))) {
                stop.addProperty("status", "end");
                stop.addProperty("finsh_time", now);
            }
        }
    }

    private JsonElement uploadEvidence(Req r) throws Failure {
        JsonObject o = order(need(r, "orderCode"));
        if (!isMine(r.rider, o)) throw new Failure(403, "the order is not the rider's");
        return set(o, "evidence", need(r, "url"));
    }

    private double available(JsonObject rider) {
        double held = 0;
        for (JsonElement e : mine(rider, o -> ACTIVE.contains(str(o, "orderStatus")))) held += money(e.getAsJsonObject(), "totalCost");
        return money(rider, "credit") - held;
    }

    private JsonArray mine(JsonObject rider, Predicate<JsonObject> test) {
        return list(orders, o -> isMine(rider, o) && test.test(o));
    }

    private static boolean isMine(JsonObject rider, JsonObject order) {
        return str(rider, "id").equals(str(order, "riderId"));
    }

    private JsonObject order(String code) throws Failure {
        JsonObject o = find(orders, x -> code.equals(str(x, "orderCode")));
        if (o == null) throw new Failure(404, "no such order");
        return o;
    }

    /** Adds totalCost, the sum of the fees, and the fee list the detail screen shows. */
    private static JsonObject withFees(JsonObject o) {
        JsonArray list = new JsonArray();
        double total = 0;
        for (String fee : FEES) {
            total += money(o, fee);
            list.add(fee(fee, money(o, fee)));
        }
        o.addProperty("totalCost", amount(total));
        list.add(fee("totalCost", total));
        o.add("feeList", list);
        return o;
    }

    private static JsonObject fee(String name, double value) {
        JsonObject fee = field("feeName", name);
        fee.addProperty("ico", "");
        fee.addProperty("feeVal", value);
        return fee;
    }

    // ---- messages and uploads

    private JsonElement dialogMessages(Req r) {
        String client = r.p.getOrDefault("useClient", "");
        JsonArray read = arr(r.rider, "readMessages");
        return list(seed.getAsJsonArray("messages"), m -> (client.isEmpty() || client.equals(str(m, "useClient")))
                && !read.contains(m.get("id")));
    }

    private JsonObject message(String id) throws Failure {
        JsonObject m = find(seed.getAsJsonArray("messages"), x -> id.equals(str(x, "id")));
        if (m == null) throw new Failure(404, "no such message");
        return m;
    }

    private JsonElement upload(Req r) throws Failure {
        if (r.file == null) throw new Failure(400, "no file part");
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(r.fileName);
        String name = (files.size() + 1) + (ext.find() ? ext.group() : "");
        files.put(name, r.file);
        return new JsonPrimitive(baseUrl() + "files/" + name);
    }

    // ---- reading requests and writing answers

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = bytes(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        }
        return r;
    }

    private static byte[] bytes(InputStream from) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try (InputStream in = from) {
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary: the part with a filename is the file, others are fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
            int start = at + delimiter.length + 2;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
            if (next < 0) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                r.file = content;
                r.fileName = fileName.group(1);
            } else if (name.find()) {
                r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject envelope(int code, JsonElement data, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.add("data", data);
        e.addProperty("message", message);
        return e;
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- small JSON helpers

    private static String need(Req r, String name) throws Failure {
        String value = r.p.get(name);
        if (value == null || value.isEmpty()) throw new Failure(400, name + " is required");
        return value;
    }

    private static int num(Req r, String name, int fallback) {
        try {
            return Integer.parseInt(r.p.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The page of items that page (from 1) and size (default 10) ask for. */
    private static JsonArray page(Req r, JsonArray items) {
        int size = Math.max(1, num(r, "size", 10));
        int from = (Math.max(1, num(r, "page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) out.add(items.get(i));
        return out;
    }

    private static JsonArray list(Iterable<? extends JsonElement> items, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, Predicate<JsonObject> test) {
        for (JsonElement e : items) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonElement mark(JsonObject owner, String name, JsonElement value) {
        if (!arr(owner, name).contains(value)) arr(owner, name).add(value);
        return new JsonPrimitive("");
    }

    private static JsonElement set(JsonObject o, String name, String value) {
        o.addProperty(name, value);
        return new JsonPrimitive("");
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static boolean has(JsonObject o, String name) {
        return !str(o, name).isEmpty();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double money(JsonObject o, String name) {
        String s = str(o, name);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String amount(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o.getAsJsonObject(name);
    }

    private static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }
}
