/*
 * Draws an animated card: a themed gradient background clipped to rounded corners, a faint grid, a
 * ringed orb, a logo with a title, and a row of 32 bars. The bar heights follow level arrays held
 * in Formatting. onSizeChanged must run before onDraw so the gradients exist. Each onDraw moves
 * every bar one easing step toward its target and reschedules itself about every 33 ms, for as
 * long as the view is visible and either active or still settling. The active and playing fields
 * are set from outside: active decides whether bars rise at all, and playing picks which level
 * source they follow.
 */
package app.music.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

public final class AudioVisualizerView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    /**
     * Smoothed bar heights from 0 to 1, kept between frames. The array length sets both the bar
     * count and the horizontal step.
     */
    public final float[] levels = new float[32];
    public final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    /**
     * Decoded once at construction and reused on every frame.
     */
    public final Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sol_logo_mark);
    public LinearGradient linearGradient;
    public RadialGradient radialGradient;
    public boolean active = false;
    public boolean playing = false;

    public AudioVisualizerView(RentaViaActivity owner) {
        super(owner);
        setContentDescription("Sol Music AI audio visualizer");
    }

    /**
     * Both gradients depend on width and height, and the theme is only read when they are rebuilt
     * here.
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Rebuild the theme gradients for the new size.
        linearGradient = new LinearGradient(0, 0, width, height, Formatting.isModernTheme(getContext())
                ? new int[]{0xFF141020, 0xFF181128, 0xFF080B12}
                : new int[]{0xFF101B14, 0xFF192C1E, 0xFF080F0C}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        radialGradient = new RadialGradient(width * 0.85f, height * 0.22f, width * 0.7f,
                Formatting.isModernTheme(getContext()) ? new int[]{0x555D3BCF, 0x005D3BCF} : new int[]{0x5595E35B, 0x0095E35B},
                null, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth(), height = getHeight();

        // Before layout the size can be zero; skipping then avoids a zero scale and empty drawing.
        if (width <= 0 || height <= 0) return;

        // All coordinates are laid out for a 640-unit-wide design. For example, a 320 px wide view
        // gives scale 0.5, so the corner radius becomes 10 px.
        float scale = width / 640f;

        bounds.set(0, 0, width, height);

        paint.setStyle(Paint.Style.FILL); paint.setShader(linearGradient);

        canvas.drawRoundRect(bounds, 20f * scale, 20f * scale, paint);

        paint.setShader(null);

        // The save count lets restoreToCount undo the rounded clip after the bars. Everything
        // drawn in between, including the orb that overflows the card, is cut to the corners.
        int layer = canvas.save();

        Path clipPath = new Path();

        clipPath.addRoundRect(bounds, 20f * scale, 20f * scale, Path.Direction.CW);

        canvas.clipPath(clipPath);

        paint.setShader(radialGradient);

        canvas.drawRect(bounds, paint);

        paint.setShader(null);

        paint.setColor(0x0CD0F991);

        paint.setStrokeWidth(scale);

        // Lines run every 80 units starting at 40. That gives 8 vertical lines (40 to 600) and 4
        // horizontal ones (40 to 280), both positioned with the width-based scale.
        for (int i = 40; i < 640; i += 80) canvas.drawLine(i * scale, 0, i * scale, height, paint);
        for (int i = 40; i < 360; i += 80) canvas.drawLine(0, i * scale, width, i * scale, paint);

        float orbX = width * 0.97f;

        float orbY = height * 0.41f;

        // The radius exceeds the distance to the right edge, so the orb is partly cut off by the
        // clip.
        float orbRadius = height * 0.67f;

        paint.setColor(0xFF09110E);

        canvas.drawCircle(orbX, orbY, orbRadius, paint);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(0x44709767);

        // Nine rings span from 0.53 to 0.906 of the orb radius, in steps of 0.047.
        for (int ring = 0; ring < 9; ring++) canvas.drawCircle(orbX, orbY, orbRadius * (0.53f + ring * 0.047f), paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Formatting.isModernTheme(getContext()) ? 0xFFA17CF5 : 0xFFB4DC82);

        canvas.drawCircle(orbX, orbY, orbRadius * 0.42f, paint);

        paint.setColor(0xFF112119);

        canvas.drawCircle(orbX, orbY, orbRadius * 0.075f, paint);

        paint.setStyle(Paint.Style.FILL); paint.setColor(Color.WHITE);

        paint.setFilterBitmap(true);

        canvas.drawBitmap(logoBitmap, null, new RectF(27f * scale, 30f * scale, 69f * scale, 72f * scale), paint);

        paint.setTypeface(typeface);

        paint.setTextSize(32f * scale);

        canvas.drawText("Sol Music AI", 80f * scale, 63f * scale, paint);

        paint.setColor(0x35D0F991);

        canvas.drawRect(28f * scale, 85f * scale, width - 28f * scale, 86f * scale, paint);

        float[] source = playing ? Formatting.playingLevels : Formatting.idleLevels;

        // Fall back to silence once the source timestamp is more than two seconds old.
        long modeAge = System.nanoTime() - (playing ? Formatting.playingSince : Formatting.idleSince);

        if (modeAge > 2_000_000_000L) source = new float[32];

        float base = height - 30f * scale;

        float maxHeight = height * 0.43f;

        // Each bar gets an equal slot between the 29-unit margins, and the bar itself fills 65% of
        // the slot. For a 640 px width, (640 - 58) / 32 ≈ 18.2 px per slot.
        float step = (width - 58f * scale) / levels.length;

        // Phase grows by 1 every 16 seconds, which shifts the colour pattern through one full
        // cycle.
        double phase = SystemClock.uptimeMillis() / 16000.0;

        for (int index = 0; index < levels.length; index++) {
            // Ease each bar toward its target level, rising faster than it falls.
            float target = active && index < source.length ? Math.max(0f, Math.min(1f, source[index])) : 0f;

            // Rising uses 34% of the gap per frame and falling uses 12%. From 0 toward 1 a bar
            // reaches 0.34 after one frame; from 1 toward 0 it reaches 0.88.
            levels[index] += (target - levels[index]) * (target > levels[index] ? 0.34f : 0.12f);

            // Three cosines offset by a third of a turn give each channel a value from 0 to 255.
            // This spreads a hue wheel across the 32 bars.
            double angle = ((double) index / levels.length + phase) * Math.PI * 2;

            int red = (int) ((0.5 + 0.5 * Math.cos(angle)) * 255);
            int green = (int) ((0.5 + 0.5 * Math.cos(angle - Math.PI * 2 / 3)) * 255);
            int blue = (int) ((0.5 + 0.5 * Math.cos(angle - Math.PI * 4 / 3)) * 255);

            paint.setColor(Color.rgb(red, green, blue));

            float barWidth = 2f * scale;

            // The height never drops below the bar width, so silent bars still show as small
            // marks.
            float barHeight = Math.max(barWidth, levels[index] * maxHeight);

            float left = 29f * scale + index * step;

            // Three passes per bar: a faint padded backing, the solid bar, and a dim reflection
            // below the base at 13% of the bar height.
            paint.setAlpha(40);

            canvas.drawRoundRect(left - barWidth, base - barHeight - 3f * scale,
                    left + step * 0.65f + barWidth, base + 3f * scale, 3f * scale, 3f * scale, paint);

            paint.setAlpha(235);

            canvas.drawRoundRect(left, base - barHeight, left + step * 0.65f, base, barWidth, barWidth, paint);

            paint.setAlpha(25);

            canvas.drawRoundRect(left, base + 5f * scale, left + step * 0.65f, base + 5f * scale + barHeight * 0.13f, barWidth, barWidth, paint);

            paint.setAlpha(255);
        }

        canvas.restoreToCount(layer);

        // Redraws are only scheduled while the view is on screen. When inactive, they continue
        // until every level is at most 0.005, after which drawing stops until something else
        // invalidates the view.
        if (isShown() && getWindowVisibility() == VISIBLE) {
            if (active) postInvalidateDelayed(33);
            else for (float level : levels) if (level > 0.005f) {
                postInvalidateDelayed(33);
                break;
            }
        }
    }
}
