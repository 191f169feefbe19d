/*
 * Draws the animated navigation-drawer toggle, which morphs from three horizontal bars into an
 * arrow as the progress value moves from 0 to 1. The constructor reads stroke, size and spacing
 * values from the theme's drawer-toggle style, and the setters update the shared Paint and fields,
 * repainting only when a value actually changes. On each draw, every length and angle is
 * interpolated by progress, the three strokes are rebuilt into one reusable Path, and the canvas
 * is centered and rotated according to layout direction, spin and vertical mirroring before the
 * path is stroked.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.View;

public class b extends Drawable
{
    /**
     * Forty-five degrees in radians: the final angle of the arrow-head strokes, and the angle
     * whose cosine sizes the miter cut.
     */
    private static final float ARROW_HEAD_ANGLE = (float)Math.toRadians(45.0D);
    /**
     * Used directly as the interpolation fraction in draw, and not clamped, so values outside 0..1
     * extrapolate the shape.
     */
    private float progress;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private float barGap;
    private float barLength;
    private float arrowHeadLength;
    private float arrowShaftLength;
    private boolean spin;
    private boolean verticalMirror = false;
    /**
     * Recomputed whenever the bar thickness changes, so it always matches the current stroke
     * width.
     */
    private float maxCutForBarSize;
    /**
     * Pixel size read once from the style and reported as both intrinsic width and height.
     */
    private final int size;
    private int arrowDirection;

    public b(Context context)
    {
        this.arrowDirection = DrawerArrowDrawable.ARROW_DIRECTION_START;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // Missing attributes fall back to the defaults passed below. All reads must finish before
        // recycle returns the array to the framework.
        TypedArray array = context.getTheme().obtainStyledAttributes(null, android.support.v7.appcompat.R.styleable.DrawerArrowToggle, android.support.v7.appcompat.R.attr.drawerArrowStyle, android.support.v7.appcompat.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        this.setColor(array.getColor(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_color, 0));
        this.setBarThickness(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_thickness, 0.0F));
        this.setSpinEnabled(array.getBoolean(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_spinBars, true));
        // The gap, bar length and head length are rounded to whole pixels, but the shaft length is
        // kept fractional.
        this.setGapSize(Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0F)));
        this.size = array.getDimensionPixelSize(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.barLength = Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_barLength, 0.0F));
        this.arrowHeadLength = Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0F));
        this.arrowShaftLength = array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0F);
        array.recycle();
    }

    // Linear interpolation from start to end by the given fraction
    private static float lerp(float start, float end, float fraction)
    {
        // Example: lerp(18, 11.31, 0.5) = 18 + 0.5 * (11.31 - 18) = 14.66. A fraction outside 0..1
        // extrapolates past the end points.
        return start + fraction * (end - start);
    }

    public void setBarThickness(float thickness)
    {
        // The equality check skips both the recomputation and the repaint when the same thickness
        // is set again.
        if (this.paint.getStrokeWidth() != thickness)
        {
            this.paint.setStrokeWidth(thickness);
            // Half the stroke width projected at 45 degrees. For a thickness of 2 this is 1 *
            // 0.707 = 0.707.
            this.maxCutForBarSize = (float)(thickness / 2.0F * Math.cos(ARROW_HEAD_ANGLE));
            this.invalidateSelf();
        }

    }

    public void setColor(int color)
    {
        if (color != this.paint.getColor())
        {
            this.paint.setColor(color);
            this.invalidateSelf();
        }

    }

    public void setSpinEnabled(boolean spin)
    {
        if (this.spin != spin)
        {
            this.spin = spin;
            this.invalidateSelf();
        }

    }

    public void setGapSize(float gap)
    {
        if (gap != this.barGap)
        {
            this.barGap = gap;
            this.invalidateSelf();
        }

    }

    public void setVerticalMirror(boolean flipped)
    {
        if (this.verticalMirror != flipped)
        {
            this.verticalMirror = flipped;
            this.invalidateSelf();
        }

    }

    public void setProgress(float progress)
    {
        if (this.progress != progress)
        {
            this.progress = progress;
            this.invalidateSelf();
        }

    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = this.getBounds();
        boolean mirrored;
        // LEFT and RIGHT fix the mirroring. START mirrors only in right-to-left layouts and END
        // only in left-to-right layouts.
        switch(this.arrowDirection)
        {
            case DrawerArrowDrawable.ARROW_DIRECTION_LEFT:
                mirrored = false;
                break;
            case DrawerArrowDrawable.ARROW_DIRECTION_RIGHT:
                mirrored = true;
                break;
            case DrawerArrowDrawable.ARROW_DIRECTION_START:
            default:
                mirrored = android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
                break;
            case DrawerArrowDrawable.ARROW_DIRECTION_END:
                mirrored = android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR;
        }

        // Length of the head stroke at 45 degrees: sqrt(2 * len^2). For a head length of 8 this
        // gives about 11.31.
        float arrowHeadDiagonal = (float)Math.sqrt(this.arrowHeadLength * this.arrowHeadLength * 2.0F);
        float arrowHeadBarLength = lerp(this.barLength, arrowHeadDiagonal, this.progress);
        float shaftLength = lerp(this.barLength, this.arrowShaftLength, this.progress);
        // The shaft is trimmed at both ends so its square ends do not poke past the mitered head
        // strokes. The trim is rounded to whole pixels.
        float shaftCut = Math.round(lerp(0.0F, this.maxCutForBarSize, this.progress));
        float headAngle = lerp(0.0F, ARROW_HEAD_ANGLE, this.progress);
        float startRotation = mirrored ? 0.0F : -180.0F;
        float endRotation = mirrored ? 180.0F : 0.0F;
        // Without mirroring the canvas turns from -180 to 0 degrees, and with mirroring from 0 to
        // 180, so at progress 1 the arrow points left or right accordingly.
        float canvasRotation = lerp(startRotation, endRotation, this.progress);
        // Example: a bar length of 14.66 at a 22.5 degree head angle gives width round(13.54) = 14
        // and height round(5.61) = 6. At progress 0 the height is 0, so the outer strokes are flat
        // bars.
        float headWidth = Math.round(arrowHeadBarLength * Math.cos(headAngle));
        float headHeight = Math.round(arrowHeadBarLength * Math.sin(headAngle));
        // rewind clears the shapes but keeps the path's allocated storage, so the path object is
        // reused on every frame.
        this.path.rewind();
        // The outer strokes start at plus or minus (gap + stroke width), one bar apart, and finish
        // slightly past the shaft line by the miter cut, so the head strokes meet the shaft with
        // no visible notch.
        float topBottomOffset = lerp(this.barGap + this.paint.getStrokeWidth(), -this.maxCutForBarSize, this.progress);
        float arrowEdge = -shaftLength / 2.0F;
        // The shaft is centered on the origin, shortened by shaftCut on each side. Both head
        // strokes start at its left edge, and their heights have opposite signs.
        this.path.moveTo(arrowEdge + shaftCut, 0.0F);
        this.path.rLineTo(shaftLength - 2.0F * shaftCut, 0.0F);
        this.path.moveTo(arrowEdge, topBottomOffset);
        this.path.rLineTo(headWidth, headHeight);
        this.path.moveTo(arrowEdge, -topBottomOffset);
        this.path.rLineTo(headWidth, -headHeight);
        this.path.close();
        // Paired with restore at the end, so the translate and rotate below do not leak to the
        // caller's canvas.
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        float remainingSpace = bounds.height() - 3.0F * strokeWidth - 2.0F * this.barGap;
        // Integer division snaps the leftover space to an even pixel count. Example: height 24,
        // stroke 2, gap 3 gives remaining 24 - 6 - 6 = 12, then 12 / 4 * 2 = 6, and 6 + 3 + 3 = 12
        // as the vertical center.
        float yOffset = (float)((float)((int)remainingSpace / 4 * 2) + (strokeWidth * 1.5D + this.barGap));
        canvas.translate(bounds.centerX(), yOffset);
        if (this.spin)
        {
            // The spin direction flips when exactly one of layout mirroring and vertical mirroring
            // is set.
            boolean reversed = mirrored != this.verticalMirror;
            float direction = reversed ? -1.0F : 1.0F;
            canvas.rotate(direction * canvasRotation);
        }
        else if (mirrored)
        {
            // With spin off the shape does not rotate during the morph, but mirrored layouts still
            // show it turned half a circle.
            canvas.rotate(180.0F);
        }

        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha)
    {
        if (alpha != this.paint.getAlpha())
        {
            this.paint.setAlpha(alpha);
            this.invalidateSelf();
        }

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        this.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        // Anti-aliased strokes and a settable alpha leave partly transparent pixels, so the
        // drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth()
    {
        // The width and height are both the same style-defined size, so the drawable is square.
        return this.size;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return this.size;
    }
}
