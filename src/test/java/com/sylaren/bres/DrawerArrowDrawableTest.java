/*
 * Robolectric test that draws the drawable class b at progress 0 and 1 under the app theme and
 * reads back the single recorded path. The intrinsic width must be 24dp. At progress 0 the path is
 * 2dp thick, in the theme's secondary text colour and 18dp wide. After setColor, at progress 1 it
 * is red and one pixel less than 16dp wide.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.d.a.b;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Legacy graphics records what is drawn, so the test reads the drawn path and its paint.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class DrawerArrowDrawableTest {

    @Test
    public void drawsBarsThenArrowWithTheThemeSizeThicknessAndColour() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Density converts the dp sizes in the checks to pixels.
        float dp = context.getResources().getDisplayMetrics().density;
        b drawable = new b(context);
        assertEquals(Math.round(24 * dp), drawable.getIntrinsicWidth());
        // Bounds are set to the intrinsic size, so the path widths below are measured at that
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        Canvas bars = draw(drawable, 0f);
        Paint paint = shadowOf(bars).getDrawnPathPaint(0);
        assertEquals(2 * dp, paint.getStrokeWidth(), 0.01f);
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
        assertEquals(theme.getColor(0, 0), paint.getColor());
        assertNotEquals(0, Color.alpha(paint.getColor()));
        assertEquals(18 * dp, width(bars), 0.5f);

        drawable.setColor(Color.RED);
        Canvas arrow = draw(drawable, 1f);
        assertEquals(Color.RED, shadowOf(arrow).getDrawnPathPaint(0).getColor());
        assertEquals(16 * dp - 1, width(arrow), 0.5f); // the 16dp shaft less its rounded end cut
    }

    /**
     * Each draw uses a new 48 by 48 canvas, so the shadow records only this draw. Exactly one path
     * is required, so path 0 is the whole picture.
     */
    private static Canvas draw(b drawable, float progress) {
        drawable.setProgress(progress);
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        drawable.draw(canvas);
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        return canvas;
    }

    private static float width(Canvas canvas) {
        RectF bounds = new RectF();
        // The bounds of path 0 give its drawn width in pixels.
        shadowOf(canvas).getDrawnPath(0).computeBounds(bounds, true);
        return bounds.width();
    }
}
