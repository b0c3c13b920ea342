/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server for the tests and the
 * start command, run in-process. It is not the real service. It loads standin/seed.json (and the
 * optional standin/seed-store.json) from the class path and keeps all state in memory.
 *
 * Wire contract (taken from the app's own api/*.java classes):
 *  - every app call is a POST to /api/user/<endpoint> on any host (the app's requests are rewritten
 *    to this server with path and query kept); form-urlencoded, or multipart for addclassified;
 *  - authenticated endpoints carry ?token=T (&token=T for the paged getnewcarlist);
 *  - every answer is HTTP 200, application/json; charset=utf-8, {"status","message","data":[...]},
 *    status 101 = success, 102 = failure, 103 = "Token Invalid.";
 *  - every response carries "Authorization: Bearer <token>" with a fresh valid token. Tokens are
 *    letters/digits, are minted on login and for each response, and stay valid for ever. A token
 *    remembers the user it was minted for (login user, or the user of the request's token), which
 *    is how usedcarsdetails knows who is asking;
 *  - /images/... answers with an uploaded photo of that file name or a small generated PNG;
 *  - .../place/autocomplete/json stands in for the places-autocomplete web service.
 *
 * Seed users (mobile / password, state routed by AltLoginActivity):
 *  9876543210 / secret123   loyalty member, not first login            -> password screen
 *  9812345678 / priya@123   not a member, not first login              -> password screen
 *  9898989898 / (none yet)  loyalty member, first login                -> OTP screen ("FLogin")
 *  9123456780 / (none yet)  not a member, first login, no password     -> set-password screen
 *  9988776655 / blocked1    blocked                                     -> refused ("cannot sign in")
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Backend {

    /** Endpoints the app calls without ?token= (api.md §2); all others need a known token. */
    static final Set<String> OPEN_ENDPOINTS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "login", "registrationstatus", "generateotp", "resendotp", "verifyotp",
            "forgetpassword", "setpassword")));

    /** The loaded seed document = the live state; endpoints read and change it. */
    public final JSONObject data;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** token -> userId it was minted for ("" when for nobody). Never pruned: tokens never expire. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Integer> counters = new HashMap<String, Integer>();
    /** Uploaded photos by file name, served under /images/.../<name>. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

    public interface Endpoint {
        JSONObject answer(Call c) throws Exception;
    }

    /** One request as the endpoints see it. */
    public static final class Call {
        /** All form fields (url-decoded), from a string-form body or the text parts of a multipart body. */
        public final Map<String, String> form;
        /** Multipart file parts by field name. */
        public final Map<String, byte[]> files;
        /** The last path segment after /api/user/. */
        public final String endpoint;
        /** The ?token= the request carried ("" when none). */
        public final String token;
        /** The userId the request's token was minted for ("" when unknown or minted for nobody). */
        public final String tokenUserId;
        private final Map<String, String> queryParams;

        Call(String endpoint, Map<String, String> form, Map<String, byte[]> files,
             Map<String, String> query, String token, String tokenUserId) {
            this.endpoint = endpoint;
            this.form = Collections.unmodifiableMap(form);
            this.files = Collections.unmodifiableMap(files);
            this.queryParams = query;
            this.token = token;
            this.tokenUserId = tokenUserId;
        }

        /** Form field, "" when absent. */
        public String get(String field) {
            String v = form.get(field);
            return v == null ? "" : v;
        }

        /** Query-string parameter, e.g. "page"; null when absent. */
        public String query(String name) {
            return queryParams.get(name);
        }
    }

    private Backend(JSONObject data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Loads standin/seed.json (plus the top-level keys of the optional standin/seed-store.json),
     * binds 127.0.0.1 on a free port and registers all endpoints.
     */
    public static Backend start() throws IOException {
        JSONObject seed = readJson("seed.json", true);
        JSONObject store = readJson("seed-store.json", false);
        if (store != null) {
            for (java.util.Iterator<String> it = store.keys(); it.hasNext(); ) {
                String k = it.next();
                try {
                    seed.put(k, store.get(k));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        }
        Backend b = new Backend(seed);
        AccountEndpoints.register(b);
        CatalogueEndpoints.register(b);
        UsedCarEndpoints.register(b);
        RequestEndpoints.register(b);
        StoreEndpoints.register(b);
        RewardsEndpoints.register(b);
        b.server.start();
        return b;
    }

    private static JSONObject readJson(String name, boolean required) throws IOException {
        InputStream in = Backend.class.getResourceAsStream(name);
        if (in == null) {
            if (required) throw new IOException("standin/" + name + " not found on the class path");
            return null;
        }
        try {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("standin/" + name + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    /** "http://127.0.0.1:<port>" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler for /api/user/<endpoint>. */
    public void on(String endpoint, Endpoint e) {
        synchronized (this) {
            endpoints.put(endpoint, e);
        }
    }

    // ------------------------------------------------------------------ answers

    /** {"status":101,"message":"Success","data":data} */
    public static JSONObject ok(JSONArray data) {
        return answer(101, "Success", data);
    }

    /** {"status":101,"message":"Success","data":[row]} */
    public static JSONObject ok(JSONObject row) {
        return ok(new JSONArray().put(row));
    }

    /** {"status":102,"message":message,"data":[]} */
    public static JSONObject fail(String message) {
        return answer(102, message, new JSONArray());
    }

    static JSONObject answer(int status, String message, JSONArray data) {
        try {
            JSONObject o = new JSONObject();
            o.put("status", status);
            o.put("message", message);
            o.put("data", data);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ state helpers

    /** The user record whose userId, loyaltyId or mobile equals key (mobiles also match on their last 10 digits); null if none. */
    public JSONObject user(String key) {
        if (key == null || key.trim().isEmpty()) return null;
        String k = key.trim();
        JSONArray users = data.optJSONArray("users");
        if (users == null) return null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u == null) continue;
            if (k.equals(u.optString("userId")) || k.equals(u.optString("loyaltyId")) || k.equals(u.optString("mobile"))) {
                return u;
            }
        }
        String digits = mobileDigits(k);
        if (digits != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.optJSONObject(i);
                if (u != null && digits.equals(mobileDigits(u.optString("mobile")))) return u;
            }
        }
        return null;
    }

    /** The last 10 digits of an Indian mobile number written as "+91 98...", "098...", "9198..."; null if not one. */
    static String mobileDigits(String s) {
        String d = s.replaceAll("[^0-9]", "");
        if (d.length() < 10 || d.length() > 13) return null;
        if (!s.replaceAll("[0-9+\\-\\s]", "").isEmpty()) return null;
        return d.substring(d.length() - 10);
    }

    /**
     * "1","2",... per counter name, for stored records. When data holds a list under the same name,
     * the counter starts after the largest numeric "id" (or "<singular>Id", e.g. "userId" for
     * "users") already in that list, so new records never reuse a seed id.
     */
    public String nextId(String counter) {
        synchronized (this) {
            Integer last = counters.get(counter);
            if (last == null) {
                last = 0;
                JSONArray list = data.optJSONArray(counter);
                if (list != null) {
                    String alt = (counter.endsWith("s") ? counter.substring(0, counter.length() - 1) : counter) + "Id";
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.optJSONObject(i);
                        if (o == null) continue;
                        String v = o.has("id") ? o.optString("id") : o.optString(alt);
                        try {
                            last = Math.max(last, Integer.parseInt(v.trim()));
                        } catch (NumberFormatException ignored) {
                            // non-numeric ids do not move the counter
                        }
                    }
                }
            }
            last = last + 1;
            counters.put(counter, last);
            return String.valueOf(last);
        }
    }

    /** Mints a new token for the user whose key (userId, loyaltyId or mobile) is given; for nobody when null/unknown. */
    public String newToken(String userKey) {
        synchronized (this) {
            JSONObject u = user(userKey);
            return mint(u == null ? "" : u.optString("userId"));
        }
    }

    /** Whether a token was ever issued by this server. */
    public boolean validToken(String token) {
        synchronized (this) {
            return token != null && tokens.containsKey(token);
        }
    }

    private String mint(String userId) {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(40);
        for (int i = 0; i < 40; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        String t = sb.toString();
        tokens.put(t, userId == null ? "" : userId);
        return t;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                serveImage(ex, path);
            } else if (path.endsWith("/place/autocomplete/json")) {
                JSONObject answer;
                synchronized (this) {
                    answer = Places.autocomplete(this, query.get("input"));
                }
                send(ex, 200, answer, mintSync(""));
            } else if (path.startsWith("/api/user/") && path.indexOf('/', "/api/user/".length()) < 0) {
                serveApi(ex, path.substring("/api/user/".length()), query, body);
            } else {
                send(ex, 404, fail("Not found: " + path), mintSync(""));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 200, fail("Server error: " + t), mintSync(""));
            } catch (Throwable ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private String mintSync(String userId) {
        synchronized (this) {
            return mint(userId);
        }
    }

    private void serveApi(HttpExchange ex, String endpoint, Map<String, String> query, byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(contentType, body, form, files);
        } else if (body.length > 0) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1)));
        }
        JSONObject answer;
        String headerToken;
        int code = 200;
        synchronized (this) {
            Endpoint e = endpoints.get(endpoint);
            String token = query.get("token");
            if (e == null) {
                code = 404;
                answer = fail("Unknown endpoint " + endpoint + ".");
                headerToken = mint("");
            } else if (OPEN_ENDPOINTS.contains(endpoint)) {
                Call c = new Call(endpoint, form, files, query, token == null ? "" : token, "");
                answer = run(e, c);
                JSONObject u = user(c.get("userMobile"));
                if ("login".equals(endpoint) && answer.optInt("status") == 101) {
                    u = user(c.get("userName"));
                }
                headerToken = mint(u == null ? "" : u.optString("userId"));
            } else if (token == null || !tokens.containsKey(token)) {
                answer = answer(103, "Token Invalid.", new JSONArray());
                headerToken = mint("");
            } else {
                String uid = tokens.get(token);
                answer = run(e, new Call(endpoint, form, files, query, token, uid));
                headerToken = mint(uid);
            }
        }
        send(ex, code, answer, headerToken);
    }

    private static JSONObject run(Endpoint e, Call c) {
        try {
            JSONObject a = e.answer(c);
            return a == null ? fail("No answer.") : a;
        } catch (Exception x) {
            x.printStackTrace();
            return fail("Server error: " + x.getMessage());
        }
    }

    private static void send(HttpExchange ex, int code, JSONObject body, String token) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/json; charset=utf-8");
        h.set("Authorization", "Bearer " + token);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes;
        String type;
        String token;
        synchronized (this) {
            bytes = uploads.get(name);
            token = mint("");
        }
        if (bytes != null) {
            type = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            bytes = png(96, 64, path.hashCode());
            type = "image/png";
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Authorization", "Bearer " + token);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ------------------------------------------------------------------ body parsing

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts into form, parts with a filename into files. */
    static void parseMultipart(String contentType, byte[] body, Map<String, String> form, Map<String, byte[]> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            else if (start < body.length && body[start] == '\n') start += 1;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sepLen = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sepLen = 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + sepLen, Math.max(headerEnd + sepLen, end));
                String name = null;
                String filename = null;
                for (String line : headers.split("\r?\n")) {
                    if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                    name = dispositionParam(line, "name");
                    filename = dispositionParam(line, "filename");
                }
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String dispositionParam(String line, String param) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(param + "=")) {
                String v = p.substring(param.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ generated images

    /** A small RGB PNG: a colour from seed, with a darker band, so different paths look different. */
    static byte[] png(int w, int h, int seed) {
        int r = 80 + ((seed >>> 16) & 0x7f), g = 80 + ((seed >>> 8) & 0x7f), b = 80 + (seed & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            boolean band = y > h / 3 && y < 2 * h / 3;
            for (int x = 0; x < w; x++) {
                raw.write(band ? r / 2 : r);
                raw.write(band ? g / 2 : g);
                raw.write(band ? b / 2 : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {
                (byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h,
                8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        int n = content.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(content, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }
}
