/*
 * Fills a view with the splash resource drawn from its top-left corner. The bitmap is decoded and
 * scaled to the full display size in pixels, taken from system display metrics, not from the
 * view's own size. Only the constructors that take attributes load the bitmap; the one-argument
 * constructor leaves it null, so onDraw paints nothing.
 */
package com.ixletro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.asmr.serenity.R;

public class BackgroundImage extends View {

    private Bitmap splashBitmap;

    public BackgroundImage(Context context) {
        super(context);
    }

    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        // The target size is the whole display, so any part that reaches past the view's bounds is
        // clipped when drawn.
        splashBitmap = Bitmap.createScaledBitmap(splashBitmap, getScreenWidth(), getScreenHeight(), true);
    }

    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        splashBitmap = Bitmap.createScaledBitmap(splashBitmap, getScreenWidth(), getScreenHeight(), true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        splashBitmap = Bitmap.createScaledBitmap(splashBitmap, getScreenWidth(), getScreenHeight(), true);
    }

    /**
     * System resources give the metrics of the whole display, not of this window or view.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The null check covers the Context-only constructor, which never decodes the bitmap.
        if (splashBitmap != null) {
            canvas.drawBitmap(splashBitmap, 0, 0, null);
        }
    }
}
