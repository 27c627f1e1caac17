// Stand-in for the app's content server, which can't be had. It answers the request keys named in
// stubs/cms/routes.json from the made-up records in stubs/cms/data/*.json; every answer is computed
// from that store and the request. Test-side code only; it binds the loopback address alone.
package cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsServer {

    /** Params the app sends with every request; never used to filter or stored. */
    private static final Set<String> RESERVED = Set.of("access_token", "version", "version_code", "debug",
            "appid", "appkey", "app_type", "offset", "count", "limit", "page");

    private final HttpServer http;
    private final JSONObject routes;
    private final Path dir;
    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();   // access_token -> member_id
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last issued code
    private final Set<String> paid = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean offline;

    private CmsServer(int port, Path dir) throws IOException {
        this.dir = dir;
        routes = (JSONObject) JSON.parse(Files.readString(dir.resolve("routes.json")), Feature.OrderedField);
        // each module's routes may stand in a file of its own, routes/<module>.json
        if (Files.isDirectory(dir.resolve("routes"))) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir.resolve("routes"), "*.json")) {
                for (Path f : files) {
                    routes.putAll((JSONObject) JSON.parse(Files.readString(f), Feature.OrderedField));
                }
            }
        }
        Path data = dir.resolve("data");
        if (Files.isDirectory(data)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(data, "*.json")) {
                for (Path f : files) {
                    String name = f.getFileName().toString().replaceFirst("\\.json$", "");
                    List<JSONObject> rows = new ArrayList<>();
                    for (Object o : (JSONArray) JSON.parse(Files.readString(f), Feature.OrderedField)) {
                        rows.add((JSONObject) o);
                    }
                    store.put(name, rows);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data in stubs/cms (or -Dcms.dir). */
    public static CmsServer start(int port) {
        return start(port, findDir());
    }

    public static CmsServer start(int port, Path dir) {
        try {
            return new CmsServer(port, dir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the CMS stand-in from " + dir, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        CmsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("CMS stand-in on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** While offline every request answers HTTP 500. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** The only way to make a pay check for this id answer paid. */
    public synchronized void setPaid(String key, boolean isPaid) {
        if (isPaid) paid.add(key); else paid.remove(key);
    }

    /** The last code issued to this mobile by sms_code, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Copies of the records of a collection, newest first (members: the "member" collection). */
    public synchronized List<JSONObject> stored(String collection) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : store.getOrDefault(collection, List.of())) {
            out.add((JSONObject) JSON.parse(r.toJSONString(), Feature.OrderedField));
        }
        return out;
    }

    private static Path findDir() {
        String prop = System.getProperty("cms.dir");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/cms/routes.json"))) return p.resolve("stubs/cms");
            if (Files.exists(p.resolve("routes.json")) && Files.isDirectory(p.resolve("data"))) return p;
        }
        throw new IllegalStateException("stubs/cms/routes.json not found; set -Dcms.dir");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (offline) {
                send(ex, 500, error("SERVER_ERROR", "服务器暂时不可用"));
                return;
            }
            Map<String, Object> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.contains("json") || text.startsWith("{")) {
                    p.putAll((JSONObject) JSON.parse(text, Feature.OrderedField));
                } else {
                    parseForm(text, p);
                }
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            // a request through a proxy names its host: the key is host and path ("weather.example"),
            // else the path alone
            String key = path;
            JSONObject route = null;
            for (String k : ex.getRequestURI().getHost() == null ? new String[]{path}
                    : new String[]{(ex.getRequestURI().getHost() + "/" + path).replaceAll("/+$", ""), path}) {
                key = k;
                route = route(k);
                if (route == null) {
                    // "<key>/<id>": the last path segment is the record id.
                    int i = k.lastIndexOf('/');
                    route = i > 0 ? route(k.substring(0, i)) : null;
                    if (route != null) p.putIfAbsent(route.getString("param") != null ? route.getString("param") : "id", k.substring(i + 1));
                }
                if (route != null) break;
            }
            if (route == null) {
                send(ex, 404, error("NO_ROUTE", "未知的接口: " + key));
                return;
            }
            if ("file".equals(route.getString("behaviour"))) {
                sendFile(ex, dir.resolve(route.getString("dir")), str(p, "id"));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(route, p);
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            send(ex, 500, error("SERVER_ERROR", String.valueOf(e)));
        }
    }

    private JSONObject route(String key) {
        Object r = routes.get(key);
        return r instanceof JSONObject ? (JSONObject) r : null;
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file of the route's folder by name, as media files are served. */
    private static void sendFile(HttpExchange ex, Path folder, String name) throws IOException {
        Path f = folder.resolve(name).normalize();
        if (!f.startsWith(folder.normalize()) || !Files.isRegularFile(f)) {
            send(ex, 404, error("NO_DATA", "文件不存在"));
            return;
        }
        byte[] out = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : "application/octet-stream");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, Object> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            if (!k.isEmpty()) into.put(k, i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- behaviours ----

    private Object answer(JSONObject route, Map<String, Object> p) {
        String b = route.getString("behaviour");
        switch (b) {
            case "list": return list(route, p);
            case "count": return count(route, p);
            case "detail": return detail(route, p);
            case "create": return create(route, p);
            case "update": return update(route, p);
            case "sms_code": return smsCode(p);
            case "mobile_login": return mobileLogin(route, p);
            case "check_code": return codeError(route, p) == null ? success() : codeError(route, p);
            case "member": return member(route, p, false);
            case "member_update": return member(route, p, true);
            case "logout": tokens.remove(str(p, "access_token")); return success();
            case "pay_check": return payCheck(route, p);
            case "pay": return pay(p);
            default: throw new IllegalStateException("unknown behaviour " + b);
        }
    }

    private Object list(JSONObject route, Map<String, Object> p) {
        List<JSONObject> all = collection(route, null);
        Set<String> fields = new HashSet<>();
        for (JSONObject r : all) fields.addAll(r.keySet());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : all) {
            boolean ok = true;
            for (Map.Entry<String, Object> e : p.entrySet()) {
                if (!RESERVED.contains(e.getKey()) && fields.contains(e.getKey())) {
                    ok &= String.valueOf(e.getValue()).equals(String.valueOf(r.get(e.getKey())));
                }
            }
            // "newer": the records whose numeric id is above the id that this param gives
            String newer = route.getString("newer");
            if (newer != null && p.containsKey(newer)) ok &= num(r.get("id"), 0) > num(p.get(newer), 0);
            if (ok) rows.add(r);
        }
        String order = str(p, "order_field");
        if (fields.contains(order)) {
            // ordered by that field (as numbers where they are), ascending unless order_type=desc
            final boolean desc = "desc".equalsIgnoreCase(str(p, "order_type"));
            rows.sort((a, b) -> (desc ? -1 : 1) * compare(a.get(order), b.get(order)));
        }
        if (!Boolean.FALSE.equals(route.getBoolean("paged"))) {
            int count = num(p.containsKey("count") ? p.get("count") : p.get("limit"),
                    route.getIntValue("count") > 0 ? route.getIntValue("count") : 20);
            int offset = p.containsKey("offset") ? num(p.get("offset"), 0)
                    : Math.max(0, num(p.get("page"), 1) - 1) * count;
            rows = rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size()));
        }
        JSONArray arr = new JSONArray(new ArrayList<>(rows));
        String wrap = route.getString("wrap");
        return wrap == null ? arr : obj(wrap, arr);
    }

    /** {"total": n}: how many records a list with these params holds, all pages. */
    private Object count(JSONObject route, Map<String, Object> p) {
        JSONObject all = new JSONObject(route);
        all.put("paged", false);
        all.remove("wrap");
        return obj(route.getString("field") != null ? route.getString("field") : "total", ((JSONArray) list(all, p)).size());
    }

    private Object detail(JSONObject route, Map<String, Object> p) {
        JSONObject r = find(route, p);
        if (r == null) return noData(route, p);
        String pageField = route.getString("page_field");
        return shape(route, pageField == null ? r : cycledPage(r, pageField, p));
    }

    /** A copy of the record whose array field holds `count` items from `offset`, going round past the end. */
    private static JSONObject cycledPage(JSONObject r, String field, Map<String, Object> p) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(r);
        JSONArray all = r.getJSONArray(field);
        if (all == null || all.isEmpty()) return copy;
        int offset = num(p.get("offset"), 0);
        int count = Math.min(num(p.get("count"), all.size()), all.size());
        JSONArray page = new JSONArray();
        for (int i = 0; i < count; i++) page.add(all.get((offset + i) % all.size()));
        copy.put(field, page);
        return copy;
    }

    private Object create(JSONObject route, Map<String, Object> p) {
        List<JSONObject> rows = collection(route, null);
        long max = 0;
        for (JSONObject r : rows) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't count
            }
        }
        JSONObject rec = new JSONObject(true);
        rec.put("id", String.valueOf(max + 1));
        p.forEach((k, v) -> {
            if (!RESERVED.contains(k) && !k.equals("id")) rec.put(k, v);
        });
        JSONObject m = tokenMember(p);
        if (m != null) {
            rec.putIfAbsent("member_id", m.get("member_id"));
            rec.putIfAbsent("member_name", m.get("nick_name"));
        }
        // "replyTo": {"param": p, "fields": {field: field of the record whose id p gives}} copies the answered record's fields
        JSONObject replyTo = route.getJSONObject("replyTo");
        String answered = replyTo != null ? str(p, replyTo.getString("param")) : "";
        for (JSONObject r : answered.isEmpty() ? List.<JSONObject>of() : rows) {
            if (answered.equals(String.valueOf(r.get("id")))) {
                replyTo.getJSONObject("fields").forEach((f, from) -> rec.put(f, r.get(String.valueOf(from))));
            }
        }
        long now = System.currentTimeMillis();
        rec.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        rec.put("create_time_stamp", String.valueOf(now / 1000));
        rows.add(0, rec);
        if ("success_message".equals(route.getString("reply"))) {
            String msg = route.getString("message");
            return obj("success_message", msg != null ? msg : "操作成功");
        }
        return shape(route, rec);
    }

    private Object update(JSONObject route, Map<String, Object> p) {
        JSONObject r = find(route, p);
        if (r == null) return noData(route, p);
        String param = route.getString("param") != null ? route.getString("param") : "id";
        // "values": {param: {value: {field: new value}}} turns a param into field changes; a new
        // value "+n" / "-n" adds to the field's number
        JSONObject values = route.getJSONObject("values");
        p.forEach((k, v) -> {
            JSONObject change = values != null && values.getJSONObject(k) != null
                    ? values.getJSONObject(k).getJSONObject(String.valueOf(v)) : null;
            if (!RESERVED.contains(k) && !k.equals(param) && !k.equals("id")) {
                r.put(k, v);
            }
            if (change != null) {
                change.forEach((field, nv) -> {
                    String n = String.valueOf(nv);
                    r.put(field, n.matches("[+-]\\d+") ? String.valueOf(num(r.get(field), 0) + Integer.parseInt(n)) : n);
                });
            }
        });
        if ("success_message".equals(route.getString("reply"))) {
            String msg = route.getString("message");
            return obj("success_message", msg != null ? msg : "操作成功");
        }
        return shape(route, r);
    }

    private Object smsCode(Map<String, Object> p) {
        String mobile = str(p, "mobile");
        if (!mobile.matches("1\\d{10}")) return error("MOBILE_ERROR", "手机号码格式错误");
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
        return success();
    }

    private Object mobileLogin(JSONObject route, Map<String, Object> p) {
        String mobile = str(p, "mobile");
        String code = smsCodes.get(mobile);
        String codeParam = route.getString("codeParam") != null ? route.getString("codeParam") : "code";
        if (mobile.isEmpty() || code == null || !code.equals(str(p, codeParam))) {
            return error("CODE_ERROR", "验证码错误");
        }
        List<JSONObject> members = collection(route, "member");
        JSONObject m = null;
        for (JSONObject r : members) if (mobile.equals(r.getString("mobile"))) m = r;
        if (m == null) {
            long max = 0;
            for (JSONObject r : members) max = Math.max(max, num(r.get("member_id"), 0));
            m = new JSONObject(true);
            m.put("member_id", String.valueOf(max + 1));
            m.put("member_name", mobile);
            m.put("nick_name", "用户" + mobile.substring(mobile.length() - 4));
            m.put("mobile", mobile);
            m.put("avatar", obj("host", "", "dir", "", "filepath", "", "filename", ""));
            members.add(0, m);
        }
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        tokens.put(token, m.getString("member_id"));
        return view(m, token);
    }

    private static String codeParam(JSONObject route) {
        return route.getString("codeParam") != null ? route.getString("codeParam") : "code";
    }

    /** CODE_ERROR unless the code param is the last code issued to the mobile param; else null. */
    private JSONObject codeError(JSONObject route, Map<String, Object> p) {
        String code = smsCodes.get(str(p, "mobile"));
        return code != null && code.equals(str(p, codeParam(route))) ? null : error("CODE_ERROR", "验证码错误");
    }

    private Object member(JSONObject route, Map<String, Object> p, boolean update) {
        JSONObject m = tokenMember(p);
        if (m == null) return error("NO_LOGIN", "未登录或登录已过期");
        if (update) {
            // "checkCode": the change needs the last code issued to its mobile
            boolean check = Boolean.TRUE.equals(route.getBoolean("checkCode"));
            if (check && codeError(route, p) != null) return codeError(route, p);
            // "decode": fields that the app sends URL-encoded inside the query, decoded once more
            JSONArray decode = route.getJSONArray("decode");
            p.forEach((k, v) -> {
                if (!RESERVED.contains(k) && !k.equals("member_id") && !(check && k.equals(codeParam(route)))) {
                    m.put(k, decode != null && decode.contains(k) ? decode(String.valueOf(v)) : v);
                }
            });
        }
        JSONArray v = view(m, str(p, "access_token"));
        return "object".equals(route.getString("as")) ? v.get(0) : v;
    }

    private Object payCheck(JSONObject route, Map<String, Object> p) {
        String field = route.getString("field") != null ? route.getString("field") : "is_pay";
        JSONObject answer = obj(field, paid.contains(str(p, param(route))) ? 1 : 0);
        // with a collection: the item's pay record (price, preview ...) goes with the flag
        if (route.getString("collection") != null) {
            for (JSONObject r : collection(route, null)) {
                if (str(p, param(route)).equals(String.valueOf(r.get("id")))) {
                    r.forEach((k, v) -> answer.putIfAbsent(k, v));
                }
            }
        }
        return answer;
    }

    /** A pay stand-in answers unpaid: the app's own pay call is refused and marks nothing paid. */
    private Object pay(Map<String, Object> p) {
        if (tokenMember(p) == null) return error("NO_LOGIN", "未登录或登录已过期");
        return error("PAY_REFUSED", "支付未开通");
    }

    // ---- helpers ----

    private List<JSONObject> collection(JSONObject route, String fallback) {
        String name = route.getString("collection") != null ? route.getString("collection") : fallback;
        if (name == null) throw new IllegalStateException("route without collection");
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static String param(JSONObject route) {
        return route.getString("param") != null ? route.getString("param") : "id";
    }

    private JSONObject find(JSONObject route, Map<String, Object> p) {
        // "field" may name several fields: a record matches when any of them equals the param
        Object field = route.get("field") != null ? route.get("field") : "id";
        List<Object> fields = field instanceof JSONArray ? (JSONArray) field : List.of(field);
        String want = str(p, param(route));
        for (JSONObject r : collection(route, null)) {
            for (Object f : fields) {
                if (want.equals(String.valueOf(r.get(String.valueOf(f))))) return r;
            }
        }
        return null;
    }

    private JSONObject tokenMember(Map<String, Object> p) {
        String id = tokens.get(str(p, "access_token"));
        if (id == null) return null;
        for (JSONObject r : store.getOrDefault("member", List.of())) {
            if (id.equals(r.getString("member_id"))) return r;
        }
        return null;
    }

    private static Object shape(JSONObject route, JSONObject r) {
        return "array".equals(route.getString("as")) ? new JSONArray(List.of(r)) : r;
    }

    private static JSONArray view(JSONObject member, String token) {
        JSONObject v = new JSONObject(true);
        v.put("access_token", token);
        v.putAll(member);
        // a member with a mobile has it bound
        if (!String.valueOf(member.getOrDefault("mobile", "")).isEmpty()) v.putIfAbsent("is_bind_mobile", "1");
        return new JSONArray(List.of(v));
    }

    private static Object noData(JSONObject route, Map<String, Object> p) {
        return error("NO_DATA", "没有找到数据 " + param(route) + "=" + str(p, param(route)));
    }

    private static JSONObject error(String code, String text) {
        return obj("ErrorCode", code, "ErrorText", text);
    }

    private static JSONObject success() {
        return obj("success", 1);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String str(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static int compare(Object a, Object b) {
        String x = a == null ? "" : String.valueOf(a);
        String y = b == null ? "" : String.valueOf(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    private static int num(Object v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
