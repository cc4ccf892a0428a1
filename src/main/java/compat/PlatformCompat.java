/*
 * Static wrappers over newer platform calls: scaled scroll factors, adaptive bitmap icons,
 * receiver registration with or without the exported flag, starting a foreground service, and
 * setting menu item tooltips, content descriptions, icon tints and shortcuts with modifier keys.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import app.data.OfflineDataSource;

/**
 * Platform compatibility helpers.
 */
public abstract class PlatformCompat {
    public static float getHorizontalScrollFactor(ViewConfiguration config) {
        return config.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration config) {
        return config.getScaledVerticalScrollFactor();
    }

    public static Icon createAdaptiveIcon(Bitmap b) {
        return Icon.createWithAdaptiveBitmap(b);
    }

    public static Intent registerExportedReceiver(Context context, OfflineDataSource receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; a null permission
        // means senders need none, and a null scheduler runs onReceive on the main thread.
        return context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiver(Context context, OfflineDataSource receiver, IntentFilter filter) {
        // Flag 0 passes neither the exported nor the not-exported flag. Both variants return the
        // first sticky intent matching the filter, or null when there is none.
        return context.registerReceiver(receiver, filter, null, null, 0);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // The started service must call startForeground within the platform's time limit, or the
        // platform stops the app.
        context.startForegroundService(intent);
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList iconTintList) {
        menuItem.setIconTintList(iconTintList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode iconTintMode) {
        menuItem.setIconTintMode(iconTintMode);
    }

    /**
     * Modifiers are KeyEvent meta state flags such as META_CTRL_ON.
     */
    public static void setAlphabeticShortcut(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    public static void setNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }
}
