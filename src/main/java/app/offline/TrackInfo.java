/*
 * Parses one track's JSON into display fields with fallbacks, a MIME type and a normalized search
 * string. It can then turn the track into a media item for a given playback URL, with extras taken
 * from those fields.
 */
package app.offline;

import android.net.Uri;
import android.os.Bundle;

import app.media.ClippingConfigurationBuilder;
import app.media.ClippingProperties;
import app.media.DrmConfiguration;
import app.media.DrmConfigurationBuilder;
import app.media.LiveConfiguration;
import app.media.LiveConfigurationBuilder;
import app.media.MediaMetadataBuilder;
import app.media.RequestMetadata;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class TrackInfo {
    public final String id;
    public final String title;
    public final String artist;
    public final String genre;
    public final String subgenre;
    public final String mimeType;
    public final String searchText;

    public final boolean offline;
    public final boolean offlineExpired;
    public final boolean mine;
    public final boolean isPrivate;
    public final double durationSeconds;
    public final long modifiedTime;

    public TrackInfo(JSONObject json) {
        id = json.optString("id");
        // The fallbacks apply only when a key is absent: a present but empty name stays empty.
        title = json.optString("name", json.optString("filename", "Untitled"));
        String artistValue = json.optString("artist");
        // Whitespace-only values count as blank, but a non-blank value is stored untrimmed.
        artist = artistValue.trim().isEmpty() ? "Unknown artist" : artistValue;
        String genreValue = json.optString("genre");
        genre = genreValue.trim().isEmpty() ? "Uncategorized" : genreValue;
        subgenre = json.optString("subgenre", "");
        offline = json.optBoolean("offline");
        offlineExpired = json.optBoolean("offline_expired");
        mine = json.optBoolean("is_mine");
        json.optBoolean("claimed");
        isPrivate = json.optBoolean("private");
        durationSeconds = json.optDouble("duration", 0);
        modifiedTime = json.optLong("modified", 0);
        // An explicit mime key wins; otherwise the type is guessed from the lower-cased filename
        // extension. E.g. "Song.FLAC" gives audio/flac, and an unknown or missing extension gives
        // audio/mpeg.
        String filename = json.optString("filename", "").toLowerCase(Locale.ROOT);
        mimeType = json.has("mime") ? json.optString("mime")
                : filename.endsWith(".flac") ? "audio/flac"
                : filename.endsWith(".wav") ? "audio/wav"
                : filename.endsWith(".ogg") || filename.endsWith(".opus") ? "audio/ogg"
                : filename.endsWith(".m4a") ? "audio/mp4"
                : filename.endsWith(".aac") ? "audio/aac"
                : "audio/mpeg";
        // Placeholders such as "Unknown artist" also end up in the search text.
        searchText = normalizeSearchText(title + " " + artist + " " + genre);
    }

    /**
     * Folds text for matching: accents are stripped by decomposing and dropping combining marks,
     * case is lowered, each run of non-letter, non-digit characters becomes one space, and a few
     * genre spellings are unified. E.g. "HipHop Eletrônica!" becomes "hip hop electronic".
     */
    public static String normalizeSearchText(String value) {
        String normalized = java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(java.util.Locale.ROOT)
                .replaceAll("[^\\p{L}\\p{N}]+", " ")
                .replaceAll("\\bhiphop\\b", "hip hop")
                .replaceAll("\\b(?:eletronic|eletronica|electronica)\\b", "electronic")
                .trim();
        return normalized;
    }

    /**
     * The offline extra comes from the playback URL's offline prefix, not from the parsed offline
     * field.
     */
    public final s0.K_2 buildMediaItem(String playbackUrl) {
        Bundle extras = new Bundle();
        extras.putBoolean("private", isPrivate);
        extras.putString("subgenre", subgenre);
        extras.putBoolean("offline", playbackUrl.startsWith("rentavia-offline:"));
        // -9223372036854775807 marks an unknown duration
        extras.putLong("duration_ms", durationSeconds > 0 ? (long) (durationSeconds * 1000.0) : -9223372036854775807L);
        ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
        DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
        List streamKeys = Collections.emptyList();
        ImmutableList subtitles = ImmutableList.of();
        LiveConfigurationBuilder live = new LiveConfigurationBuilder();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        Uri uri = Uri.parse(playbackUrl);
        MediaMetadataBuilder metadata = new MediaMetadataBuilder();
        metadata.title = title;
        metadata.artist = artist;
        // The album title is the same for every track, and every item gets media type 1.
        metadata.albumTitle = "Example Tunes";
        metadata.genre = genre;
        metadata.mediaType = 1;
        metadata.extras = extras;
        s0.N_2 mediaMetadata = new s0.N_2(metadata);
        x2.a_2.u(drm.licenseUri == null || drm.scheme != null);
        s0.F_2 localConfiguration;
        if (uri != null) {
            // DRM settings are attached only when the builder has a scheme set; stream keys and
            // subtitles stay empty.
            DrmConfiguration drmConfiguration = drm.scheme != null ? new DrmConfiguration(drm) : null;
            localConfiguration = new s0.F_2(uri, mimeType, drmConfiguration, null, streamKeys, null, subtitles, -9223372036854775807L);
        } else {
            localConfiguration = null;
        }
        return new s0.K_2(id, new ClippingProperties(clipping), localConfiguration, new LiveConfiguration(live), mediaMetadata, requestMetadata);
    }
}
