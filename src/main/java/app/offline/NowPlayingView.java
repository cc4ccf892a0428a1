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

/**
 * Draws the artwork cross-fade, the title and subtitle, 32 level bars and a logo, all clipped to
 * clipPath. While playing, or while artwork is shown with animations on, it redraws itself every
 * 33 ms.
 */
public final class NowPlayingView extends View
{
    public final ExpandablePanel panel;
    public final Paint bitmapPaint;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final RectF bounds;
    public final Path clipPath;
    public final Bitmap logoBitmap;
    public final float barHeights[];
    public final float barHsv[];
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
        // The length of barHeights sets both the bar count and each bar's slot width. The values
        // persist between frames so the smoothing in onDraw has a previous level to ease from.
        barHeights = new float[32];
        barHsv = (new float[] {
            0.0F, 0.82F, 1.0F
        });
        titleText = "";
        subtitleText = "";
        bitmapPaint = new Paint(3);
        titlePaint = new TextPaint(1);
        subtitlePaint = new TextPaint(1);
        bounds = new RectF();
        clipPath = new Path();
        panel = expandablePanel;
        boolean flag;
        // Before API 26 there is no global animator setting to query, so animations count as
        // enabled.
        if (Build.VERSION.SDK_INT < 26)
        {
            flag = true;
        } else
        {
            flag = ValueAnimator.areAnimatorsEnabled();
        }
        animationsEnabled = flag;
        logoBitmap = BitmapFactory.decodeResource(getResources(), 2131231365);
        setId(2131296653);
        setImportantForAccessibility(2);
        titlePaint.setColor(-1);
        titlePaint.setTypeface(Typeface.create("sans-serif", 1));
        subtitlePaint.setColor(expandablePanel.accentColor);
        subtitlePaint.setTypeface(Typeface.create("sans-serif-medium", 0));
    }

    // Draws the bitmap center-cropped with a slow zoom and horizontal drift.
    public final void drawScaledBitmap(Canvas canvas, Bitmap bitmap, float f, float f1, long l, int i)
    {
        float f2;
        float f3;
        float f4;
        float f5;
        RectF rectf;
        if (animationsEnabled)
        {
            // The zoom and drift share one sine with a period of 2π·2800 ms, about 17.6 s.
            f5 = (float)Math.sin((double)l / 2800D);
        } else
        {
            f5 = 0.0F;
        }
        // Taking the larger of the two ratios makes the bitmap cover the whole view, cropping
        // rather than letterboxing. For a 400×300 bitmap in an 800×400 view, max(2, 1.33) = 2,
        // times 1.045 gives 2.09, so it is drawn at 836×627.
        f2 = 1.045F + f5 * 0.015F;
        f2 *= Math.max(f / (float)bitmap.getWidth(), f1 / (float)bitmap.getHeight());
        f3 = (float)bitmap.getWidth() * f2;
        f4 = (float)bitmap.getHeight() * f2;
        // The scale never drops below 1.03 of cover size, so at least 1.5% of the width overhangs
        // each side. The drift of at most 1.1% therefore never exposes an edge.
        f5 = f5 * (0.011F * f) + (f - f3) / 2.0F;
        f2 = (f1 - f4) / 2.0F;
        rectf = bounds;
        rectf.set(f5, f2, f3 + f5, f2 + f4);
        bitmapPaint.setColor(-1);
        bitmapPaint.setAlpha(i);
        canvas.drawBitmap(bitmap, null, rectf, bitmapPaint);
        // bitmapPaint is shared with the gradient, bars and logo, so alpha must go back to opaque.
        bitmapPaint.setAlpha(255);
    }

    public final void buildLayouts(int i, int j)
    {
        // A zero size leaves the old layouts in place, and onDraw stays blank while titleLayout is
        // null.
        if (i <= 0 || j <= 0)
        {
            return;
        } else
        {
            // Text wraps at 45% of the width. Sizes follow the height but are capped at 24dp and
            // 16dp.
            int k = (int)((float)i * 0.45F);
            Object obj = titlePaint;
            ((TextPaint) (obj)).setTextSize(Math.min((float)j * 0.111F, panel.dp(24)));
            TextPaint textpaint = subtitlePaint;
            textpaint.setTextSize(Math.min((float)j * 0.073F, panel.dp(16)));
            titleLayout = StaticLayout.Builder.obtain(titleText, 0, titleText.length(), ((TextPaint) (obj)), k).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(2).build();
            subtitleLayout = StaticLayout.Builder.obtain(subtitleText, 0, subtitleText.length(), textpaint, k).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(2).build();
            return;
        }
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float f = getWidth();
        float f10 = getHeight();
        // Nothing is drawn until onSizeChanged has built the layouts.
        if (f <= 0.0F || f10 <= 0.0F || titleLayout == null)
        {
            return;
        }
        long l = SystemClock.uptimeMillis();
        int i = canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(RentaViaActivity.C_CARD);
        if (artwork != null)
        {
            // Cross-fade from the previous artwork to the current one
            float f8 = 1.0F;
            if (animationsEnabled)
            {
                float f1 = (float)(l - animStartTime);
                // The fade runs 1600 ms, and alpha follows smoothstep 3t²−2t³. At t = 0.5 that
                // gives 0.5, so alpha 128.
                f8 = Math.min(1.0F, f1 / 1600F);
            }
            // Once the fade completes the old bitmap is released, so it is only drawn underneath
            // during a fade.
            if (f8 >= 1.0F)
            {
                previousArtwork = null;
            }
            if (previousArtwork != null)
            {
                drawScaledBitmap(canvas, previousArtwork, f, f10, l, 255);
            }
            drawScaledBitmap(canvas, artwork, f, f10, l, Math.round(255F * f8 * f8 * (3F - 2.0F * f8)));
        }
        bitmapPaint.setShader(progressGradient);
        canvas.drawRect(0.0F, 0.0F, f, f10, bitmapPaint);
        bitmapPaint.setShader(null);
        canvas.save();
        float f1 = 0.045F * f;
        canvas.translate(f1, 0.11F * f10);
        titleLayout.draw(canvas);
        canvas.translate(0.0F, titleLayout.getHeight() + 0.025F * f10);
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
        // The level timestamps are compared with System.nanoTime, so they must come from that
        // clock. 2,000,000,000 ns is 2 s.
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
        float f8 = (f * 0.43F) / (float)barHeights.length;
        float f2 = 0.94F * f10;
        float f4 = 0.0F;
        for (int i1 = 0; i1 < barHeights.length; i1++)
        {
            float f3;
            // Levels are clamped to [0, 1]. Bars past the end of levels read as zero.
            if (playing && i1 < levels.length)
            {
                f3 = Math.max(0.0F, levels[i1]);
                f3 = Math.min(1.0F, f3);
            } else
            {
                f3 = 0.0F;
            }
            if (playing)
            {
                float f5 = barHeights[i1];
                // Each frame moves a bar 35% of the way to its target, so from 0 toward 1 it reads
                // 0.35, then 0.5775. When not playing, bars drop to zero at once.
                f3 = (f3 - f5) * 0.35F + f5;
            } else
            {
                f3 = 0.0F;
            }
            barHeights[i1] = f3;
            // The peak of the first 10 bars drives the logo pulse below.
            if (i1 < 10)
            {
                f4 = Math.max(f4, f3);
            }
            if (barHeights[i1] <= 0.0F)
            {
                continue;
            }
            float f6 = i1;
            float f9 = (f6 * 360F) / (float)barHeights.length;
            // Each bar is offset 11.25° in hue (360/32). The whole spectrum rotates 0.0225° per
            // ms, and 16000 ms × 0.0225 = 360, so the modulo wraps without a jump.
            barHsv[0] = ((float)(l % 16000L) * 0.0225F + f9) % 360F;
            bitmapPaint.setColor(Color.HSVToColor(barHsv));
            float f7 = f6 * f8 + f1;
            // Bars fill 43% of the width from the text margin, each 76% of its slot. The baseline
            // sits at 94% of the height and the tallest bar is 14% of it.
            canvas.drawRect(f7, f2 - barHeights[i1] * f10 * 0.14F, 0.76F * f8 + f7, f2, bitmapPaint);
        }

        // Logo pulses with the level of the lowest bars
        float f3 = 0.24F * f10;
        if (animationsEnabled)
        {
            // At full level the logo grows by 9%.
            f3 *= f4 * 0.09F + 1.0F;
        }
        float f5 = (float)logoBitmap.getWidth() * f3 / (float)logoBitmap.getHeight();
        float f6 = 0.26F * f;
        float f7 = 0.65F * f10;
        bounds.set(f6 - f5 / 2.0F, f7 - f3 / 2.0F, f6 + f5 / 2.0F, f7 + f3 / 2.0F);
        bitmapPaint.setColor(-1);
        canvas.drawBitmap(logoBitmap, null, bounds, bitmapPaint);
        canvas.restoreToCount(i);
        // Redrawing continues only while visible. Otherwise it stops until something else
        // invalidates the view.
        if (isShown() && getWindowVisibility() == 0 && (playing || animationsEnabled && artwork != null))
        {
            postInvalidateDelayed(33L);
        }
    }

    @Override
    public final void onSizeChanged(int i, int j, int k, int l)
    {
        if (i <= 0 || j <= 0)
        {
            return;
        } else
        {
            // The radius is 12dp, and only the first four radii entries (top-left and top-right)
            // are set.
            float f = panel.dp(12);
            clipPath.reset();
            Path path = clipPath;
            float f1 = i;
            float f2 = j;
            // Only the top corners are rounded
            float af[] = new float[8];
            af[0] = f;
            af[1] = f;
            af[2] = f;
            af[3] = f;
            path.addRoundRect(0.0F, 0.0F, f1, f2, af, Path.Direction.CW);
            // The gradient stops are in pixels across the width, so it is rebuilt on every size
            // change.
            progressGradient = new LinearGradient(0.0F, 0.0F, f1, 0.0F, new int[] {
                -569833456, -1794570224, 269027344
            }, new float[] {
                0.0F, 0.42F, 0.75F
            }, Shader.TileMode.CLAMP);
            buildLayouts(i, j);
            return;
        }
    }
}
