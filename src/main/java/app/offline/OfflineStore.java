/*
 * Stores, fetches and checks per-account offline downloads. downloadTrack posts a keystore RSA
 * public key, streams the reply into a .part file, verifies it with readDownload and renames it
 * into place. readDownload checks the header's ECDSA signature against a bundled public key, the
 * payload fields, expiry and exact file length, and can unwrap a 32-byte audio key with the device
 * private key. Premium checks combine ApiClient state, the stored account and premium_until in
 * SharedPreferences, and trustedNow's clock floor. updateAccount and validateDownloads delete
 * files that no longer qualify. The static context must be set before most methods run, since
 * prefs() and getOfflineDir() dereference it.
 */
package app.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.rentavia.app.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfflineStore {
    /**
     * Holds keys of the form "accountId:trackId" while a download runs, so a second downloadTrack
     * call for the same pair fails at once instead of writing in parallel.
     */
    public static final ConcurrentHashMap.KeySetView activeDownloads = ConcurrentHashMap.newKeySet();
    /**
     * isPremiumAccount and trustedNow guard against null, while most other methods dereference it
     * directly.
     */
    public static Context context;

    /**
     * The alias is "rentavia.offline." followed by the 64 hex characters of the SHA-256 of the
     * account id, so the raw id never appears in the keystore.
     */
    public static String keyAlias(String accountId) throws NoSuchAlgorithmException {
        return "rentavia.offline." + toHex(MessageDigest.getInstance("SHA-256").digest(accountId.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Every condition must hold: a context, a non-empty id equal to both ApiClient.userId and the
     * stored account, ApiClient.premium set, and premium_until later than trustedNow. A clock set
     * back makes trustedNow return Long.MAX_VALUE, so the check fails.
     */
    public static boolean isPremiumAccount(String accountId) {
        if (context == null || accountId.isEmpty() || !accountId.equals(ApiClient.userId) || !accountId.equals(prefs().getString("account", "")) || !ApiClient.premium || prefs().getLong("premium_until", 0L) <= trustedNow()) {
            return false;
        }
        return true;
    }

    /**
     * Runs the full header, premium, expiry and length checks without unwrapping the key. Any
     * exception, including an invalid track id from getDownloadFile, yields false.
     */
    public static boolean isDownloadValid(String trackId) {
        try {
            readDownload(getDownloadFile(ApiClient.userId, trackId), false, false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronized so two threads cannot both miss the alias and each generate a key pair for the
     * same account.
     */
    public static synchronized KeyPair getOrCreateKeyPair(String accountId) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null);
        String keyAlias = keyAlias(accountId);
        if (keyStore.containsAlias(keyAlias)) {
            return new KeyPair(keyStore.getCertificate(keyAlias).getPublicKey(), (PrivateKey) keyStore.getKey(keyAlias, null));
        }
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        // Purpose 2 is decryption only. SHA-1 is listed among the digests because readDownload
        // uses SHA-1 for the MGF1 step of OAEP.
        keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(keyAlias, 2).setKeySize(2048).setEncryptionPaddings("OAEPPadding").setDigests("SHA-256", "SHA-1").build());
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * Throws when no one is signed in, which is why the message asks the user to sign in.
     */
    public static File getOfflineDir(String accountId) throws IOException {
        // Only 1 to 128 letters, digits, underscores or hyphens are allowed, so the id cannot
        // contain a path separator or "..".
        if (accountId == null || !accountId.matches("[A-Za-z0-9_-]{1,128}")) {
            throw new IOException("Sign in to use Downloads.");
        }
        File file = new File(new File(context.getNoBackupFilesDir(), "offline"), accountId);
        // An existing directory is reused, and mkdirs creates the offline parent as well on first
        // use.
        if (file.isDirectory() || file.mkdirs()) {
            return file;
        }
        throw new IOException("Device storage is unavailable.");
    }

    public static void downloadTrack(TrackInfo track) {
        try {
            String accountId = ApiClient.userId;
            if (!isPremiumAccount(accountId)) {
                throw new IOException("Premium is required to download music.");
            }
            String downloadKey = accountId + ":" + track.id;
            // The key is added only after the premium check, so a rejected call never leaves an
            // entry behind.
            if (!activeDownloads.add(downloadKey)) {
                throw new IOException("This track is already downloading.");
            }
            File partFile = null;
            HttpURLConnection connection = null;
            try {
                KeyPair keyPair = getOrCreateKeyPair(accountId);
                // Base64 flag 2 is NO_WRAP, keeping the encoded key on one line inside the JSON.
                JSONObject request = new JSONObject().put("track_id", track.id)
                        .put("device_public_key", Base64.encodeToString(keyPair.getPublic().getEncoded(), 2));
                connection = ApiClient.openConnection("/api/offline/download", "POST");
                connection.setReadTimeout(60000);
                connection.setDoOutput(true);
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                int responseCode = connection.getResponseCode();
                ApiClient.storeCookies(connection);
                // 401 asks the user to sign in again, 403 asks for Premium, and any other non-200
                // code is a generic retry message.
                if (responseCode != 200) {
                    throw new IOException(responseCode != 401
                            ? responseCode == 403 ? "A valid Premium account is required."
                            : "Download unavailable. Please try again." : "Sign in again to download music.");
                }
                // The content type must match this exact string, so a value with extra parameters
                // is also rejected.
                if (!"application/vnd.rentavia.offline".equals(connection.getContentType())) {
                    throw new IOException("Invalid download response.");
                }
                File targetFile = getDownloadFile(accountId, track.id);
                // The random UUID keeps concurrent or leftover partial files from colliding.
                // Creating it beside the target lets renameTo stay within one directory.
                partFile = new File(targetFile.getParentFile(), track.id + "." + UUID.randomUUID() + ".part");
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[65536];
                    long total = 0L;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Premium is rechecked after every read, so signing out or losing Premium
                        // mid-download aborts it.
                        if (!isPremiumAccount(accountId)) {
                            throw new IOException("Your account changed. Download cancelled.");
                        }
                        // The limit below is 4 length bytes + 32768 header bytes + 268435456
                        // payload bytes + 4096 chunks × 16 tag bytes = 268533764.
                        total += read;
                        // Largest valid file: maximum header, maximum payload and one tag per chunk.
                        if (total > 268533764L) {
                            throw new IOException("Download exceeds the size limit.");
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The data is forced to storage before verification and rename.
                    fileOutputStream.getFD().sync();
                }
                // With unwrapKey set, verification also proves that this device's private key can
                // recover the audio key.
                OfflineEntry download = readDownload(partFile, false, true);
                if (!download.trackId.equals(track.id) || !download.ownerId.equals(accountId)) {
                    throw new IOException("The download does not match this track.");
                }
                // The unwrapped key is only needed as proof and is zeroed at once.
                Arrays.fill(download.key, (byte) 0);
                if (!partFile.renameTo(targetFile)) {
                    throw new IOException("Could not save the download.");
                }
            } catch (Throwable t) {
                // On any failure the download key is released, the partial file is removed and the
                // connection is closed before the original throwable propagates.
                activeDownloads.remove(downloadKey);
                if (partFile != null) {
                    partFile.delete();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                throw t;
            }
            // The success path releases the same key and closes the connection, since the catch
            // block above runs only on failure.
            activeDownloads.remove(downloadKey);
            connection.disconnect();
        } catch (Throwable t) {
            // rethrow lets checked exceptions such as IOException escape unchanged, even though
            // the method declares none.
            throw rethrow(t);
        }
    }

    /**
     * Both ids are validated, so the result is always <offline
     * dir>/<accountId>/<trackId>.rentavia, or an exception is thrown.
     */
    public static File getDownloadFile(String accountId, String trackId) {
        try {
            if (trackId == null || !trackId.matches("[A-Za-z0-9_-]{1,128}")) {
                throw new IOException("Invalid track.");
            }
            return new File(getOfflineDir(accountId), trackId + ".rentavia");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Masking with 255 turns a negative byte into 0–255, so byte -1 becomes "ff" rather
            // than a sign-extended value.
            sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(bytes[i] & 255)));
        }
        return sb.toString();
    }

    /**
     * Reads and verifies the signed header of a downloaded file. The audio key is only
     * unwrapped with the device key when {@code unwrapKey} is set.
     */
    public static OfflineEntry readDownload(File file, boolean allowExpired, boolean unwrapKey) {
        try {
            DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
            long headerLength;
            JSONObject payload;
            try {
                // The file starts with a 4-byte big-endian header length, which must be 1 to
                // 32768.
                int headerSize = dataInputStream.readInt();
                if (headerSize < 1 || headerSize > 32768) {
                    throw new IOException("Invalid download header.");
                }
                byte[] headerBytes = new byte[headerSize];
                dataInputStream.readFully(headerBytes);
                // headerLength counts the 4 length bytes plus the header, marking where the
                // encrypted data starts.
                headerLength = 4 + headerSize;
                JSONObject header = new JSONObject(new String(headerBytes, StandardCharsets.UTF_8));
                byte[] payloadBytes = Base64.decode(header.getString("payload"), 0);
                byte[] signatureBytes = Base64.decode(header.getString("signature"), 0);
                // Each call re-reads the bundled key resource and closes it on both the success
                // and failure paths.
                InputStream keyStream = context.getResources().openRawResource(R.raw.catalog_public_key);
                byte[] publicKeyBytes;
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = keyStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    publicKeyBytes = byteArrayOutputStream.toByteArray();
                } catch (Throwable t) {
                    if (keyStream != null) {
                        try {
                            keyStream.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                    }
                    throw t;
                }
                keyStream.close();
                // The signature covers only the payload bytes. The header JSON wrapper is not
                // signed.
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKeyBytes)));
                signature.update(payloadBytes);
                if (!signature.verify(signatureBytes)) {
                    throw new IOException("Download signature is invalid.");
                }
                payload = new JSONObject(new String(payloadBytes, StandardCharsets.UTF_8));
            } catch (Throwable t) {
                try {
                    dataInputStream.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            dataInputStream.close();
            // The owner named in the signed payload must pass isPremiumAccount, so a file made for
            // another account, or opened after Premium lapses, is rejected.
            if (payload.getInt("version") != 1 || payload.getInt("chunk_size") != 65536 || !isPremiumAccount(payload.getString("owner_id"))) {
                throw new IOException("Sign in with the Premium account that downloaded this track.");
            }
            long size = payload.getLong("size");
            // expires_at is in seconds and is converted to milliseconds to compare with
            // trustedNow.
            long expiresAt = payload.getLong("expires_at") * 1000;
            // A payload over 256 MiB, a malformed track id or a nonce prefix that is not 8 bytes
            // is rejected. A Base64 decode error is caught below and rethrown.
            if (size <= 0 || size > 268435456 || !payload.getString("track_id").matches("[A-Za-z0-9_-]{1,128}") || Base64.decode(payload.getString("nonce_prefix"), 0).length != 8) {
                throw new IOException("Invalid download.");
            }
            // listDownloads passes allowExpired so that expired files can still be listed and
            // marked expired.
            if (!allowExpired && expiresAt <= trustedNow()) {
                throw new IOException("This download expired. Connect and renew it.");
            }
            // For example, size 100000 with a 500-byte header gives headerLength 504 and (100000 +
            // 65535) / 65536 = 2 chunks, so the file must be exactly 100000 + 504 + 32 = 100536
            // bytes.
            long dataEnd = size + headerLength;
            // Each 64 KiB chunk carries a 16-byte authentication tag.
            if (file.length() != ((((size + 65535) / 65536) * 16) + dataEnd)) {
                throw new IOException("The download is incomplete.");
            }
            byte[] audioKey = null;
            if (unwrapKey) {
                // device_key_id must equal the hex SHA-256 of this device's encoded public key, so
                // a file fetched by another device stops here before decryption.
                KeyPair keyPair = getOrCreateKeyPair(payload.getString("owner_id"));
                if (!toHex(MessageDigest.getInstance("SHA-256").digest(keyPair.getPublic().getEncoded())).equals(payload.getString("device_key_id"))) {
                    throw new IOException("This download belongs to another device.");
                }
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                // Mode 2 is DECRYPT_MODE. The explicit spec sets SHA-256 for OAEP and SHA-1 for
                // MGF1.
                cipher.init(2, keyPair.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
                audioKey = cipher.doFinal(Base64.decode(payload.getString("wrapped_key"), 0));
                if (audioKey.length != 32) {
                    throw new IOException("Invalid audio key.");
                }
            }
            return new OfflineEntry(file, payload, headerLength, audioKey);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Current time that never falls behind the stored clock floor; a clock set back by more
     * than five minutes yields {@link Long#MAX_VALUE} so that downloads count as expired.
     */
    public static long trustedNow() {
        long currentTimeMillis = System.currentTimeMillis();
        long clockFloor = context != null ? prefs().getLong("clock_floor", 0L) : 0L;
        // With a floor of 1000000, a current time of 600000 gives 900000 < 1000000, so
        // Long.MAX_VALUE is returned and every expiry check fails.
        if (300000 + currentTimeMillis < clockFloor) {
            return Long.MAX_VALUE;
        }
        // The floor only moves forward, and only by steps of more than 60000 ms, which limits
        // preference writes.
        if (context != null && currentTimeMillis - clockFloor > 60000) {
            prefs().edit().putLong("clock_floor", currentTimeMillis).apply();
        }
        // Small backward drift is absorbed: now 960000 with floor 1000000 returns 1000000. Without
        // a context the floor is 0 and the plain clock is returned.
        return Math.max(currentTimeMillis, clockFloor);
    }

    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("protected_downloads", 0);
    }

    /**
     * Returns an empty list when the current user is not Premium or the directory cannot be read.
     */
    public static ArrayList listDownloads() {
        ArrayList downloads = new ArrayList();
        if (!isPremiumAccount(ApiClient.userId)) {
            return downloads;
        }
        try {
            File[] files = getOfflineDir(ApiClient.userId).listFiles(new SuffixFilter(1));
            if (files == null) {
                return downloads;
            }
            for (File file : files) {
                try {
                    // Expired files are still included and flagged through offline_expired. Files
                    // that fail any other check are skipped silently.
                    OfflineEntry download = readDownload(file, true, false);
                    JSONObject meta = download.meta;
                    // The modified time is converted from milliseconds to seconds.
                    downloads.add(new TrackInfo(new JSONObject().put("id", download.trackId).put("name", meta.getString("title")).put("artist", meta.optString("artist")).put("genre", meta.optString("genre")).put("duration", meta.optDouble("duration", 0)).put("mime", meta.getString("mime")).put("modified", file.lastModified() / 1000).put("offline", true).put("offline_expired", download.expiresAt <= trustedNow())));
                } catch (Exception e) {
                }
            }
            return downloads;
        } catch (Exception e) {
            return downloads;
        }
    }

    /**
     * Synchronized so that concurrent account updates do not interleave the cleanup and preference
     * writes.
     */
    public static synchronized void updateAccount(JSONObject account) {
        String accountId;
        boolean premium;
        if (context == null) {
            return;
        }
        String previousAccountId = prefs().getString("account", "");
        if (account == null) {
            accountId = "";
        } else {
            accountId = account.optString("id", "");
        }
        if (account != null && account.optBoolean("is_premium")) {
            premium = true;
        } else {
            premium = false;
        }
        long premiumUntil = 0;
        if (account != null) {
            try {
                if (!account.isNull("premium_until")) {
                    // Trim fractional seconds to milliseconds so SimpleDateFormat can parse them.
                    String premiumUntilText = account.getString("premium_until").replaceAll("([.][0-9]{3})[0-9]+", "$1");
                    // The pattern with milliseconds is used only when a fraction remains after
                    // trimming, for example ".123456" becomes ".123".
                    SimpleDateFormat format = new SimpleDateFormat(premiumUntilText.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
                    format.setLenient(false);
                    // Non-lenient parsing rejects out-of-range fields. Any parse failure leaves
                    // premiumUntil at 0, which counts as not Premium.
                    premiumUntil = format.parse(premiumUntilText).getTime();
                }
            } catch (Exception e) {
            }
        }
        if (!previousAccountId.equals(accountId)) {
            // The counter is bumped only when the account id changes.
            ApiClient.state++;
        }
        // The previous account's files and key are removed when the account changes or Premium is
        // lost, even if the id stays the same. Failures here are ignored.
        if ((!previousAccountId.equals(accountId) || !premium) && !previousAccountId.isEmpty()) {
            try {
                File[] files = getOfflineDir(previousAccountId).listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry(keyAlias(previousAccountId));
            } catch (Exception e) {
            }
        }
        // The new account is always stored, including the empty account on sign-out.
        prefs().edit().putString("account", accountId).putBoolean("premium", premium).putLong("premium_until", premiumUntil).apply();
        ApiClient.userId = accountId;
        // Premium needs both the server flag and an end time later than trustedNow.
        ApiClient.premium = premium && premiumUntil > trustedNow();
    }

    /** Asks the server, in batches of 100, which downloads are still allowed and deletes the rest. */
    public static void validateDownloads() throws JSONException {
        ArrayList downloads = listDownloads();
        int next;
        for (int start = 0; start < downloads.size(); start = next) {
            next = start + 100;
            // With 250 downloads the batches are 0–99, 100–199 and 200–249, so three requests are
            // made.
            List batch = downloads.subList(start, Math.min(next, downloads.size()));
            JSONArray trackIds = new JSONArray();
            for (TrackInfo track : (List<TrackInfo>) batch) {
                trackIds.put(track.id);
            }
            String accountId = ApiClient.userId;
            JSONObject response = ApiClient.requestJson("/api/offline/validate", new JSONObject().put("track_ids", trackIds), 45000);
            // If the signed-in account changed during the request, the loop stops without deleting
            // anything.
            if (!accountId.equals(ApiClient.userId)) {
                return;
            }
            HashSet allowed = new HashSet<>();
            // A reply without an "allowed" array leaves the set empty, so every file in the batch
            // is deleted.
            JSONArray allowedIds = response.optJSONArray("allowed");
            if (allowedIds != null) {
                for (int i = 0; i < allowedIds.length(); i++) {
                    allowed.add(allowedIds.getString(i));
                }
            }
            for (TrackInfo track : (List<TrackInfo>) batch) {
                if (!allowed.contains(track.id)) {
                    String trackId = track.id;
                    try {
                        getDownloadFile(ApiClient.userId, trackId).delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed. The cast
        // is erased at runtime, so the original throwable propagates. The return type lets callers
        // write "throw rethrow(t)".
        throw (T) throwable;
    }
}
