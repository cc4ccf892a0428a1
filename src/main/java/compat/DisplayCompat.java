/*
 * Static one-line wrappers over newer platform calls: the main executor, asynchronous handlers,
 * icon resource package, id, type and URI, display cutout safe insets, view configuration values,
 * the first-baseline height of a TextView, locale digit strings and precomputed text parameters.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.concurrent.Executor;

import app.widget.TextMetricsProvider;

/**
 * Platform compatibility helpers.
 */
public abstract class DisplayCompat {
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    /**
     * Messages posted to the returned handler are asynchronous, so synchronization barriers do not
     * hold them back.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * The icon arrives as Object and is cast to Icon, so any other type throws ClassCastException;
     * the platform allows the resource package and id only for resource icons.
     */
    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getIconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    /**
     * The value is scaled for the display density, in pixels.
     */
    public static int getHoverSlop(ViewConfiguration config) {
        return config.getScaledHoverSlop();
    }

    public static boolean showMenuShortcutsWhenKeyboardPresent(ViewConfiguration config) {
        return config.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int firstBaselineToTopHeight) {
        textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    /**
     * The platform allows getUri only for icons created from a URI.
     */
    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    /**
     * Returns the ten strings used for digits zero through nine in the symbols' locale.
     */
    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static PrecomputedText.Params getTextMetricsParams(TextMetricsProvider spannable) {
        return spannable.getTextMetricsParams();
    }
}
