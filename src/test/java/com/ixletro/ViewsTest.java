/*
 * Checks how ForegroundLinearLayout places and aligns its foreground, and how BackgroundImage
 * draws with and without attributes. foregroundBounds lays out a 200 by 100 layout with 10 px
 * padding on each side, then draws it once. The foreground drawable's bounds are then compared
 * against the padded and full rectangles.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.asmr.serenity.R;
import com.google.android.material.internal.ForegroundLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private Rect foregroundBounds(AttributeSet attrs) {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(activity, attrs);
        ColorDrawable foreground = new ColorDrawable(Color.RED);
        layout.setForeground(foreground);
        layout.setPadding(10, 10, 10, 10);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        // The bounds are read after a draw pass has run.
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return foreground.getBounds();
    }

    @Test
    public void foregroundKeepsInsideThePaddingOnlyWhenTheAttributeSaysSo() {
        AttributeSet insidePadding = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.foregroundInsidePadding, "false").build();
        // With the attribute given as "false", the bounds are inset by the padding: 200 - 10 = 190
        // and 100 - 10 = 90. Null attributes give the full 200 by 100.
        assertEquals(new Rect(10, 10, 190, 90), foregroundBounds(insidePadding));
        assertEquals(new Rect(0, 0, 200, 100), foregroundBounds(null));
    }

    @Test
    public void foregroundGravityWithNoHorizontalPartGainsStart() {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(activity);
        layout.setForegroundGravity(Gravity.CENTER_VERTICAL);
        // CENTER_VERTICAL on its own has no horizontal part, so START is added to it.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, layout.getForegroundGravity());
    }

    @Test
    public void backgroundImageDrawsTheSplashOnlyWhenBuiltWithAttributes() {
        Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        new BackgroundImage(activity, Robolectric.buildAttributeSet().build()).draw(new Canvas(drawn));
        // Built with attributes, the view paints the given opaque colour at pixel (5, 5).
        assertEquals(Color.rgb(0x2e, 0x2e, 0x48), drawn.getPixel(5, 5));

        // The bitmap is cleared so the second check cannot see the first drawing.
        drawn.eraseColor(Color.TRANSPARENT);
        new BackgroundImage(activity).draw(new Canvas(drawn));
        // Built without attributes, the view leaves the pixel transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(5, 5));
    }
}
