/*
 * Formats display counts and keeps the colour palette in step with the stored appearance
 * preference. A missing "theme" key counts as modern, as does any value other than "classic".
 * applyTheme overwrites the static colours on RentaViaActivity, so colours read after the call
 * follow the stored theme.
 */
package app.offline;

import android.content.Context;

import com.rentavia.app.RentaViaActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class ThemeUtils {
    public volatile static float[] localLevels=new float[32],tvLevels=new float[32];
    public volatile static long localLevelsNanos,tvLevelsNanos;
    // Formats counters as "1.2k", "3.4 Mi", etc.
    // 328 → "328", 200100 → "200.1k", 30500000 → "30.5 Mi", 999999 → "1 Mi".
    public static String formatCount(long value) {
        // Negative counts are clamped, so -5 prints "0".
        value = Math.max(0, value);
        if (value < 1000) return Long.toString(value);
        // The cutoff sits below a million because 999950 divided by 1000 rounds HALF_UP to 1000.0.
        // That would print "1000k", so it switches to the million suffix. Stripping zeros turns
        // 2000 into "2k" rather than "2.0k".
        boolean mega = value >= 999_950;
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(mega ? 1_000_000 : 1_000), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                + (mega ? " Mi" : "k");
    }

    public static boolean isModernTheme(Context context) {
        return !context.getSharedPreferences("appearance", Context.MODE_PRIVATE)
                .getString("theme", "modern")
                .equals("classic");
    }

    public static void applyTheme(BaseActivity activity) {
        boolean modern = isModernTheme(activity);
        RentaViaActivity.C_BG = modern ? 0xFF08080C : 0xFF111312;
        RentaViaActivity.C_CARD = modern ? 0xFF15131F : 0xFF1B211C;
        RentaViaActivity.C_ACCENT = modern ? 0xFFB99AFF : 0xFFD0F991;
        RentaViaActivity.C_TEXT = modern ? 0xFFF5F4FC : 0xFFF3F5EF;
        RentaViaActivity.C_MUTED = modern ? 0xFFA5A1B8 : 0xFFA0AAA1;
    }
}
