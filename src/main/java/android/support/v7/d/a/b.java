package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class b extends Drawable
{
    private static final float b = (float)Math.toRadians(45.0D);
    private float k;
    private final Paint a_3 = new Paint();
    private final Path h = new Path();
    private float f;
    private float d;
    private float c;
    private float e;
    private boolean g;
    private boolean j_3 = false;
    private float l;
    private final int i_3;
    private int m;

    public b(Context context)
    {
        this.m = 2;
        this.a_3.setStyle(Paint.Style.STROKE);
        this.a_3.setStrokeJoin(Paint.Join.MITER);
        this.a_3.setStrokeCap(Paint.Cap.BUTT);
        this.a_3.setAntiAlias(true);
        TypedArray array = context.getTheme().obtainStyledAttributes((AttributeSet)null, android.support.v7.appcompat.R.styleable.DrawerArrowToggle, android.support.v7.appcompat.R.attr.drawerArrowStyle, android.support.v7.appcompat.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        this.a(array.getColor(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_color, 0));
        this.a(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_thickness, 0.0F));
        this.a(array.getBoolean(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_spinBars, true));
        this.b((float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0F)));
        this.i_3 = array.getDimensionPixelSize(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.d = (float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_barLength, 0.0F));
        this.c = (float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0F));
        this.e = array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0F);
        array.recycle();
    }

    // Linear interpolation from start to end by the given fraction
    private static float a(float start, float end, float fraction)
    {
        return start + fraction * (end - start);
    }

    public void a(float thickness)
    {
        if (this.a_3.getStrokeWidth() != thickness)
        {
            this.a_3.setStrokeWidth(thickness);
            this.l = (float)((double)(thickness / 2.0F) * Math.cos((double)b));
            this.invalidateSelf();
        }

    }

    public void a(int color)
    {
        if (color != this.a_3.getColor())
        {
            this.a_3.setColor(color);
            this.invalidateSelf();
        }

    }

    public void a(boolean spin)
    {
        if (this.g != spin)
        {
            this.g = spin;
            this.invalidateSelf();
        }

    }

    public void b(float gap)
    {
        if (gap != this.f)
        {
            this.f = gap;
            this.invalidateSelf();
        }

    }

    public void b(boolean flipped)
    {
        if (this.j_3 != flipped)
        {
            this.j_3 = flipped;
            this.invalidateSelf();
        }

    }

    public void c(float progress)
    {
        if (this.k != progress)
        {
            this.k = progress;
            this.invalidateSelf();
        }

    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = this.getBounds();
        byte mirrored;
        switch(this.m)
        {
            case 0:
                mirrored = 0;
                break;
            case 1:
                mirrored = 1;
                break;
            case 2:
            default:
                if (android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 1)
                {
                    mirrored = 1;
                }
                else
                {
                    mirrored = 0;
                }
                break;
            case 3:
                if (android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 0)
                {
                    mirrored = 1;
                }
                else
                {
                    mirrored = 0;
                }
        }

        float arrowHeadDiagonal = (float)Math.sqrt((double)(this.c * this.c * 2.0F));
        float arrowHeadBarLength = a(this.d, arrowHeadDiagonal, this.k);
        float shaftLength = a(this.d, this.e, this.k);
        float shaftCut = (float)Math.round(a(0.0F, this.l, this.k));
        float headAngle = a(0.0F, b, this.k);
        float startRotation = mirrored != 0 ? 0.0F : -180.0F;
        float endRotation = mirrored != 0 ? 180.0F : 0.0F;
        float canvasRotation = a(startRotation, endRotation, this.k);
        float headWidth = (float)Math.round((double)arrowHeadBarLength * Math.cos((double)headAngle));
        float headHeight = (float)Math.round((double)arrowHeadBarLength * Math.sin((double)headAngle));
        this.h.rewind();
        float topBottomOffset = a(this.f + this.a_3.getStrokeWidth(), -this.l, this.k);
        float arrowEdge = -shaftLength / 2.0F;
        this.h.moveTo(arrowEdge + shaftCut, 0.0F);
        this.h.rLineTo(shaftLength - 2.0F * shaftCut, 0.0F);
        this.h.moveTo(arrowEdge, topBottomOffset);
        this.h.rLineTo(headWidth, headHeight);
        this.h.moveTo(arrowEdge, -topBottomOffset);
        this.h.rLineTo(headWidth, -headHeight);
        this.h.close();
        canvas.save();
        float strokeWidth = this.a_3.getStrokeWidth();
        float remainingSpace = (float)bounds.height() - 3.0F * strokeWidth - 2.0F * this.f;
        float yOffset = (float)((double)((float)((int)remainingSpace / 4 * 2)) + ((double)strokeWidth * 1.5D + (double)this.f));
        canvas.translate((float)bounds.centerX(), yOffset);
        if (this.g)
        {
            boolean reversed;
            if ((mirrored != 0) != this.j_3)
            {
                reversed = true;
            }
            else
            {
                reversed = false;
            }

            float direction = reversed ? -1.0F : 1.0F;
            canvas.rotate(direction * canvasRotation);
        }
        else if (mirrored != 0)
        {
            canvas.rotate(180.0F);
        }

        canvas.drawPath(this.h, this.a_3);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha)
    {
        if (alpha != this.a_3.getAlpha())
        {
            this.a_3.setAlpha(alpha);
            this.invalidateSelf();
        }

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        this.a_3.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        return -3;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return this.i_3;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return this.i_3;
    }
}
