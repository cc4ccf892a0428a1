/*
 * Draws a placeholder album cover on a canvas. The cover has a diagonal gradient tinted by the
 * label's hash, a stylised record with rings, grooves and a centre disc, and a small caption on
 * large views. setLabel stores the text and asks for a redraw only when the text changes. Colours
 * come from one of two palettes, chosen by ThemeUtils.isModernTheme, which is checked again on
 * every draw.
 */
package app.offline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

public final class AlbumArtView extends View {
    /**
     * One paint is reused for every shape, so onDraw sets the shader, style or colour before each
     * shape that needs them.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String label = "Sol Music AI";

    public AlbumArtView(Context context) {
        super(context);
        // The view is decorative, so accessibility services skip it.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final void setLabel(String text) {
        // Null falls back to the default text, so label never becomes null and the equals and
        // hashCode calls cannot throw.
        if (text == null) {
            text = "Sol Music AI";
        }
        if (!label.equals(text)) {
            label = text;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float size = Math.min(width, height);
        // floorMod keeps the hue in 0..359 even for a negative hash; a hash of -10 gives 350,
        // where % would give -10.
        int hue = Math.floorMod(label.hashCode(), 360);
        int startColor = Color.HSVToColor(new float[] {hue, 0.42f, 0.34f});
        // The end colour is shifted 38 degrees round the colour wheel and is darker; hue 340 gives
        // (340 + 38) % 360 = 18.
        int endColor = Color.HSVToColor(new float[] {(hue + 38) % 360, 0.52f, 0.16f});
        paint.setShader(new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.CLAMP));
        // The radii scale with the shorter side, so shapes stay round and fit inside a non-square
        // view.
        float radius = size * 0.08f;
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        // The shader is cleared so that the later shapes use the plain colour instead of the
        // gradient.
        paint.setShader(null);

        float centerX = width * 0.52f;
        float centerY = height * 0.52f;
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 1 pixel wide, so the rings stay visible on small views.
        paint.setStrokeWidth(Math.max(1f, size * 0.003f));
        paint.setColor(ThemeUtils.isModernTheme(getContext()) ? 0x339D7BFF : 0x22D0F991);
        for (int i = 0; i < 3; i++) {
            // Three faint rings at 0.32, 0.405 and 0.49 of size; the first is then covered by the
            // disc of the same radius.
            canvas.drawCircle(centerX, centerY, size * (0.32f + i * 0.085f), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeUtils.isModernTheme(getContext()) ? 0xFF100D19 : 0xFF111714);
        canvas.drawCircle(centerX, centerY, size * 0.32f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeUtils.isModernTheme(getContext()) ? 0xFF302141 : 0xFF28312B);
        for (int i = 0; i < 8; i++) {
            // Eight grooves run from 0.17 to 0.296 of size (0.17 + 7 * 0.018), all inside the 0.32
            // disc.
            canvas.drawCircle(centerX, centerY, size * (0.17f + i * 0.018f), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeUtils.isModernTheme(getContext()) ? 0xFFAD88FF : 0xFFD0F991);
        canvas.drawCircle(centerX, centerY, size * 0.125f, paint);
        paint.setColor(0xFF22301C);
        // The centre dot is kept to at least 1 pixel, so it still shows on tiny views.
        canvas.drawCircle(centerX, centerY, Math.max(1f, size * 0.016f), paint);

        // The caption is drawn only when the shorter side is over 180 pixels, which makes the text
        // (size * 0.028) just over 5 pixels at minimum.
        if (size > 180f) {
            paint.setColor(0xFFD7E7D7);
            paint.setTextSize(size * 0.028f);
            paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            canvas.drawText("RENTAVIA", size * 0.07f, height - size * 0.075f, paint);
        }
    }
}
