// Stand-in for the app's two servers, which do not exist here: the API server (online config and upgrade,
// plans, verification code, order, retrieve, verify-pro) and the feedback server (conversations with
// pictures, log and replies). One JDK HttpServer on 127.0.0.1; the plans, config and version come from
// api.json beside this file. It never takes a payment: no order is ever paid, so verify-pro answers not pro
// and retrieve finds no purchase. A sent verification code lands in the stand-in phone's inbox, GET /sms/<phone>.
// start() sets the system properties api.base.url and feedback.base.url, which point the app at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request goes through one synchronized handler that picks the reply by path prefix, so the
 * in-memory maps of codes, users, orders, feeds and uploaded files are touched by only one request
 * at a time, even with two worker threads. A POST body is parsed as multipart form data before
 * dispatch: text parts join the query parameters and file parts are kept as byte arrays. An order
 * or a retrieve needs a code sent first, because checkCode uses it up; each placed order issues
 * the phone's user a new token, and verifyPro matches against that. Uploaded pictures are stored
 * under generated names and served back under URLs built from the Host header, and any exception
 * becomes a 500 JSON reply.
 */
public class StandInServer {
    /** Message direction of the feedback detail list for the user's own messages (replies of the support side: 2). */
    public static final int FROM_USER = 1;
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final int CODES_PER_PHONE = 5;

    private static StandInServer instance;

    private final HttpServer http;
    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();
    // API state
    private final Map<String, String[]> codes = new HashMap<>();        // phone -> {code, sent ms}
    private final Map<String, Integer> codeCounts = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();            // phone -> last code received
    private final Map<String, String[]> users = new HashMap<>();        // phone -> {user id, token}
    private final List<String[]> orders = new ArrayList<>();            // {order id, user id, wares id, channel, paid}
    // feedback state
    private final Map<String, JSONObject> feeds = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Starts the server once per class loader, on a free port, and points the app's base URLs at it. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/api.json")));
            String base = "http://127.0.0.1:" + instance.http.getAddress().getPort();
            System.setProperty("api.base.url", base);
            System.setProperty("feedback.base.url", base);
        }
        return instance;
    }

    private StandInServer(File dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "{\"status\":500,\"msg\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        Map<String, List<byte[]>> parts = new HashMap<>();
        if ("POST".equals(exchange.getRequestMethod())) {
            multipart(exchange, params, parts);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject out;
        if (path.startsWith("/v1.0/init/android/")) {
            JSONObject plain = new JSONObject().put("config", data.getJSONObject("config")).put("version", data.getJSONObject("version"));
            out = ok().put("data", encrypt(plain.toString()));
        } else if (path.startsWith("/v1.0/payment/wares/list/")) {
            out = ok().put("msg", "ok").put("data", data.getJSONObject("wares"));
        } else if (path.startsWith("/v1.0/payment/user/verify_code/")) {
            out = sendCode(params.get("phone_number"));
        } else if (path.startsWith("/v1.0/payment/order/place/")) {
            out = placeOrder(params);
        } else if (path.startsWith("/v1.0/payment/user/retrieve/")) {
            out = retrieve(params);
        } else if (path.startsWith("/v1.0/payment/user/verify_pro/")) {
            out = verifyPro(params.get("user_id"), params.get("token"));
        } else if (path.startsWith("/sms/")) {
            out = new JSONObject().put("code", sms.getOrDefault(path.substring(5), ""));
        } else if (path.equals("/v1.0/feedback/create_feed/")) {
            out = createFeed(params, parts, base);
        } else if (path.equals("/v1.0/feedback/history/")) {
            out = history(params.get("user_id"));
        } else if (path.equals("/v1.0/feedback/detail/")) {
            JSONObject feed = feeds.get(params.get("feed_id"));
            out = feed == null ? new JSONObject().put("status", 404) : new JSONObject().put("list", feed.getJSONArray("messages"));
        } else if (path.equals("/v1.0/feedback/reply/")) {
            out = reply(params, parts, base);
        } else if (path.startsWith("/v1.0/feedback/file/") && files.containsKey(path.substring(20))) {
            byte[] body = files.get(path.substring(20));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            return;
        } else {
            send(exchange, 404, "{\"status\":404}");
            return;
        }
        send(exchange, 200, out.toString());
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 0);
    }

    private static JSONObject status(int status) throws Exception {
        return new JSONObject().put("status", status);
    }

    // --- API ---

    private JSONObject sendCode(String phone) throws Exception {
        if (phone == null || !phone.matches("^1\\d{10}$")) return status(5001);
        int count = codeCounts.getOrDefault(phone, 0);
        if (count >= CODES_PER_PHONE) return status(5005);
        codeCounts.put(phone, count + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        sms.put(phone, code);
        return ok();
    }

    /** 0 when the code is the one sent to the phone and still fresh (it is then used up), else the error status. */
    private int checkCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME_MS) return 5010;
        if (!sent[0].equals(code)) return 5011;
        codes.remove(phone);
        return 0;
    }

    private JSONObject placeOrder(Map<String, String> params) throws Exception {
        String phone = params.get("phone_number");
        int check = checkCode(phone, params.get("verify_code"));
        if (check != 0) return status(check);
        String waresId = params.get("wares_id");
        JSONObject ware = null;
        for (java.util.Iterator<String> keys = data.getJSONObject("wares").keys(); keys.hasNext(); ) {
            JSONObject w = data.getJSONObject("wares").getJSONObject(keys.next());
            if (w.getString("wares_id").equals(waresId)) ware = w;
        }
        String channel = params.get("payment_chn");
        if (ware == null || !("wx".equals(channel) || "ali".equals(channel))) return status(5020);
        String[] user = users.computeIfAbsent(phone, p -> new String[] {"u" + (users.size() + 1), token()});
        user[1] = token();
        String orderId = "o" + (orders.size() + 1);
        orders.add(new String[] {orderId, user[0], waresId, channel, "false"});
        JSONObject trans = new JSONObject();
        String nonce = token().substring(0, 16);
        if ("wx".equals(channel)) {
            trans.put("appid", "wx-stand-in").put("partnerid", "stand-in").put("prepayid", orderId)
                    .put("noncestr", nonce).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("sign", md5(orderId + nonce));
        } else {
            trans.put("order_params", "out_trade_no=" + orderId + "&total_amount=" + ware.getLong("price") / 100.0
                    + "&subject=" + ware.getString("name") + "&sign=" + md5(orderId + nonce));
        }
        return ok().put("data", new JSONObject().put("token_info", vip(user, false)).put("trans_info", trans));
    }

    private JSONObject retrieve(Map<String, String> params) throws Exception {
        String phone = params.get("phone_number");
        int check = checkCode(phone, params.get("verify_code"));
        if (check != 0) return status(check);
        String[] user = users.get(phone);
        if (user == null || !paid(user[0])) return status(5014);
        return ok().put("data", vip(user, true));
    }

    private JSONObject verifyPro(String uid, String token) throws Exception {
        for (String[] user : users.values()) {
            if (user[0].equals(uid) && user[1].equals(token)) return ok().put("data", vip(user, paid(uid)));
        }
        return status(5013);
    }

    /** No payment ever reaches this stand-in, so no order is paid. */
    private boolean paid(String uid) {
        for (String[] order : orders) {
            if (order[1].equals(uid) && Boolean.parseBoolean(order[4])) return true;
        }
        return false;
    }

    private static JSONObject vip(String[] user, boolean pro) throws Exception {
        return new JSONObject().put("user_id", user[0]).put("token", user[1]).put("is_pro", pro).put("expired_time", pro ? 0 : -1);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** The online-config envelope that UriHelper.decrypt opens: AES-256-CBC, no padding (spaces fill the last block), Base64. */
    private static String encrypt(String plain) throws Exception {
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        String key = md5("KEY_SOURCE_PLACEHOLDER_000000".substring(4, 25));
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // --- feedback ---

    private JSONObject createFeed(Map<String, String> params, Map<String, List<byte[]>> parts, String base) throws Exception {
        String content = params.get("content");
        if (content == null || content.isEmpty()) return status(400);
        String id = String.valueOf(feeds.size() + 1);
        long now = System.currentTimeMillis() / 1000;
        JSONObject feed = new JSONObject().put("id", id).put("user_id", params.getOrDefault("user_id", ""))
                .put("category", Integer.parseInt(params.getOrDefault("category", "0")))
                .put("contact", params.get("contact")).put("extra_info", params.get("extra_info"))
                .put("update_time", now).put("messages", new JSONArray());
        if (parts.containsKey("log")) feed.put("log", new String(parts.get("log").get(0), StandardCharsets.UTF_8));
        feed.getJSONArray("messages").put(message(content, parts.get("image"), base, now, FROM_USER));
        feeds.put(id, feed);
        return new JSONObject().put("id", id).put("update_time", now);
    }

    private JSONObject reply(Map<String, String> params, Map<String, List<byte[]>> parts, String base) throws Exception {
        JSONObject feed = feeds.get(params.get("feed_id"));
        String content = params.get("content");
        if (feed == null || ((content == null || content.isEmpty()) && !parts.containsKey("image"))) return status(400);
        long now = System.currentTimeMillis() / 1000;
        feed.getJSONArray("messages").put(message(content, parts.get("image"), base, now, FROM_USER));
        feed.put("update_time", now);
        return ok();
    }

    private JSONObject message(String content, List<byte[]> images, String base, long time, int from) throws Exception {
        JSONObject message = new JSONObject().put("time", time).put("type", from);
        if (content != null && !content.isEmpty()) message.put("content", content);
        if (images != null && !images.isEmpty()) {
            JSONArray urls = new JSONArray();
            for (byte[] image : images) {
                String name = "f" + (files.size() + 1);
                files.put(name, image);
                urls.put(base + "/v1.0/feedback/file/" + name);
            }
            message.put("image", urls);
        }
        return message;
    }

    private JSONObject history(String userId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject feed : feeds.values()) {
            if (!feed.getString("user_id").equals(userId)) continue;
            JSONArray messages = feed.getJSONArray("messages");
            JSONObject last = messages.getJSONObject(messages.length() - 1);
            list.put(new JSONObject().put("id", feed.getString("id")).put("category", feed.getInt("category"))
                    .put("update_time", feed.getLong("update_time")).put("last_reply", last.optString("content")));
        }
        return new JSONObject().put("list", list);
    }

    // --- HTTP ---

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Reads a multipart/form-data body: text parts into params, parts with a file name into files. */
    private static void multipart(HttpExchange exchange, Map<String, String> params, Map<String, List<byte[]>> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || !type.contains("boundary=")) return;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;                      // past the boundary and its CRLF
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);   // minus the CRLF before the boundary
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.computeIfAbsent(name, n -> new ArrayList<>()).add(content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
