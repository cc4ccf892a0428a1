/*
 * Holds one download's file, its parsed metadata, the file offset where encrypted data begins and
 * the decryption key. The constructor reads each metadata field eagerly, so a missing or mistyped
 * field throws JSONException.
 */
package app.offline;

import android.util.Base64;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineEntry {
    public final File file;
    public final JSONObject meta;
    public final long offset;
    public final byte[] key;
    public final String ownerId;
    public final String trackId;
    public final String packageId;
    public final long size;
    public final long expiresAt;
    public final byte[] noncePrefix;

    public OfflineEntry(File file, JSONObject meta, long offset, byte[] key) throws JSONException {
        this.file = file;
        this.meta = meta;
        this.offset = offset;
        this.key = key;
        this.size = meta.getLong("size");
        // expires_at is stored in seconds and kept here in milliseconds: 5 becomes 5000.
        this.expiresAt = meta.getLong("expires_at") * 1000;
        this.ownerId = meta.getString("owner_id");
        this.trackId = meta.getString("track_id");
        this.packageId = meta.getString("package_id");
        // Flag 0 is Base64.DEFAULT.
        this.noncePrefix = Base64.decode(meta.getString("nonce_prefix"), 0);
    }
}
