/*
 * Custom-drawn now-playing card for an ExpandablePanel. Each frame clips to a shape rounded at the
 * top, fills the card colour and cross-fades the artwork when it is set. It then overlays a
 * horizontal gradient, draws title and subtitle text of up to two lines each, up to 32 level bars,
 * and a logo that swells with the lowest bars. onSizeChanged builds the clip path, the gradient
 * and the text layouts, and onDraw draws nothing while titleLayout is null. Levels come from
 * ThemeUtils' static arrays, local or TV depending on tvOutput, and are smoothed across frames in
 * barHeights. While playing, or while animations are on and artwork is set, the view redraws
 * itself about every 33 ms.
 */
package app.offline;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.rentavia.app.RentaViaActivity;

public final class NowPlayingView extends View
{
    public final ExpandablePanel panel;
    public final Paint bitmapPaint;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final RectF bounds;
    public final Path clipPath;
    public final Bitmap logoBitmap;
    /**
     * Smoothed bar heights carried from frame to frame; the array length of 32 sets the number of
     * bars.
     */
    public final float barHeights[];
    /**
     * Reused HSV array: saturation 0.82 and value 1 stay fixed, and only the hue is overwritten
     * for each bar.
     */
    public final float barHsv[];
    /**
     * Read once at construction; below API 26, animations are assumed to be on.
     */
    public final boolean animationsEnabled;
    public Bitmap artwork;
    public Bitmap previousArtwork;
    public String label;
    public String titleText;
    public String subtitleText;
    public StaticLayout titleLayout;
    public StaticLayout subtitleLayout;
    public LinearGradient progressGradient;
    public long animStartTime;
    public boolean playing;
    public boolean tvOutput;

    public NowPlayingView(ExpandablePanel expandablePanel, RentaViaActivity rentaViaActivity)
    {
        super(rentaViaActivity);
        barHeights = new float[32];
        barHsv = (new float[] {
            0.0F, 0.82F, 1.0F
        });
        titleText = "";
        subtitleText = "";
        // Flag 3 turns on anti-aliasing and bitmap filtering; flag 1 on the text paints turns on
        // anti-aliasing.
        bitmapPaint = new Paint(3);
        titlePaint = new TextPaint(1);
        subtitlePaint = new TextPaint(1);
        bounds = new RectF();
        clipPath = new Path();
        panel = expandablePanel;
        boolean enabled;
        if (Build.VERSION.SDK_INT < 26)
        {
            enabled = true;
        } else
        {
            enabled = ValueAnimator.areAnimatorsEnabled();
        }
        animationsEnabled = enabled;
        logoBitmap = BitmapFactory.decodeResource(getResources(), 2131231365);
        setId(2131296653);
        // 2 marks this view as not important for accessibility.
        setImportantForAccessibility(2);
        titlePaint.setColor(-1);
        titlePaint.setTypeface(Typeface.create("sans-serif", 1));
        subtitlePaint.setColor(expandablePanel.accentColor);
        subtitlePaint.setTypeface(Typeface.create("sans-serif-medium", 0));
    }

    // Draws the bitmap center-cropped with a slow zoom and horizontal drift.
    public final void drawScaledBitmap(Canvas canvas, Bitmap bitmap, float width, float height, long now, int alpha)
    {
        float scale;
        float drawnWidth;
        float drawnHeight;
        float wave;
        RectF rectf;
        if (animationsEnabled)
        {
            // The sine period is 2π·2800 ms, about 17.6 s, and wave stays between -1 and 1.
            wave = (float)Math.sin((double)now / 2800D);
        } else
        {
            wave = 0.0F;
        }
        scale = 1.045F + wave * 0.015F;
        // The larger ratio makes the bitmap cover the whole view. Example: a 500x500 bitmap in a
        // 1000x400 view at wave 0 scales by 1.045·2 = 2.09, giving 1045x1045 at left -22.5 and top
        // -322.5.
        scale *= Math.max(width / (float)bitmap.getWidth(), height / (float)bitmap.getHeight());
        drawnWidth = (float)bitmap.getWidth() * scale;
        drawnHeight = (float)bitmap.getHeight() * scale;
        float left = wave * (0.011F * width) + (width - drawnWidth) / 2.0F;
        float top = (height - drawnHeight) / 2.0F;
        rectf = bounds;
        rectf.set(left, top, drawnWidth + left, top + drawnHeight);
        bitmapPaint.setColor(-1);
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, rectf, bitmapPaint);
        // Alpha is reset because bitmapPaint is also used for the gradient, the bars and the logo.
        bitmapPaint.setAlpha(255);
    }

    public final void buildLayouts(int width, int height)
    {
        // Zero or negative sizes keep the previous layouts.
        if (width <= 0 || height <= 0)
        {
            return;
        } else
        {
            int textWidth = (int)((float)width * 0.45F);
            // Text size is capped by the view's height: at height 300 and density 2, the title
            // gets min(33.3, 48) = 33.3px.
            titlePaint.setTextSize(Math.min((float)height * 0.111F, panel.dp(24)));
            subtitlePaint.setTextSize(Math.min((float)height * 0.073F, panel.dp(16)));
            // The layouts copy titleText and subtitleText as they are now, so new text appears
            // only after buildLayouts runs again. Text wraps at 45% of the width and is cut with
            // an ellipsis after two lines.
            titleLayout = StaticLayout.Builder.obtain(titleText, 0, titleText.length(), titlePaint, textWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(2).build();
            subtitleLayout = StaticLayout.Builder.obtain(subtitleText, 0, subtitleText.length(), subtitlePaint, textWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(2).build();
            return;
        }
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0.0F || height <= 0.0F || titleLayout == null)
        {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(RentaViaActivity.C_CARD);
        if (artwork != null)
        {
            // Cross-fade from the previous artwork to the current one
            float fade = 1.0F;
            if (animationsEnabled)
            {
                float elapsed = (float)(now - animStartTime);
                // The fade grows linearly over 1600 ms from animStartTime. Without animations it
                // is 1 at once, so the previous artwork is dropped immediately.
                fade = Math.min(1.0F, elapsed / 1600F);
            }
            if (fade >= 1.0F)
            {
                previousArtwork = null;
            }
            if (previousArtwork != null)
            {
                drawScaledBitmap(canvas, previousArtwork, width, height, now, 255);
            }
            // Smoothstep easing for the alpha: fade 0.5 gives 0.25·2 = 0.5, or alpha 128; fade
            // 0.25 gives 0.0625·2.5 ≈ 0.156, or alpha 40.
            drawScaledBitmap(canvas, artwork, width, height, now, Math.round(255F * fade * fade * (3F - 2.0F * fade)));
        }
        bitmapPaint.setShader(progressGradient);
        canvas.drawRect(0.0F, 0.0F, width, height, bitmapPaint);
        bitmapPaint.setShader(null);
        canvas.save();
        float margin = 0.045F * width;
        // Text starts at 4.5% of the width and 11% of the height; the subtitle sits below the
        // title with a gap of 2.5% of the height.
        canvas.translate(margin, 0.11F * height);
        titleLayout.draw(canvas);
        canvas.translate(0.0F, titleLayout.getHeight() + 0.025F * height);
        subtitleLayout.draw(canvas);
        canvas.restore();
        long updated;
        if (tvOutput)
        {
            updated = ThemeUtils.tvLevelsNanos;
        } else
        {
            updated = ThemeUtils.localLevelsNanos;
        }
        // Levels older than two seconds count as silence
        float levels[];
        if (System.nanoTime() - updated > 2000000000L)
        {
            levels = new float[32];
        } else
        if (tvOutput)
        {
            levels = ThemeUtils.tvLevels;
        } else
        {
            levels = ThemeUtils.localLevels;
        }
        float slotWidth = (width * 0.43F) / (float)barHeights.length;
        float baseline = 0.94F * height;
        float peak = 0.0F;
        for (int bar = 0; bar < barHeights.length; bar++)
        {
            float level;
            if (playing && bar < levels.length)
            {
                // Levels are clamped to the range 0 to 1, and bars beyond the levels array read as
                // 0.
                level = Math.max(0.0F, levels[bar]);
                level = Math.min(1.0F, level);
            } else
            {
                level = 0.0F;
            }
            if (playing)
            {
                float previous = barHeights[bar];
                // Each frame moves a bar 35% of the way toward its target: from 0.2 toward 1 it
                // becomes 0.48.
                level = (level - previous) * 0.35F + previous;
            } else
            {
                // When not playing, bars drop to 0 at once, with no smoothing.
                level = 0.0F;
            }
            barHeights[bar] = level;
            if (bar < 10)
            {
                // Only the first 10 bars feed the peak that drives the logo size.
                peak = Math.max(peak, level);
            }
            if (barHeights[bar] <= 0.0F)
            {
                continue;
            }
            float position = bar;
            float hueOffset = (position * 360F) / (float)barHeights.length;
            // The hue advances 0.0225° per ms, a full turn every 16 s, and each bar is offset by
            // 360/32 = 11.25°.
            barHsv[0] = ((float)(now % 16000L) * 0.0225F + hueOffset) % 360F;
            bitmapPaint.setColor(Color.HSVToColor(barHsv));
            float left = position * slotWidth + margin;
            // Bars fill 76% of their slot, the slots span 43% of the width from the text margin,
            // and a level of 1 rises 14% of the height above a baseline at 94%.
            canvas.drawRect(left, baseline - barHeights[bar] * height * 0.14F, 0.76F * slotWidth + left, baseline, bitmapPaint);
        }

        // Logo pulses with the level of the lowest bars
        float logoHeight = 0.24F * height;
        if (animationsEnabled)
        {
            // At a peak of 1 the logo grows 9%; its width follows the bitmap's aspect ratio.
            logoHeight *= peak * 0.09F + 1.0F;
        }
        float logoWidth = (float)logoBitmap.getWidth() * logoHeight / (float)logoBitmap.getHeight();
        float centerX = 0.26F * width;
        float centerY = 0.65F * height;
        bounds.set(centerX - logoWidth / 2.0F, centerY - logoHeight / 2.0F, centerX + logoWidth / 2.0F, centerY + logoHeight / 2.0F);
        bitmapPaint.setColor(-1);
        canvas.drawBitmap(logoBitmap, null, bounds, bitmapPaint);
        // Restores to the count saved before clipping, undoing both the clip and the inner save.
        canvas.restoreToCount(saveCount);
        if (isShown() && getWindowVisibility() == 0 && (playing || animationsEnabled && artwork != null))
        {
            // About 30 frames per second; the loop stops once the view is hidden or its window is
            // not visible.
            postInvalidateDelayed(33L);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        if (width <= 0 || height <= 0)
        {
            return;
        } else
        {
            float radius = panel.dp(12);
            clipPath.reset();
            Path path = clipPath;
            float right = width;
            float bottom = height;
            // Only the top corners are rounded
            float radii[] = new float[8];
            // The first four radii are the x and y of the top-left and top-right corners.
            radii[0] = radius;
            radii[1] = radius;
            radii[2] = radius;
            radii[3] = radius;
            path.addRoundRect(0.0F, 0.0F, right, bottom, radii, Path.Direction.CW);
            // Rebuilt on each size change because the gradient spans the full width; its colour
            // stops sit at 0, 42% and 75%, and colours are clamped beyond them.
            progressGradient = new LinearGradient(0.0F, 0.0F, right, 0.0F, new int[] {
                -569833456, -1794570224, 269027344
            }, new float[] {
                0.0F, 0.42F, 0.75F
            }, Shader.TileMode.CLAMP);
            // Text layouts depend on the view size, so they are rebuilt here too.
            buildLayouts(width, height);
            return;
        }
    }
}
