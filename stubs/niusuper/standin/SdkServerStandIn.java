/* Stand-in for the SDK's own server (a game's server, not to be had here): a small HTTP server on loopback; see README. */
package niusuper.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers every URL the SDK builds, with the keys its entities read, worked out from the request:
 * the order request gets a fresh order id signed md5(goodid + orderid + appKey); the order report
 * and the user report check their sign md5(appid + openid + payToken + orderid or pf_key +
 * timestamp + appKey) and answer result 1 only when it holds (and, for an order, when this server
 * gave that order id). The other reports echo what they were told with result 1. It keeps every
 * request it saw, with its answer. A caller may fix the answer of one path with answer(path, text).
 */
public class SdkServerStandIn implements HttpHandler {

    private final String appKey;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> orders = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> fixedAnswers = Collections.synchronizedMap(new HashMap<String, String>());
    private int nextOrder = 1;

    public SdkServerStandIn(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "18763");
        String key = args.length > 1 ? args[1] : "example-app-key";
        new SdkServerStandIn(port, key);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port + " with app key " + key);
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void answer(String path, String text) {
        fixedAnswers.put(path, text);
    }

    public void reset() {
        requests.clear();
        fixedAnswers.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = parse(query);
        params.putAll(parse(body));
        String answer = fixedAnswers.containsKey(path) ? fixedAnswers.get(path) : answerFor(path, params);
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body) + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answerFor(String path, Map<String, String> p) {
        if (path.endsWith("/super/order.php")) {
            String goodid = p.get("goodid");
            if (goodid == null || goodid.isEmpty() || !p.containsKey("ua")) {
                return "{\"errcode\":\"1\",\"message\":\"missing goodid or ua\"}";
            }
            String orderid;
            synchronized (this) {
                orderid = "NIU" + p.get("app_id") + "-" + (nextOrder++);
            }
            orders.add(orderid);
            return "{\"errcode\":\"0\",\"desc\":\"ok\",\"orderid\":\"" + orderid + "\",\"sign\":\""
                    + md5(goodid + orderid + appKey) + "\"}";
        }
        if (path.endsWith("/super/tx_order_report.php")) {
            String orderid = p.get("niuorderid");
            boolean ok = signed(p, orderid) && orders.contains(orderid);
            return "{\"result\":" + (ok ? 1 : 0) + ",\"orderno\":\"" + orderid + "\"}";
        }
        if (path.endsWith("/super/tx_user_api.php")) {
            return "{\"result\":" + (signed(p, p.get("pf_key")) ? 1 : 0) + ",\"guid\":\"" + p.get("openid") + "\"}";
        }
        if (path.endsWith("/super/update.php")) {
            return "{\"result\":1,\"type\":\"0\",\"is_notice\":\"0\"}";
        }
        if (path.endsWith("/super/check_voucher.php")) {
            return "{\"result\":0}";
        }
        StringBuilder echo = new StringBuilder("{\"result\":1");
        for (Map.Entry<String, String> e : p.entrySet()) {
            echo.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue().replace("\"", "\\\"")).append('"');
        }
        return echo.append('}').toString();
    }

    private boolean signed(Map<String, String> p, String middle) {
        String expected = md5(p.get("appid") + p.get("openid") + p.get("payToken") + middle + p.get("timestamp") + appKey);
        return expected.equals(p.get("sign"));
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
