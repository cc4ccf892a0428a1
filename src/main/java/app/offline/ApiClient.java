/*
 * Talks to one configured API server. openConnection builds each HttpURLConnection with fixed
 * headers, the WebView cookies for baseUrl and, for non-GET calls, the current CSRF token.
 * requestJson sends an optional JSON body, stores returned cookies, parses a size-limited reply
 * and raises on any non-2xx status. refreshSession fills the shared volatile session fields that
 * later calls read, and a 401 from any request empties csrfToken and userId. resolvePlaybackUrls
 * turns tracks into playable items from local offline URIs or batch-authorized stream URLs, and
 * isAllowedUrl keeps every address on the base server's scheme, host and port.
 */
package app.offline;

import android.net.Uri;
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

import storage.CredentialResultHandler;

public abstract class ApiClient {
    /**
     * Trailing slashes are stripped so base plus a path starting with "/" never yields "//". The
     * system property rentavia.baseUrl, when set, replaces the default.
     */
    public static final String baseUrl = System.getProperty("rentavia.baseUrl", "https://api.example").replaceAll("/+$", "");
    /**
     * Sent as X-CSRF-Token on every non-GET request; it stays empty until refreshSession reads
     * csrf_token, and any 401 empties it again.
     */
    public static volatile String csrfToken = "";
    /**
     * Set from the session user's id by refreshSession and emptied by any 401.
     */
    public static volatile String userId = "";
    /**
     * True only when the session reply has a user with is_premium true.
     */
    public static volatile boolean premium = false;
    public static volatile int state = 0;
    /**
     * May be null, in which case no installation header is ever sent; requestJson synchronizes on
     * this object while reading or changing its value.
     */
    public static CredentialResultHandler installationStore;
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(3);

    public static HttpURLConnection openConnection(String path, String method) throws IOException {
        String url = baseUrl + path;
        // Concatenation can leave the base server: path ":8080/x" gives port 8080 instead of the
        // default and is refused before any connection opens.
        if (!isAllowedUrl(url)) {
            throw new IOException("Invalid music address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects come back as 3xx statuses, which requestJson treats as failures.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(45000);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("User-Agent", "RentaVia-Android/1.8.1");
        connection.setRequestProperty("X-RentaVia-Client", "1");
        // Cookies are shared with the WebView's store for baseUrl; null means none are stored.
        String cookie = CookieManager.getInstance().getCookie(baseUrl);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (!method.equals("GET")) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-CSRF-Token", csrfToken);
        }
        return connection;
    }

    public static ArrayList resolvePlaybackUrls(List tracks) throws IOException, JSONException {
        JSONObject authorizedUrls = new JSONObject();
        ArrayList streamIds = new ArrayList();

        Iterator iterator = tracks.iterator();

        String id;
        while (iterator.hasNext()) {
            TrackInfo track = (TrackInfo) iterator.next();
            if (track.isPrivate) {
                boolean offline = track.offline;
                id = track.id;
                // Private tracks with a valid offline copy need no stream URL, and each id is
                // requested once.
                if (offline && OfflineStore.isDownloadValid(id) || streamIds.contains(id)) {
                    continue;
                }

                streamIds.add(id);
            }
        }

        // Stream URLs are authorized in batches of 100 ids.
        for (int start = 0; start < streamIds.size(); start += 100) {
            // With 250 ids the loop sends three requests, covering 0-100, 100-200 and 200-250.
            int end = Math.min(start + 100, streamIds.size());
            JSONObject urls = requestJson("/api/cast/authorize", new JSONObject().put("track_ids", new JSONArray(streamIds.subList(start, end))), 45000)
                    .getJSONObject("urls");
            Iterator<String> keys = urls.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                authorizedUrls.put(key, urls.getString(key));
            }
        }

        ArrayList result = new ArrayList();
        Iterator trackIterator = tracks.iterator();

        while (trackIterator.hasNext()) {
            TrackInfo track = (TrackInfo) trackIterator.next();
            boolean offline = track.offline;
            id = track.id;
            String string;
            if (offline && OfflineStore.isDownloadValid(id)) {
                string = Uri.parse("rentavia-offline://track/" + Uri.encode(id)).toString();
                result.add(track.buildMediaItem(string));
            } else {
                // An offline track without a valid download fails the entire call, not just this
                // item.
                if (track.offline) {
                    throw new IOException("This download expired. Connect and renew it.");
                }

                string = "/api/cast/audio/" + Uri.encode(id);
                // Ids with no authorized URL, such as those of non-private tracks, fall back to
                // the plain audio path on the base server.
                String url = authorizedUrls.optString(id, baseUrl + string);
                // getPath decodes, so for id "a b" the encoded "/api/cast/audio/a%20b" matches the
                // raw id; an authorized URL with any other path or host is refused.
                if (!isAllowedUrl(url) || !Uri.parse(url).getPath().equals("/api/cast/audio/" + id)) {
                    throw new IOException("Invalid playback address");
                }

                result.add(track.buildMediaItem(url));
            }
        }

        return result;
    }

    /**
     * Sends GET when body is null and POST otherwise, and returns the parsed reply; checked
     * exceptions such as IOException and JSONException escape undeclared through sneakyThrow.
     */
    public static JSONObject requestJson(String path, JSONObject body, int timeoutMs) {
        try {
            HttpURLConnection connection = openConnection(path, body == null ? "GET" : "POST");
            CredentialResultHandler store = installationStore;
            String installationId = null;
            // The session check sends the installation id until the server has recorded it.
            readInstallationId: {
                if (store != null && body == null && path.equals("/api/auth/me")) {
                    synchronized (store) {
                        if (store.value == null) {
                            try {
                                store.value = new String(store.file.readFully(), StandardCharsets.US_ASCII);
                            } catch (FileNotFoundException e) {
                                // A missing file gets a fresh UUID, kept only if persist succeeds;
                                // otherwise value stays null and no header is sent this time.
                                String generated = UUID.randomUUID().toString();
                                if (store.persist(generated)) {
                                    store.value = generated;
                                }
                            } catch (IOException e) {
                                // Any other read failure skips the header but still sends the
                                // request.
                                break readInstallationId;
                            }
                        }
                        if (!"recorded".equals(store.value)) {
                            installationId = store.value;
                        }
                    }
                }
            }

            if (installationId != null) {
                connection.setRequestProperty("X-RentaVia-Installation", installationId);
            }

            // These override openConnection's timeouts: timeoutMs 5000 gives 5000 for both, while
            // 45000 gives a 15000 connect and a 45000 read timeout.
            connection.setConnectTimeout(Math.min(15000, timeoutMs));
            connection.setReadTimeout(timeoutMs);

            try {
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream output = connection.getOutputStream()) {
                        output.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }

                int status = connection.getResponseCode();
                // Cookies are saved before the status check, so error replies still update the
                // cookie store.
                storeCookies(connection);
                if (installationId != null && status == 200 && "1".equals(connection.getHeaderField("X-RentaVia-Installation-Recorded"))) {
                    synchronized (store) {
                        // The marker is written only if the value is still the id that was sent.
                        if (installationId.equals(store.value) && store.persist("recorded")) {
                            store.value = "recorded";
                        }
                    }
                }

                InputStream errorStream;
                if (status >= 400) {
                    errorStream = connection.getErrorStream();
                } else {
                    errorStream = connection.getInputStream();
                }
                // The body is read for error statuses too; a null stream reads as "{}".
                String text = errorStream == null ? "{}" : readBody(errorStream, 8000000);

                if (status < 200 || status >= 300) {
                    if (status == 401) {
                        csrfToken = "";
                        userId = "";
                    }

                    throw new IOException(status == 401 ? "Sign in to continue." : "Request could not be completed (" + status + ").");
                }

                return new JSONObject(text);
            } finally {
                connection.disconnect();
            }
        } catch (Throwable thrown) {
            // Every failure, JSONException and IOException included, leaves through sneakyThrow
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the whole stream and closes it; the limit is checked after each chunk, so a body of
     * exactly limit bytes passes and one byte more fails.
     */
    public static String readBody(InputStream stream, int limit) throws IOException {
        try (InputStream input = stream; ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[8192];
            int total = 0;
            int read;
            while ((read = input.read(chunk)) != -1) {
                total += read;
                if (total > limit) {
                    throw new IOException("Response too large");
                }
                buffer.write(chunk, 0, read);
            }
            return buffer.toString("UTF-8");
        }
    }

    public static void refreshSession() {
        JSONObject response = requestJson("/api/auth/me", null, 45000);
        JSONObject user = response.optJSONObject("user");
        csrfToken = response.optString("csrf_token", "");
        OfflineStore.updateAccount(user);
        // With no user object, userId becomes empty and premium false.
        userId = user != null ? user.optString("id", "") : "";
        premium = user != null && user.optBoolean("is_premium");
    }

    public static void storeCookies(HttpURLConnection connection) {
        // The status line has a null key, hence the check; the name matches in any case and every
        // cookie is stored against baseUrl.
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                for (String cookie : entry.getValue()) {
                    CookieManager.getInstance().setCookie(baseUrl, cookie);
                }
            }
        }
    }

    public static boolean isAllowedUrl(String url) {
        try {
            URI base = URI.create(baseUrl);
            URI target = URI.create(url);
            return Objects.equals(base.getScheme(), target.getScheme())
                    && Objects.equals(base.getHost(), target.getHost())
                    && base.getPort() == target.getPort()
                    && target.getUserInfo() == null;
        } catch (Exception ignored) {
            return false;
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
