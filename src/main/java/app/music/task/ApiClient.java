/*
 * Static HTTP client for a single fixed origin. openConnection builds each request with stored
 * cookies, JSON headers and, for non-GET methods, the CSRF token. requestJson sends an optional
 * JSON body, saves Set-Cookie headers, and returns the parsed body or throws. refreshSession
 * reloads the token, user id and premium flag, which later requests read from volatile statics.
 * buildPlaybackUrls has the server authorize playback addresses in batches and rejects any address
 * that leaves the origin.
 */
package app.music.task;

import android.net.Uri;
import android.util.AtomicFile;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import install.InstallationIdFile;
import util.Strings;

public abstract class ApiClient {

    /**
     * Fixed pool of three worker threads; tasks submitted while all three are busy wait in the
     * pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Trailing slashes are stripped so paths that begin with a slash join without doubling it.
     */
    public static final String baseUrl = "https://api.example".replaceAll("/+$", "");
    /**
     * Volatile, so values written by refreshSession on one thread are seen by requests on other
     * threads; a 401 response clears csrfToken and userId.
     */
    public static volatile String csrfToken = "";
    public static volatile String userId = "";
    public static volatile boolean isPremium = false;
    public static volatile int sessionVersion = 0;
    /**
     * When null, no installation header is ever sent.
     */
    public static InstallationIdFile installationStore;

    /**
     * Returns a new list in the same order, each track carrying a playback address. Offline tracks
     * still stored get a local-scheme address, and an expired download aborts the whole call. The
     * others use the server-authorized address, or the plain audio path when none was issued.
     */
    public static ArrayList<Track> buildPlaybackUrls(List<Track> list) throws IOException, JSONException {
        JSONObject urls = new JSONObject();
        ArrayList ids = new ArrayList();
        for (Track track : list) {
            // Only tracks that need authorization and cannot play from local storage are sent,
            // each id once even if it repeats in the list.
            if (track.needsAuthorization && (!track.offline || !TrackStore.isAvailableOffline(track.id))) {
                String id = track.id;
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        // Ids go out in batches of at most 100; for example, 250 ids make three requests covering
        // 0–99, 100–199 and 200–249, merged into one map.
        for (int i = 0; i < ids.size(); i += 100) {
            int end = Math.min(i + 100, ids.size());
            JSONObject authorized = requestJson("/api/cast/authorize", new JSONObject().put("track_ids", new JSONArray(ids.subList(i, end))), 45000).getJSONObject("urls");
            Iterator<String> keys = authorized.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                urls.put(next, authorized.getString(next));
            }
        }
        ArrayList result = new ArrayList();
        for (Track track2 : list) {
            if (track2.offline && TrackStore.isAvailableOffline(track2.id)) {
                result.add(track2.withUrl(Uri.parse("rentavia-offline://track/" + Uri.encode(track2.id)).toString()));
            } else if (track2.offline) {
                throw new IOException("This download expired. Connect and renew it.");
            } else {
                String path = "/api/cast/audio/" + Uri.encode(track2.id);
                String url = urls.optString(track2.id, baseUrl + path);
                // Every address must be same-origin and have exactly the audio path for this id.
                // getPath returns the decoded path, so it is compared with the raw id.
                if (!isSameOrigin(url) || !Uri.parse(url).getPath().equals("/api/cast/audio/" + track2.id)) {
                    throw new IOException("Invalid playback address");
                }
                result.add(track2.withUrl(url));
            }
        }
        return result;
    }

    /**
     * Sends GET when body is null and POST otherwise. Returns the parsed body for 2xx and throws
     * IOException for any other status. Checked exceptions are rethrown undeclared through
     * sneakyThrow, so callers catch Exception.
     */
    public static JSONObject requestJson(String path, JSONObject body, int timeoutMs) {
        try {
            HttpURLConnection connection = openConnection(path, body == null ? "GET" : "POST");
            InstallationIdFile store = installationStore;
            String installationId = null;
            // The installation id goes with the session check until the server reports it as recorded.
            readInstallationId:
            {
                // Only a body-less call to the session check reads the installation id. A missing
                // file gets a new random UUID, which is cached only if the write succeeds. Any
                // other read error skips the header.
                if (store != null && body == null && path.equals("/api/auth/me")) {
                    synchronized (store) {
                        if ((String) store.cachedId == null) {
                            try {
                                store.cachedId = new String(((AtomicFile) store.file).readFully(), StandardCharsets.US_ASCII);
                            } catch (FileNotFoundException e) {
                                String newId = UUID.randomUUID().toString();
                                if (store.write(newId)) {
                                    store.cachedId = newId;
                                }
                            } catch (IOException e) {
                                break readInstallationId;
                            }
                        }
                        // Once the stored value is the marker "recorded", no installation header
                        // is sent.
                        if (!"recorded".equals((String) store.cachedId)) {
                            installationId = (String) store.cachedId;
                        }
                    }
                }
            }
            if (installationId != null) {
                connection.setRequestProperty("X-RentaVia-Installation", installationId);
            }
            // Connecting is capped at 15 s; for example, 45000 gives a 15000 ms connect timeout
            // and a 45000 ms read timeout, while 5000 gives 5000 for both.
            connection.setConnectTimeout(Math.min(15000, timeoutMs));
            connection.setReadTimeout(timeoutMs);
            try {
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        outputStream.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    } catch (Throwable th) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    outputStream.close();
                }
                int responseCode = connection.getResponseCode();
                // Cookies are stored before the status is checked, so error responses can update
                // the session cookie too.
                storeCookies(connection);
                // The marker replaces the id only if the cached value is still the id that was
                // sent; a failed write leaves the id in place, so it is sent again next time.
                if (installationId != null && responseCode == 200 && "1".equals(connection.getHeaderField("X-RentaVia-Installation-Recorded"))) {
                    synchronized (store) {
                        if (installationId.equals((String) store.cachedId) && store.write("recorded")) {
                            store.cachedId = "recorded";
                        }
                    }
                }
                // Error statuses read the error stream, and a missing stream is treated as an
                // empty JSON object.
                InputStream inputStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String responseBody = inputStream == null ? "{}" : readBody(inputStream);
                if (responseCode >= 200 && responseCode < 300) {
                    return new JSONObject(responseBody);
                }
                // Clearing these makes later POSTs carry an empty token until refreshSession
                // succeeds again.
                if (responseCode == 401) {
                    csrfToken = "";
                    userId = "";
                }
                throw new IOException(responseCode == 401 ? "Sign in to continue." : "Request could not be completed (" + responseCode + ").");
            } finally {
                // Runs on every path, including the success return.
                connection.disconnect();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it on every path. The size check runs before each
     * chunk is written: 7,999,000 bytes followed by an 8192-byte read totals 8,007,192 and throws.
     */
    public static String readBody(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        String text = output.toString("UTF-8");
                        output.close();
                        inputStream.close();
                        return text;
                    }
                    total += read;
                    if (total > 8000000) {
                        throw new IOException("Response too large");
                    }
                    output.write(buffer, 0, read);
                }
            } catch (Throwable th) {
                try {
                    output.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Throwable th3) {
            try {
                inputStream.close();
            } catch (Throwable th4) {
                th3.addSuppressed(th4);
            }
            throw th3;
        }
    }

    /**
     * POST requests carry whatever token this stores. A response without a user gives an empty id
     * and non-premium. If the request throws, these statics are not updated here, but a 401 has
     * already cleared the token and id.
     */
    public static void refreshSession() {
        JSONObject response = requestJson("/api/auth/me", null, 45000);
        JSONObject user = response.optJSONObject("user");
        csrfToken = response.optString("csrf_token", "");
        TrackStore.storeUser(user);
        userId = user == null ? "" : user.optString("id", "");
        isPremium = user != null && user.optBoolean("is_premium");
    }

    /**
     * Header names are matched case-insensitively, and each value is stored against the base URL.
     * HttpURLConnection maps the status line under a null key, which is skipped.
     */
    public static void storeCookies(HttpURLConnection httpURLConnection) {
        for (Map.Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                for (String cookie : entry.getValue()) {
                    CookieManager.getInstance().setCookie(baseUrl, cookie);
                }
            }
        }
    }

    /**
     * Redirects are not followed, so a response cannot move the request to another host.
     * requestJson replaces these default timeouts with its own.
     */
    public static HttpURLConnection openConnection(String path, String method) throws IOException {
        String url = Strings.concat(new StringBuilder(), baseUrl, path);
        if (isSameOrigin(url)) {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(45000);
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("User-Agent", "RentaVia-Android/1.7.3");
            httpURLConnection.setRequestProperty("X-RentaVia-Client", "1");
            String cookie = CookieManager.getInstance().getCookie(baseUrl);
            if (cookie != null) {
                httpURLConnection.setRequestProperty("Cookie", cookie);
            }
            if (!method.equals("GET")) {
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("X-CSRF-Token", csrfToken);
            }
            return httpURLConnection;
        }
        throw new IOException("Invalid music address");
    }

    public static boolean isSameOrigin(String url) {
        try {
            URI base = URI.create(baseUrl);
            URI other = URI.create(url);
            // Scheme, host and port must equal the base, and user info must be absent; a malformed
            // URL counts as different. getPort gives -1 when no port is written, so an explicit
            // default port does not match a base without one.
            if (!Objects.equals(base.getScheme(), other.getScheme()) || !Objects.equals(base.getHost(), other.getHost()) || base.getPort() != other.getPort() || other.getUserInfo() != null) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
