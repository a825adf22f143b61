package stand.in;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (its hosts can't be reached here): a small HTTP server on 127.0.0.1
 * that answers the app's endpoints in HttpResult's shape ({"code":200,"msg":"success","data":...})
 * from a data set, keeps what the app posts so that later reads show it, and logs each request.
 *
 * <p>A data set has one rule a line ("#" starts a comment line); paths have no leading "/", and a
 * "*" segment matches any one segment:
 * <pre>
 * GET app-bff/v1/drivers/info = {"uid":"7"}        answers code 200 with this JSON as data
 * GET app-bff/v1/cars/start ! 102006 message        answers this API error code and message
 * GET app-bff/v1/today % 500                         answers this HTTP status
 * GET app-bff/v1/orders?pageNum=2&amp;pageSize=10 = {}  answers only this query (else the path's rule)
 * GET app-bff/v2/drivers/screen &lt;= POST app-bff/v2/drivers/put/screen
 *                                                    answers the body last posted there (else the line below)
 * POST app-bff/v1/cars/start =&gt; GET app-bff/v1/driver_status = {"status":1}
 *                                                    once that post is made, the read answers the new rule
 *                                                    ({now} in it: the time of the post, in ms)
 * </pre>
 * A post with no rule of its own answers code 200 with null data.
 *
 * <p>Sign-in (a sign-in service, not rebuilt): a post to {@value #SEND_CODE} makes a six-digit code
 * for the body's "phone" and prints it ("stand-in server: code 123456 for 13800000000"); a later
 * post whose body has a "phone" and a "code" is refused with API error {@value #CODE_REFUSED}
 * unless that code was sent to that number, else it is answered by its rule as usual.
 *
 * <p>OSS (object storage, reached through the OSS client's endpoint setting): a PUT to
 * {@value #OSS}BUCKET/KEY stores the body as that object, and a GET there answers its bytes (else
 * 404). A PUT is refused with 403 unless its x-oss-security-token header is the securityToken that
 * the data set's {@value #STS} rule hands out.
 */
public class StandInServer {

    public static final int SUCCESS = 200;
    public static final String SEND_CODE = "POST app-bff/v1/verifyCode";
    public static final int CODE_REFUSED = 1001;
    public static final String OSS = "oss/";
    public static final String STS = "GET app-bff/v1/web/getSts";

    private final Map<String, String> answers = new LinkedHashMap<>();
    private final Map<String, List<String[]>> effects = new LinkedHashMap<>();
    private final Map<String, String> readsOfPosts = new LinkedHashMap<>();
    private final Map<String, String> posted = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, Set<String>> codes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public StandInServer(int port, String dataSet) throws IOException {
        for (String line : dataSet.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int arrow = line.indexOf(" => ");
            int fromPost = line.indexOf(" <= ");
            if (arrow > 0) {
                effects.computeIfAbsent(line.substring(0, arrow).trim(), k -> new ArrayList<>())
                        .add(split(line.substring(arrow + 4).trim()));
            } else if (fromPost > 0) {
                readsOfPosts.put(line.substring(0, fromPost).trim(), line.substring(fromPost + 4).trim());
            } else {
                String[] rule = split(line);
                answers.put(rule[0], rule[1]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Splits "METHOD path &lt;op&gt; value" into the key "METHOD path" and "&lt;op&gt; value". */
    private static String[] split(String line) {
        String[] parts = line.split("\\s+", 3);
        return new String[]{parts[0] + " " + parts[1], parts.length > 2 ? parts[2] : "= null"};
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The requests received so far, one "METHOD path?query body" line each. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** The codes sent to this number so far. */
    public synchronized Set<String> codesSentTo(String phone) {
        return new HashSet<>(codes.getOrDefault(phone, Set.of()));
    }

    /** The string value of a top-level field of a JSON body, or null. */
    private static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (path.startsWith(OSS)) {
            handleObject(exchange, method, path, bytes);
            return;
        }
        String body = new String(bytes, StandardCharsets.UTF_8);
        String entry = method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        log.add(entry);
        System.out.println("stand-in server: " + entry);

        String key = method + " " + path;
        String phone = field(body, "phone");
        String code = field(body, "code");
        if (key.equals(SEND_CODE) && phone != null) {
            String sent = String.format("%06d", random.nextInt(1_000_000));
            codes.computeIfAbsent(phone, k -> new HashSet<>()).add(sent);
            System.out.println("stand-in server: code " + sent + " for " + phone);
        } else if (method.equals("POST") && phone != null && code != null && !codes.getOrDefault(phone, Set.of()).contains(code)) {
            send(exchange, 200, "{\"code\":" + CODE_REFUSED + ",\"msg\":\"wrong verification code\",\"data\":null}");
            return;
        }
        String rule = query == null ? null : answers.get(key + "?" + query);
        if (rule == null) rule = find(answers, key);
        String postKey = find(readsOfPosts, key);
        if (postKey != null && posted.containsKey(postKey)) rule = "= " + posted.get(postKey);
        if (method.equals("POST")) {
            posted.put(key, body.isEmpty() ? "null" : body);
            String effectKey = findKey(effects.keySet(), key);
            if (effectKey != null) {
                for (String[] effect : effects.get(effectKey)) answers.put(effect[0], effect[1].replace("{now}", String.valueOf(System.currentTimeMillis())));
            }
            if (rule == null) rule = "= null";
        }
        if (rule == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such endpoint in the stand-in's data set\",\"data\":null}");
        } else if (rule.startsWith("%")) {
            send(exchange, Integer.parseInt(rule.substring(1).trim()), "");
        } else if (rule.startsWith("!")) {
            String[] error = rule.substring(1).trim().split("\\s+", 2);
            String msg = error.length > 1 ? error[1] : "";
            send(exchange, 200, "{\"code\":" + error[0] + ",\"msg\":\"" + msg.replace("\"", "\\\"") + "\",\"data\":null}");
        } else {
            send(exchange, 200, "{\"code\":" + SUCCESS + ",\"msg\":\"success\",\"data\":" + rule.substring(1).trim() + "}");
        }
    }

    private void handleObject(HttpExchange exchange, String method, String path, byte[] bytes) throws IOException {
        String entry = method + " " + path + (bytes.length == 0 ? "" : " (" + bytes.length + " bytes)");
        log.add(entry);
        System.out.println("stand-in server: " + entry);
        String sts = answers.get(STS);
        String token = sts == null ? null : field(sts, "securityToken");
        if (method.equals("PUT") && (token == null || !token.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token")))) {
            exchange.sendResponseHeaders(403, -1);
        } else if (method.equals("PUT")) {
            objects.put(path, bytes);
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") && objects.containsKey(path)) {
            exchange.sendResponseHeaders(200, objects.get(path).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(objects.get(path));
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private static String find(Map<String, String> rules, String key) {
        String found = findKey(rules.keySet(), key);
        return found == null ? null : rules.get(found);
    }

    /** The exact key, else the first key whose "*" segments match. */
    private static String findKey(Iterable<String> keys, String key) {
        String best = null;
        String[] wanted = key.split("/");
        for (String candidate : keys) {
            if (candidate.equals(key)) return candidate;
            String[] parts = candidate.split("/");
            if (best != null || parts.length != wanted.length) continue;
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = parts[i].equals("*") || parts[i].equals(wanted[i]);
            }
            if (match) best = candidate;
        }
        return best;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data set shipped beside this class (stubs/server/data.txt). */
    public static String defaultDataSet() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/data.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** java -cp stubs/server/target/classes stand.in.StandInServer PORT [DATA_FILE] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String data = args.length > 1 ? Files.readString(Path.of(args[1])) : defaultDataSet();
        StandInServer server = new StandInServer(port, data).start();
        System.out.println("stand-in server on " + server.url());
    }
}
