/*
 * Fetches visualizer background names and images from the backend through ApiClient, with each
 * kind cached in its own static LRU cache. DeferredTask first calls fetchBackgroundNames, which
 * returns filtered filenames keyed by genre and subgenre, and then passes one of them to
 * fetchBackgroundImage. That call downloads the image with size limits, checks its dimensions and
 * decodes it smaller. Both caches are shared, process-wide state.
 */
package app.offline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Minimal Visualizer client — backgrounds keyed by genre/subgenre.
 */
public abstract class VisualizerApi {

	/** Accepted filenames: `landscape-` followed by dash-separated lowercase alphanumerics and `.jpg`; anything else is rejected. */
	public static final Pattern landscapeNamePattern = Pattern.compile("landscape-[a-z0-9]+(?:-[a-z0-9]+)*\\.jpg");

	/** Single background worker. */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * The default sizeOf counts entries, so this holds at most 24 genre and subgenre lists.
	 */
	public static final LruCache<String, List<String>> listCache = new LruCache<>(24);
	/** Decoded Visualizer frames; key is the landscape filename, not the full URL. */
	public static final BitmapCache imageCache = new BitmapCache(10 * 1024 * 1024);

	public static List<String> fetchBackgroundNames(String genre, String subgenre) throws IOException, JSONException {
		// Uri.encode keeps characters such as & or = in a genre from splitting the query. The
		// encoded string is also the cache key.
		String query = "genre=" + Uri.encode(genre) + "&subgenre=" + Uri.encode(subgenre);
		List<String> cached = listCache.get(query);
		if (cached != null) return cached;
		HttpURLConnection c = ApiClient.openConnection("/visualizer/backgrounds.json?" + query, "GET");
		c.setConnectTimeout(5000);
		c.setReadTimeout(6000);
		c.setRequestProperty("Accept", "application/json");
		try {
			JSONArray a = new JSONArray(ApiClient.readBody(c.getInputStream(), 64 * 1024));
			ArrayList<String> names = new ArrayList<>();
			// Entries that do not match are skipped silently, for example "../x.jpg" or
			// "landscape-A.jpg". So the returned list can be shorter than the array.
			for (int i = 0; i < a.length(); i++) {
				String name = a.optString(i);
				// Treat backend data as untrusted: no paths or absolute filenames.
				if (!landscapeNamePattern.matcher(name).matches()) continue;
				names.add(name);
			}
			// Empty results are not cached, so the next call asks the server again.
			if (!names.isEmpty()) listCache.put(query, names);
			return names;
		} finally {
			c.disconnect();
		}
	}

	public static Bitmap fetchBackgroundImage(String name) throws IOException {
		Bitmap cached = imageCache.get(name);
		// A hit returns the cached instance itself, without a network call.
		if (cached != null) return cached;
		HttpURLConnection c = ApiClient.openConnection("/visualizer/" + name, "GET");
		c.setConnectTimeout(5000);
		c.setReadTimeout(6000);
		c.setRequestProperty("Accept", "image/jpeg");
		try (InputStream in = c.getInputStream();
			 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				// The check runs before each write, so up to 1,500,000 bytes are accepted. An
				// interrupted worker stops at the next chunk.
				if (Thread.currentThread().isInterrupted() || out.size() + read > 1_500_000)
					throw new IOException("Visualizer image unavailable");
				out.write(buffer, 0, read);
			}
			byte[] bytes = out.toByteArray();
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// Reads only the width and height, without allocating pixels, so bad or huge images
			// are rejected before a full decode.
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
			if (bounds.outWidth <= 0 || bounds.outWidth > 4096
					|| bounds.outHeight <= 0 || bounds.outHeight > 4096)
				throw new IOException("Invalid visualizer image");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves both sides above 1600 wide. For example, 3000x2000 decodes to 1500x1000,
			// which is 3,000,000 bytes at 2 bytes per pixel in RGB_565, against the 10 MiB budget.
			options.inSampleSize = bounds.outWidth > 1600 ? 2 : 1;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			// decodeByteArray returns null for data it cannot decode, and nothing is cached in
			// that case.
			if (decoded == null) throw new IOException("Invalid visualizer image");
			imageCache.put(name, decoded);
			return decoded;
		} finally {
			c.disconnect();
		}
	}
}
