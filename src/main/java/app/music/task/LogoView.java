/*
 * Draws a decorative record-like logo. It starts with a rounded gradient whose hue comes from the
 * label, then adds faint outer rings, a dark disc with grooves and a coloured centre with a small
 * spindle dot. A small caption is added when the view is large enough. Ring and accent colours
 * depend on Formatting.isDarkTheme. setLabel changes the hue and asks for a redraw, and onDraw
 * reuses one Paint, so every section sets its own style and colour.
 */
package app.music.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

public final class LogoView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String label = "Sol Music AI";

    public LogoView(Context c) {
        super(c);
        // The drawing carries no information, so it is kept out of the accessibility tree.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final void setLabel(String value) {
        // A null label falls back to the default text. A redraw is requested only when the text
        // actually changes.
        value = value == null ? "Sol Music AI" : value;
        if (!label.equals(value)) {
            label = value;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // s is the shorter side, so every radius and inset scales to fit. For a 400×300 view, s =
        // 300 and the corner radius is 24.
        float w = getWidth(), h = getHeight(), s = Math.min(w, h);
        // The background hue is derived from the label so each label gets its own color.
        float hash = (float) Math.floorMod(label.hashCode(), 360);
        int top = Color.HSVToColor(new float[]{hash, .42f, .34f});
        // The bottom hue is shifted 38 degrees and wrapped, so a hue of 350 gives 388 % 360 = 28.
        int bottom = Color.HSVToColor(new float[]{(hash + 38f) % 360f, .52f, .16f});
        paint.setShader(new LinearGradient(0, 0, w, h, top, bottom, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(0, 0, w, h, s * .08f, s * .08f, paint);
        // The shader is cleared so the solid colours set below are not replaced by the gradient.
        paint.setShader(null);

        float cx = w * .52f, cy = h * .52f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, s * .003f));
        paint.setColor(Formatting.isDarkTheme(getContext()) ? 0x339D7BFF : 0x22D0F991);
        // The three faint rings have radii 0.32s, 0.405s and 0.49s; at s = 300 these are 96, 121.5
        // and 147 px.
        for (int i = 0; i < 3; i++) canvas.drawCircle(cx, cy, s * (.32f + i * .085f), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Formatting.isDarkTheme(getContext()) ? 0xFF100D19 : 0xFF111714);
        canvas.drawCircle(cx, cy, s * .32f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Formatting.isDarkTheme(getContext()) ? 0xFF302141 : 0xFF28312B);
        // The eight grooves run from 0.17s to 0.296s, so all of them fall inside the 0.32s disc
        // drawn just before.
        for (int i = 0; i < 8; i++) canvas.drawCircle(cx, cy, s * (.17f + i * .018f), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Formatting.isDarkTheme(getContext()) ? 0xFFAD88FF : 0xFFD0F991);
        canvas.drawCircle(cx, cy, s * .125f, paint);
        paint.setColor(0xFF22301C);
        // The dot's radius never drops below 1 px on tiny views.
        canvas.drawCircle(cx, cy, Math.max(1f, s * .016f), paint);

        // The caption is drawn only when the shorter side is over 180 px, where text at 0.028s
        // stays readable; at s = 300 the text size is 8.4.
        if (s > 180) {
            paint.setColor(0xFFD7E7D7);
            paint.setTextSize(s * .028f);
            paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            canvas.drawText("RENTAVIA", s * .07f, h - s * .075f, paint);
        }
    }
}
