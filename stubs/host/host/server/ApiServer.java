// Stand-in for the app's API server and web app (outside the app, not to be had here). A small
// com.sun.net.httpserver server on 127.0.0.1 that computes every reply from /host/server/catalog.json and
// the request: track lists (filters, sorts, search, paging, rankings, facets), per-user likes, theme
// and state, play counts, playlists, the sign-in page with its session cookie and CSRF token,
// private-stream tokens, WAV audio made from the track id, visualizer images, the TV session with
// its live stream, and offline downloads that always refuse (no signing key exists).
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    static final int RATE = 22050;
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
    final SecureRandom random = new SecureRandom();
    final List<JSONObject> tracks = new ArrayList<>();
    final Map<String, JSONObject> byId = new HashMap<>(), users = new HashMap<>();
    final List<JSONObject> playlists = new ArrayList<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, String> themes = new HashMap<>(), tokens = new ConcurrentHashMap<>();
    final Map<String, Integer> plays = new HashMap<>();
    final Map<String, Long> premiumUntil = new ConcurrentHashMap<>();
    final Map<String, String[]> sessions = new ConcurrentHashMap<>(); // cookie -> {user id, csrf token}
    final Map<String, Tv> tvs = new ConcurrentHashMap<>();
    final Set<String> installations = ConcurrentHashMap.newKeySet();
    /** While set, every API request and page answers 503 as a server that is down would; only a test's own call sets it. */
    public volatile boolean down;

    ApiServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        http.setExecutor(pool);
        http.createContext("/", x -> {
            try { route(x); } catch (Exception e) { try { json(x, 500, err(String.valueOf(e))); } catch (Exception ignored) { } } finally { x.close(); }
        });
        http.start();
    }

    /** Back to the catalog's content, with no sessions: each test starts from the same server. */
    public synchronized void reset() throws IOException {
        for (Tv s : tvs.values()) s.closed = true;
        down = false;
        for (Map<?, ?> m : List.of(byId, users, likes, themes, tokens, plays, premiumUntil, sessions, tvs)) m.clear();
        tracks.clear(); playlists.clear(); installations.clear();
        try (InputStream in = ApiServer.class.getResourceAsStream("/host/server/catalog.json")) {
            JSONObject c = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (JSONObject t : list(c.getJSONArray("tracks"))) { tracks.add(t); byId.put(t.getString("id"), t); }
            for (JSONObject u : list(c.getJSONArray("users"))) {
                users.put(u.getString("id"), u);
                themes.put(u.getString("id"), u.optString("theme", "modern"));
                Set<String> liked = new LinkedHashSet<>();
                for (int i = 0; i < u.getJSONArray("likes").length(); i++) liked.add(u.getJSONArray("likes").getString(i));
                likes.put(u.getString("id"), liked);
            }
            playlists.addAll(list(c.getJSONArray("playlists")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static ApiServer start() throws IOException { return new ApiServer(); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The only way a user becomes premium: a test's own call. */
    public void makePremium(String userId, long untilEpochMillis) { premiumUntil.put(userId, untilEpochMillis); }

    public synchronized int playCount(String trackId) { return byId.get(trackId).optInt("plays") + plays.getOrDefault(trackId, 0); }

    public void close() {
        for (Tv s : tvs.values()) s.closed = true;
        http.stop(0);
        pool.shutdownNow();
    }

    void route(HttpExchange x) throws Exception {
        String p = x.getRequestURI().getPath(), m = x.getRequestMethod();
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        String id = cookie(x);
        String[] session = id == null ? null : sessions.get(id);
        String user = session == null ? null : session[0];
        byte[] raw = x.getRequestBody().readAllBytes();
        if (p.equals("/login") || p.equals("/logout")) { signIn(x, p, new String(raw, StandardCharsets.UTF_8)); return; }
        if (p.startsWith("/visualizer/")) { visualizer(x, p.substring(12), q); return; }
        if (down) { json(x, 503, err("The server is down.")); return; }
        if (!p.startsWith("/api/")) { page(x, 200, user, ""); return; }
        boolean post = m.equals("POST"), get = m.equals("GET") || m.equals("HEAD");
        JSONObject body = new JSONObject();
        if (post) {
            try { body = new JSONObject(new String(raw, StandardCharsets.UTF_8)); } catch (Exception e) { json(x, 400, err("A JSON object body is required.")); return; }
            if (session != null && !session[1].equals(x.getRequestHeaders().getFirst("X-CSRF-Token"))) { json(x, 403, err("Invalid CSRF token.")); return; }
        }
        String[] seg = p.split("/");
        if (get && p.equals("/api/auth/me")) me(x, user, session);
        else if (get && p.equals("/api/tracks")) { JSONObject r = trackList(q, user); json(x, r.has("error") ? 400 : 200, r); }
        else if (get && p.equals("/api/state")) json(x, 200, state(user));
        else if (get && p.equals("/api/playlists") && "search".equals(q.get("scope"))) json(x, 200, playlistSearch(q.getOrDefault("q", ""), user));
        else if (get && seg.length == 5 && p.startsWith("/api/cast/audio/")) audio(x, seg[4], q.get("token"));
        else if (get && seg.length == 6 && p.startsWith("/api/cast/tv/stream/")) tvStream(x, tvs.get(seg[5]), q.get("key"));
        else if (post && p.equals("/api/plays")) playReport(x, body.optString("track_id"), user);
        else if (post && p.equals("/api/cast/tv/session")) tvCreate(x, user);
        else if (post && seg.length == 6 && p.startsWith("/api/cast/tv/session/")) tvAction(x, tvs.get(seg[5]), body);
        else if (post && p.equals("/api/offline/download"))
            json(x, user == null ? 401 : !premium(user) ? 403 : 503, err(user == null ? "Sign in to continue." : !premium(user) ? "Premium is required." : "Offline downloads are unavailable: no signing key exists."));
        else if (post && user == null && p.matches("/api/(likes|preferences|cast/authorize|offline/validate)")) json(x, 401, err("Sign in to continue."));
        else if (post && p.equals("/api/likes")) like(x, body, user);
        else if (post && p.equals("/api/preferences")) {
            String theme = body.optString("theme");
            if (!theme.equals("modern") && !theme.equals("classic")) { json(x, 400, err("Unknown theme.")); return; }
            synchronized (this) { themes.put(user, theme); }
            json(x, 200, new JSONObject().put("theme", theme));
        } else if (post && p.equals("/api/cast/authorize")) authorize(x, body.optJSONArray("track_ids"), user);
        else if (post && p.equals("/api/offline/validate")) validate(x, body.optJSONArray("track_ids"), user);
        else json(x, 404, err("Not found."));
    }

    // ---- catalog ----

    boolean visible(JSONObject t, String user) { return t != null && (!t.optBoolean("private") || t.optString("owner").equals(user)); }

    boolean playable(String id, String user) { JSONObject t = byId.get(id); return visible(t, user) && !t.has("status"); }

    synchronized int likeCount(String id) {
        int n = byId.get(id).optInt("likes");
        for (Set<String> s : likes.values()) if (s.contains(id)) n++;
        return n;
    }

    JSONObject out(JSONObject t, String user) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "name", "artist", "genre", "subgenre", "duration", "modified", "private", "status"}) if (t.has(k)) o.put(k, t.get(k));
        return o.put("filename", t.getString("id") + ".wav").put("is_mine", t.optString("owner").equals(user)).put("claimed", t.has("owner"));
    }

    static String norm(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    static boolean matches(String text, String query) {
        String n = " " + norm(text) + " ";
        for (String w : norm(query).split(" ")) if (!n.contains(w)) return false;
        return true;
    }

    synchronized JSONObject trackList(Map<String, String> q, String user) throws Exception {
        int limit = Math.max(1, Math.min(100, num(q.get("limit"), 20))), offset = Math.max(0, num(q.get("offset"), 0));
        JSONObject r = new JSONObject();
        JSONArray page = new JSONArray();
        if (q.containsKey("ids")) {
            for (String id : new LinkedHashSet<>(Arrays.asList(q.get("ids").split(","))))
                if (visible(byId.get(id), user) && page.length() < limit) page.put(out(byId.get(id), user));
            return r.put("tracks", page).put("next_offset", JSONObject.NULL);
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : tracks) {
            String id = t.getString("id");
            if (!visible(t, user)
                    || q.containsKey("liked") && (user == null || !likes.get(user).contains(id))
                    || q.containsKey("mine") && !t.optString("owner").equals(user)
                    || q.containsKey("artist") && !t.getString("artist").equalsIgnoreCase(q.get("artist"))
                    || q.containsKey("genre") && !t.getString("genre").equalsIgnoreCase(q.get("genre"))
                    || q.containsKey("q") && !matches(t.getString("name") + " " + t.getString("artist") + " " + t.getString("genre") + " " + t.optString("subgenre"), q.get("q"))) continue;
            l.add(t);
        }
        String sort = q.getOrDefault("sort", "new");
        Comparator<JSONObject> byName = Comparator.comparing(t -> t.optString("name").toLowerCase(Locale.ROOT));
        Comparator<JSONObject> c = sort.equals("new") ? Comparator.comparingLong((JSONObject t) -> -t.optLong("modified"))
                : sort.equals("plays") ? Comparator.comparingInt((JSONObject t) -> -playCount(t.optString("id")))
                : sort.equals("likes") ? Comparator.comparingInt((JSONObject t) -> -likeCount(t.optString("id")))
                : sort.equals("name") ? byName : null;
        if (c == null) return err("Unknown sort.");
        l.sort(c.thenComparing(byName));
        boolean meta = "1".equals(q.get("meta"));
        if (meta) {
            TreeSet<String> artists = new TreeSet<>(String.CASE_INSENSITIVE_ORDER), genres = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (JSONObject t : l) if (!t.has("status")) { artists.add(t.getString("artist")); genres.add(t.getString("genre")); }
            r.put("facets", new JSONObject().put("artists", new JSONArray(artists)).put("genres", new JSONArray(genres)));
        }
        if (q.containsKey("top")) {
            l.removeIf(t -> t.has("status"));
            l = l.subList(0, Math.min(l.size(), Math.max(0, num(q.get("top"), 0))));
            if (meta) { JSONArray ids = new JSONArray(); for (JSONObject t : l) ids.put(t.getString("id")); r.put("ranking_ids", ids); }
        }
        for (int i = offset; i < Math.min(l.size(), offset + limit); i++) page.put(out(l.get(i), user));
        return r.put("tracks", page).put("next_offset", offset + limit < l.size() ? (Object) (offset + limit) : JSONObject.NULL);
    }

    synchronized JSONObject state(String user) throws Exception {
        JSONObject playCounts = new JSONObject(), likeCounts = new JSONObject();
        for (JSONObject t : tracks) if (visible(t, user)) { String id = t.getString("id"); playCounts.put(id, playCount(id)); likeCounts.put(id, likeCount(id)); }
        return new JSONObject().put("likes", new JSONArray(user == null ? List.of() : likes.get(user))).put("theme", user == null ? "modern" : themes.get(user))
                .put("play_counts", playCounts).put("like_counts", likeCounts);
    }

    void like(HttpExchange x, JSONObject body, String user) throws Exception {
        String id = body.optString("track_id");
        if (!playable(id, user) || !body.has("liked")) { json(x, 404, err("Track not found.")); return; }
        boolean liked = body.optBoolean("liked");
        synchronized (this) { if (liked) likes.get(user).add(id); else likes.get(user).remove(id); }
        json(x, 200, new JSONObject().put("liked", liked).put("like_count", likeCount(id)));
    }

    void playReport(HttpExchange x, String id, String user) throws Exception {
        if (!playable(id, user)) { json(x, 404, err("Track not found.")); return; }
        synchronized (this) { plays.merge(id, 1, Integer::sum); }
        json(x, 200, new JSONObject().put("play_count", playCount(id)));
    }

    synchronized JSONObject playlistSearch(String query, String user) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pl : playlists) {
            String owner = users.get(pl.getString("owner")).getString("name");
            if ((pl.getString("visibility").equals("public") || pl.getString("owner").equals(user)) && matches(pl.getString("name") + " " + owner, query))
                found.add(new JSONObject(pl.toString()).put("owner", owner).put("is_mine", pl.getString("owner").equals(user)));
        }
        found.sort(Comparator.comparing(pl -> pl.optString("name")));
        return new JSONObject().put("playlists", new JSONArray(found));
    }

    void me(HttpExchange x, String user, String[] session) throws Exception {
        String installation = x.getRequestHeaders().getFirst("X-RentaVia-Installation");
        if (installation != null && installation.matches("[0-9a-fA-F-]{36}")) {
            installations.add(installation);
            x.getResponseHeaders().set("X-RentaVia-Installation-Recorded", "1");
        }
        JSONObject u = user == null ? null : new JSONObject().put("id", user).put("name", users.get(user).getString("name"))
                .put("is_premium", premium(user)).put("premium_until", premiumUntil.containsKey(user)
                        ? Instant.ofEpochMilli(premiumUntil.get(user)).truncatedTo(ChronoUnit.SECONDS).toString() : JSONObject.NULL);
        json(x, 200, new JSONObject().put("csrf_token", session == null ? "" : session[1]).put("user", u == null ? JSONObject.NULL : u));
    }

    boolean premium(String user) { return user != null && premiumUntil.getOrDefault(user, 0L) > System.currentTimeMillis(); }

    void authorize(HttpExchange x, JSONArray ids, String user) throws Exception {
        JSONObject urls = new JSONObject();
        for (int i = 0; ids != null && i < ids.length() && i < 100; i++) {
            String id = ids.optString(i);
            JSONObject t = byId.get(id);
            if (t == null || !t.optBoolean("private") || !t.optString("owner").equals(user) || t.has("status")) continue;
            String token = hex(16);
            tokens.put(token, id);
            urls.put(id, baseUrl() + "/api/cast/audio/" + id + "?token=" + token);
        }
        json(x, 200, new JSONObject().put("urls", urls));
    }

    void validate(HttpExchange x, JSONArray ids, String user) throws Exception {
        JSONArray allowed = new JSONArray();
        for (int i = 0; premium(user) && ids != null && i < ids.length(); i++) if (playable(ids.optString(i), user)) allowed.put(ids.optString(i));
        json(x, 200, new JSONObject().put("allowed", allowed));
    }

    // ---- audio: 16-bit stereo PCM at 22050 Hz, a tune whose key, tempo and notes come from the id ----

    static double sample(String id, double t) {
        int h = id.hashCode();
        double base = 110 * Math.pow(2, (h & 15) / 12.0), beat = 0.3 + ((h >>> 4) & 7) * 0.05;
        int n = (int) (t / beat), step = new int[]{0, 2, 4, 7, 9, 12, 14, 16}[Math.floorMod((h >>> 8) + n * (((h >>> 12) & 6) | 1), 8)];
        double f = base * Math.pow(2, step / 12.0), env = Math.exp(-3 * (t - n * beat) / beat);
        return env * (0.45 * Math.sin(2 * Math.PI * f * t) + 0.2 * Math.sin(4 * Math.PI * f * t)) + 0.15 * Math.sin(Math.PI * base * t);
    }

    static void frame(byte[] b, int at, double v) {
        int s = (int) Math.round(Math.max(-1, Math.min(1, v)) * 26000);
        b[at] = b[at + 2] = (byte) s;
        b[at + 1] = b[at + 3] = (byte) (s >> 8);
    }

    static byte[] wavHeader(long dataBytes) {
        byte[] b = new byte[44];
        int[] v = {0x46464952, (int) Math.min(0xFFFFFFFFL, dataBytes + 36), 0x45564157, 0x20746d66, 16, 0x00020001, RATE, RATE * 4, 0x00100004, 0x61746164, (int) Math.min(0xFFFFFFFFL, dataBytes)};
        for (int i = 0; i < v.length; i++) for (int k = 0; k < 4; k++) b[i * 4 + k] = (byte) (v[i] >> (8 * k));
        return b;
    }

    void audio(HttpExchange x, String id, String token) throws Exception {
        JSONObject t = byId.get(id);
        if (t == null || t.has("status")) { json(x, 404, err("Track not found.")); return; }
        if (t.optBoolean("private") && (token == null || !id.equals(tokens.get(token)))) { json(x, 403, err("This track needs an authorized address.")); return; }
        long total = 44 + Math.round(t.getDouble("duration") * RATE) * 4, from = 0, to = total - 1;
        String range = x.getRequestHeaders().getFirst("Range");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        x.getResponseHeaders().set("Content-Type", "audio/wav");
        boolean ranged = range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)");
        if (ranged) {
            String[] r = range.substring(6).split("-", -1);
            if (r[0].isEmpty()) from = Math.max(0, total - Long.parseLong(r[1]));
            else { from = Long.parseLong(r[0]); if (!r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1])); }
            if (from >= total || from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + total);
                x.sendResponseHeaders(416, -1);
                return;
            }
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        int code = ranged ? 206 : 200;
        if (x.getRequestMethod().equals("HEAD")) { x.getResponseHeaders().set("Content-Length", "" + (to - from + 1)); x.sendResponseHeaders(code, -1); return; }
        x.sendResponseHeaders(code, to - from + 1);
        OutputStream o = x.getResponseBody();
        byte[] head = wavHeader(total - 44);
        if (from < 44) o.write(head, (int) from, (int) (Math.min(to, 43) - from + 1));
        byte[] block = new byte[4096 * 4];
        for (long f = Math.max(0, from - 44) / 4; 44 + f * 4 <= to; f += 4096) {
            for (int i = 0; i < 4096; i++) frame(block, i * 4, sample(id, (f + i) / (double) RATE));
            long start = 44 + f * 4, a = Math.max(from, start), e = Math.min(to, start + block.length - 1);
            o.write(block, (int) (a - start), (int) (e - a + 1));
        }
    }

    // ---- TV session ----

    static final class Tv {
        final String id, key, user;
        JSONArray queue = new JSONArray();
        int index, repeat, readers, reader;
        Integer revision;
        double position;
        boolean play, shuffle, ended;
        volatile boolean closed;
        Tv(String id, String key, String user) { this.id = id; this.key = key; this.user = user; }
    }

    void tvCreate(HttpExchange x, String user) throws Exception {
        Tv s = new Tv(UUID.randomUUID().toString(), hex(16), user);
        tvs.put(s.id, s);
        json(x, 200, new JSONObject().put("id", s.id).put("key", s.key).put("stream_url", baseUrl() + "/api/cast/tv/stream/" + s.id + "?key=" + s.key));
    }

    void tvAction(HttpExchange x, Tv s, JSONObject body) throws Exception {
        if (s == null) { json(x, 404, err("TV session not found.")); return; }
        if (!s.key.equals(body.optString("key"))) { json(x, 403, err("Wrong TV session key.")); return; }
        String action = body.optString("action");
        synchronized (this) {
            JSONObject st = body.optJSONObject("settings");
            if (action.equals("close")) s.closed = true;
            else if (action.equals("update") && st != null && !s.closed) {
                if (st.optJSONArray("queue") != null) s.queue = st.getJSONArray("queue");
                s.play = st.optBoolean("play", s.play);
                s.repeat = st.optInt("repeat", s.repeat);
                s.shuffle = st.optBoolean("shuffle", s.shuffle);
                // Index and position come from the phone only when it bumped the revision (a queue
                // change or a seek); otherwise the server's own playback position stands.
                int revision = st.optInt("queue_revision");
                if (s.revision == null || revision != s.revision) {
                    s.revision = revision;
                    s.index = Math.max(0, Math.min(s.queue.length() - 1, st.optInt("index")));
                    s.position = Math.max(0, st.optDouble("position", 0));
                    s.ended = false;
                }
            } else if (!action.equals("status") && !action.equals("update")) { json(x, 400, err("Unknown action.")); return; }
            json(x, 200, new JSONObject().put("state", tvState(s)));
        }
    }

    String current(Tv s) { return s.index < s.queue.length() ? s.queue.optJSONObject(s.index).optString("id") : ""; }

    double duration(Tv s) { JSONObject t = byId.get(current(s)); return t == null ? 0 : t.optDouble("duration"); }

    JSONObject tvState(Tv s) throws Exception {
        boolean live = s.play && !s.ended && s.readers > 0 && playable(current(s), s.user);
        JSONArray bands = new JSONArray();
        // 32 levels from a Goertzel filter per log-spaced band over 1024 samples at the position.
        for (int k = 0; k < 32; k++) {
            double f = 40 * Math.pow(250, k / 31.0), w = 2 * Math.PI * f / RATE, s1 = 0, s2 = 0;
            for (int i = 0; live && i < 1024; i++) {
                double v = sample(current(s), s.position + i / (double) RATE) * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / 1023));
                double s0 = v + 2 * Math.cos(w) * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double mag = Math.sqrt(s1 * s1 + s2 * s2 - 2 * Math.cos(w) * s1 * s2) / 256;
            bands.put(mag <= 0 ? 0 : Math.max(0, Math.min(1, 1 + 20 * Math.log10(mag) / 48)));
        }
        return new JSONObject().put("closed", s.closed).put("error", s.queue.length() == 0 || playable(current(s), s.user) ? "" : "This track cannot play on the TV.")
                .put("streaming", s.readers > 0).put("ended", s.ended).put("index", s.index).put("position", Math.round(s.position * 1000) / 1000.0)
                .put("duration", duration(s)).put("play", s.play).put("repeat", s.repeat).put("shuffle", s.shuffle).put("bands", bands);
    }

    // Serves the session's queue live at real-time pace: the current track's audio while playing,
    // silence otherwise; the position moves with what was sent, and the queue advances at a
    // track's end by repeat and shuffle.
    void tvStream(HttpExchange x, Tv s, String key) throws Exception {
        if (s == null || s.closed || !s.key.equals(key)) { json(x, s == null || s.closed ? 404 : 403, err("No such TV stream.")); return; }
        x.getResponseHeaders().set("Content-Type", "audio/wav");
        if (x.getRequestMethod().equals("HEAD")) { x.sendResponseHeaders(200, -1); return; }
        x.sendResponseHeaders(200, 0);
        OutputStream o = x.getResponseBody();
        int reader;
        synchronized (this) { s.readers++; reader = ++s.reader; }
        try {
            o.write(wavHeader(0xFFFFFFFFL));
            long start = System.nanoTime();
            for (long k = 0; !s.closed && reader == s.reader; k++) { // a newer reader replaces this one
                byte[] b = new byte[RATE / 10 * 4];
                synchronized (this) {
                    for (int i = 0; i < RATE / 10; i++) {
                        if (!s.play || s.ended || !playable(current(s), s.user)) continue;
                        frame(b, i * 4, sample(current(s), s.position));
                        s.position += 1.0 / RATE;
                        if (s.position >= duration(s)) {
                            s.position = 0;
                            if (s.repeat == 1) continue;
                            if (s.shuffle && s.queue.length() > 1) s.index = (s.index + 1 + random.nextInt(s.queue.length() - 1)) % s.queue.length();
                            else if (s.index + 1 < s.queue.length()) s.index++;
                            else if (s.repeat == 2) s.index = 0;
                            else { s.ended = true; s.position = duration(s); }
                        }
                    }
                }
                o.write(b);
                o.flush();
                long wait = start + (k - 2) * 100_000_000L - System.nanoTime(); // keeps 0.3 s ahead
                if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
        } finally {
            synchronized (this) { s.readers--; }
        }
    }

    // ---- visualizer ----

    static String slug(String s) { return norm(s).replace(' ', '-'); }

    Set<String> backgrounds(String genre, String subgenre) throws Exception {
        Set<String> names = new TreeSet<>();
        for (JSONObject t : tracks)
            if (genre == null || t.getString("genre").equalsIgnoreCase(genre)) {
                names.add("landscape-" + slug(t.getString("genre")) + ".jpg");
                if (subgenre == null || t.optString("subgenre").equalsIgnoreCase(subgenre)) names.add("landscape-" + slug(t.getString("genre")) + "-" + slug(t.optString("subgenre")) + ".jpg");
            }
        return names;
    }

    void visualizer(HttpExchange x, String name, Map<String, String> q) throws Exception {
        if (name.equals("backgrounds.json")) {
            byte[] b = new JSONArray(backgrounds(q.getOrDefault("genre", ""), q.getOrDefault("subgenre", ""))).toString().getBytes(StandardCharsets.UTF_8);
            send(x, 200, "application/json", b);
            return;
        }
        if (!backgrounds(null, null).contains(name)) { json(x, 404, err("No such background.")); return; }
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 1023) / 1024f, 0.55f, 0.7f));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(x, 200, "image/jpeg", out.toByteArray());
    }

    // ---- web page: sign-in form, signed-in user, sign-out form, visible playlists ----

    void signIn(HttpExchange x, String path, String body) throws Exception {
        if (!x.getRequestMethod().equals("POST")) { page(x, 405, null, ""); return; }
        String old = cookie(x);
        if (old != null) sessions.remove(old);
        if (path.equals("/logout")) {
            x.getResponseHeaders().add("Set-Cookie", "rv_session=; Path=/; Max-Age=0; HttpOnly");
            page(x, 200, null, "<p><a href=\"rentavia://account-changed?action=logout\">Signed out. Back to the app</a></p>");
            return;
        }
        Map<String, String> f = form(body);
        JSONObject u = users.get(f.getOrDefault("user", ""));
        if (u == null || !u.getString("password").equals(f.get("password"))) { page(x, 401, null, "<p>Wrong user or password.</p>"); return; }
        String id = hex(24);
        sessions.put(id, new String[]{u.getString("id"), hex(16)});
        x.getResponseHeaders().add("Set-Cookie", "rv_session=" + id + "; Path=/; HttpOnly; SameSite=Lax");
        page(x, 200, u.getString("id"), "");
    }

    void page(HttpExchange x, int code, String user, String note) throws Exception {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Account</title></head><body>").append(note);
        if (user == null) {
            h.append("<form method=\"post\" action=\"/login\"><input name=\"user\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>");
        } else {
            h.append("<p id=\"user\">Signed in as ").append(esc(users.get(user).getString("name"))).append(" (").append(user).append(")")
                    .append(premium(user) ? ", Premium" : "").append("</p><p><a href=\"rentavia://account-changed?action=login\">Back to the app</a></p>")
                    .append("<form method=\"post\" action=\"/logout\"><button>Sign out</button></form>");
        }
        for (JSONObject pl : playlists) {
            if (!pl.getString("visibility").equals("public") && !pl.getString("owner").equals(user)) continue;
            JSONArray ids = pl.getJSONArray("track_ids");
            h.append("<p>").append(esc(pl.getString("name"))).append(" <a href=\"rentavia://playlist-play?ids=").append(URLEncoder.encode(ids.toString(), StandardCharsets.UTF_8))
                    .append("&amp;start=").append(ids.getString(0)).append("\">Play</a></p>");
        }
        send(x, code, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    String hex(int bytes) { byte[] b = new byte[bytes]; random.nextBytes(b); return HexFormat.of().formatHex(b); }

    static int num(String s, int fallback) { try { return Integer.parseInt(s); } catch (Exception e) { return fallback; } }

    static List<JSONObject> list(JSONArray a) throws JSONException { List<JSONObject> l = new ArrayList<>(); for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i)); return l; }

    static JSONObject err(String message) throws Exception { return new JSONObject().put("error", message); }

    static String cookie(HttpExchange x) {
        for (String line : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : line.split(";")) if (c.trim().startsWith("rv_session=")) return c.trim().substring(11);
        return null;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static void json(HttpExchange x, int code, JSONObject o) throws Exception { send(x, code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8)); }

    static void send(HttpExchange x, int code, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        if (x.getRequestMethod().equals("HEAD")) { x.getResponseHeaders().set("Content-Length", "" + body.length); x.sendResponseHeaders(code, -1); return; }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }
}
