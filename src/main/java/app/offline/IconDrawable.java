/*
 * Draws one of a fixed set of line icons, picked by name, on a 24-unit grid that is stretched to
 * fill the drawable's bounds. Each draw resets the shared paint's color, alpha, style, stroke
 * width, cap and join before the icon's branch runs, so a branch can change these without
 * affecting the next icon. Canvas transforms made by a branch are undone by the save and restore
 * around the switch. setAlpha stores a value that is multiplied into the color's own alpha on the
 * next draw, and setColorFilter goes straight onto the shared paint.
 */
package app.offline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class IconDrawable extends Drawable {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. This one paint is reused and changed on every draw, so draw
     * must set every property it depends on.
     */
    public final Paint paint = new android.graphics.Paint(1);
    /**
     * Selects the branch in draw. Any name not listed there draws a plain circle.
     */
    public final String iconName;
    public final int color;
    // The alpha last set through setAlpha, applied over the color's own alpha on every draw.
    public int alpha = 255;

    public IconDrawable(String iconName, int color) {
        this.iconName = iconName;
        this.color = color;
    }

    // Icons are drawn on a 24x24 grid scaled to the bounds.
    @Override
    public final void draw(Canvas canvas) {
        // Keeping the save count lets restoreToCount undo the translate and scale here, plus any
        // rotate or mirror a branch adds, leaving the caller's canvas unchanged.
        int save = canvas.save();
        Rect bounds = getBounds();
        canvas.translate(bounds.left, bounds.top);
        // For 48x48 bounds the scale is 2, so grid point (12,12) lands 24 pixels right of and
        // below the bounds' top-left corner.
        canvas.scale(((float) bounds.width()) / 24f, ((float) bounds.height()) / 24f);
        Paint paint = this.paint;
        paint.setColor(this.color);
        // Integer math: a color alpha of 255 with alpha 128 gives 255*128/255 = 128, and a color
        // alpha of 100 with alpha 128 gives 50.
        paint.setAlpha(Color.alpha(this.color) * alpha / 255);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in grid units, so it scales with the bounds: 1.75 at 48x48 bounds strokes
        // 3.5 pixels.
        paint.setStrokeWidth(1.75f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A fresh path on each draw keeps contours from a previous draw from piling up.
        Path path = new Path();
        String name = this.iconName;
        switch (name) {
            case "refresh":
                // Android measures arc angles clockwise from three o'clock, so starting at 35° and
                // sweeping 290° leaves a 70° gap on the right. The arrowhead at
                // (20,4)-(20,10)-(14,10) sits at the upper end of that gap.
                canvas.drawArc(4.0f, 4.0f, 20.0f, 20.0f, 35.0f, 290.0f, false, paint);
                path.moveTo(20.0f, 4.0f);
                path.lineTo(20.0f, 10.0f);
                path.lineTo(14.0f, 10.0f);
                canvas.drawPath(path, paint);
                break;
            case "more":
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < 3; i++) {
                    // Dots fall at y = 5, 12 and 19, centered on the grid's middle row.
                    canvas.drawCircle(12.0f, (float) ((i * 7) + 5), 1.6f, paint);
                }
                break;
            case "share":
                canvas.drawCircle(6.0f, 12.0f, 2.0f, paint);
                canvas.drawCircle(18.0f, 5.0f, 2.0f, paint);
                canvas.drawCircle(18.0f, 19.0f, 2.0f, paint);
                canvas.drawLine(8.0f, 11.0f, 16.0f, 6.0f, paint);
                canvas.drawLine(8.0f, 13.0f, 16.0f, 18.0f, paint);
                break;
            case "queue":
                for (int i = 0; i < 3; i++) {
                    // Lines fall at y = 6, 12 and 18. The open chevron drawn next spans y 12 to 18
                    // to the right of them.
                    float y = (float) ((i * 6) + 6);
                    canvas.drawLine(4.0f, y, 15.0f, y, paint);
                }
                path.moveTo(19.0f, 12.0f);
                path.lineTo(23.0f, 15.0f);
                path.lineTo(19.0f, 18.0f);
                canvas.drawPath(path, paint);
                break;
            case "account":
                canvas.drawCircle(12.0f, 8.0f, 4.0f, paint);
                // The oval spans y 14 to 26, past the grid edge, but the 190° to 350° sweep keeps
                // only its upper part, which stays between y 14 and about 20.
                canvas.drawArc(4.0f, 14.0f, 20.0f, 26.0f, 190.0f, 160.0f, false, paint);
                break;
            case "pause":
                // The wider stroke for the bars applies to this draw only, because the next draw
                // sets the width back to 1.75.
                paint.setStrokeWidth(3.5f);
                canvas.drawLine(8.0f, 5.0f, 8.0f, 19.0f, paint);
                canvas.drawLine(16.0f, 5.0f, 16.0f, 19.0f, paint);
                break;
            case "triangle_down":
            case "triangle_up":
                // The up triangle is the down triangle turned 180° about the grid center (12,12),
                // so both names share one path.
                if (name.equals("triangle_up")) {
                    canvas.rotate(180.0f, 12.0f, 12.0f);
                }
                paint.setStyle(Paint.Style.FILL);
                path.moveTo(4.0f, 8.0f);
                path.lineTo(20.0f, 8.0f);
                path.lineTo(12.0f, 17.0f);
                // Closing the path gives the fill a straight third edge back to (4,8).
                path.close();
                canvas.drawPath(path, paint);
                break;
            case "search":
                canvas.drawCircle(10.0f, 10.0f, 6.0f, paint);
                canvas.drawLine(15.0f, 15.0f, 21.0f, 21.0f, paint);
                break;
            case "shuffle":
                path.moveTo(3.0f, 6.0f);
                path.lineTo(7.0f, 6.0f);
                path.lineTo(16.0f, 18.0f);
                path.lineTo(21.0f, 18.0f);
                // Each moveTo starts a new contour, so the arrowheads stay separate from the
                // crossing lines even though one drawPath strokes them all.
                path.moveTo(18.0f, 15.0f);
                path.lineTo(21.0f, 18.0f);
                path.lineTo(18.0f, 21.0f);
                path.moveTo(3.0f, 18.0f);
                path.lineTo(7.0f, 18.0f);
                path.lineTo(16.0f, 6.0f);
                path.lineTo(21.0f, 6.0f);
                path.moveTo(18.0f, 3.0f);
                path.lineTo(21.0f, 6.0f);
                path.lineTo(18.0f, 9.0f);
                canvas.drawPath(path, paint);
                break;
            case "next":
                path.moveTo(5.0f, 5.0f);
                path.lineTo(15.0f, 12.0f);
                path.lineTo(5.0f, 19.0f);
                path.close();
                // The triangle is filled, then the style goes back to STROKE so the bar at x = 19
                // is drawn as a line.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(19.0f, 5.0f, 19.0f, 19.0f, paint);
                break;
            case "heart":
                // Four cubic curves start and end at the bottom tip (12,20) and mirror each other
                // about x = 12.
                path.moveTo(12.0f, 20.0f);
                path.cubicTo(9.0f, 17.0f, 3.0f, 13.0f, 3.0f, 8.0f);
                path.cubicTo(3.0f, 2.0f, 10.0f, 2.0f, 12.0f, 7.0f);
                path.cubicTo(14.0f, 2.0f, 21.0f, 2.0f, 21.0f, 8.0f);
                path.cubicTo(21.0f, 13.0f, 15.0f, 17.0f, 12.0f, 20.0f);
                canvas.drawPath(path, paint);
                break;
            case "devices":
                canvas.drawRoundRect(7.0f, 3.0f, 20.0f, 17.0f, 2.0f, 2.0f, paint);
                canvas.drawLine(11.0f, 21.0f, 17.0f, 21.0f, paint);
                canvas.drawCircle(5.0f, 16.0f, 3.0f, paint);
                break;
            case "download":
                canvas.drawLine(12.0f, 3.0f, 12.0f, 16.0f, paint);
                canvas.drawLine(7.0f, 11.0f, 12.0f, 16.0f, paint);
                canvas.drawLine(12.0f, 16.0f, 17.0f, 11.0f, paint);
                // The tray is an open path with its top left unconnected, so stroking it draws
                // three sides only.
                path.moveTo(4.0f, 17.0f);
                path.lineTo(4.0f, 21.0f);
                path.lineTo(20.0f, 21.0f);
                path.lineTo(20.0f, 17.0f);
                canvas.drawPath(path, paint);
                break;
            case "repeat_one":
            case "repeat":
                // Both repeat icons share these two looped arrows. repeat_one also draws a "1" at
                // the center.
                path.moveTo(19.0f, 8.0f);
                path.lineTo(6.0f, 8.0f);
                path.cubicTo(1.0f, 8.0f, 1.0f, 18.0f, 6.0f, 18.0f);
                path.moveTo(5.0f, 5.0f);
                path.lineTo(2.0f, 8.0f);
                path.lineTo(5.0f, 11.0f);
                path.moveTo(5.0f, 16.0f);
                path.lineTo(18.0f, 16.0f);
                path.cubicTo(23.0f, 16.0f, 23.0f, 6.0f, 18.0f, 6.0f);
                path.moveTo(19.0f, 13.0f);
                path.lineTo(22.0f, 16.0f);
                path.lineTo(19.0f, 19.0f);
                canvas.drawPath(path, paint);
                if (name.equals("repeat_one")) {
                    // Text is drawn filled at 8 grid units. The alignment is reset to LEFT
                    // afterwards, but the text size stays on the shared paint.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(8.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText("1", 12.0f, 14.0f, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
                break;
            case "close":
                canvas.drawLine(6.0f, 6.0f, 18.0f, 18.0f, paint);
                canvas.drawLine(18.0f, 6.0f, 6.0f, 18.0f, paint);
                break;
            case "previous":
                // Mirroring about x = 12 turns the next-track shape around: the triangle points
                // left and the bar lands at x = 5.
                canvas.scale(-1.0f, 1.0f, 12.0f, 12.0f);
                path.moveTo(5.0f, 5.0f);
                path.lineTo(15.0f, 12.0f);
                path.lineTo(5.0f, 19.0f);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(19.0f, 5.0f, 19.0f, 19.0f, paint);
                break;
            case "playlist_add":
                canvas.drawLine(3.0f, 5.0f, 16.0f, 5.0f, paint);
                canvas.drawLine(3.0f, 10.0f, 16.0f, 10.0f, paint);
                canvas.drawLine(3.0f, 15.0f, 10.0f, 15.0f, paint);
                // These two strokes form a plus centered at (18,17), beside the three list lines.
                canvas.drawLine(18.0f, 12.0f, 18.0f, 22.0f, paint);
                canvas.drawLine(13.0f, 17.0f, 23.0f, 17.0f, paint);
                break;
            case "back":
                path.moveTo(15.0f, 5.0f);
                path.lineTo(8.0f, 12.0f);
                path.lineTo(15.0f, 19.0f);
                canvas.drawPath(path, paint);
                break;
            case "play":
                paint.setStyle(Paint.Style.FILL);
                path.moveTo(8.0f, 5.0f);
                path.lineTo(20.0f, 12.0f);
                path.lineTo(8.0f, 19.0f);
                path.close();
                canvas.drawPath(path, paint);
                break;
            default:
                // Fallback for names not in the switch.
                canvas.drawCircle(12.0f, 12.0f, 8.0f, paint);
                break;
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the strokes leave most pixels transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Only stores the value. invalidateSelf requests a redraw, and draw applies the new alpha
        // then.
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // The filter stays on the shared paint across draws because draw never resets it.
        this.paint.setColorFilter(colorFilter);
    }
}
