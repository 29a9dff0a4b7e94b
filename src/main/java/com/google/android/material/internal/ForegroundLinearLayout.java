/*
 * Paints a drawable on top of a LinearLayoutCompat's children, after the children are drawn. The
 * drawable comes from XML attributes or setForeground. Layout and size callbacks only raise a
 * dirty flag, and draw reads that flag to place the drawable by its gravity. State, hotspot and
 * jump calls are passed on to the drawable so that it follows the view's pressed and focused
 * states.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Layout that paints a drawable over its children. Its bounds are recomputed only when
 * foregroundBoundsChanged is set, and that is set by a size or layout change.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
    /**
     * The drawable painted over the children, or null when there is none; while it is set, this
     * view is its callback.
     */
    private Drawable foreground;

    /**
     * The area the foreground may occupy. It is reused on each recompute to avoid allocating
     * during draw.
     */
    private final Rect selfBounds = new Rect();
    /**
     * The result of Gravity.apply, which is then handed to the foreground as its bounds.
     */
    private final Rect overlayBounds = new Rect();
    /**
     * Gravity.FILL stretches the foreground over all of selfBounds whatever its intrinsic size.
     */
    private int foregroundGravity = Gravity.FILL;
    /**
     * When true, draw uses the whole view rectangle; when false, the rectangle shrinks by the
     * padding on each side.
     */
    protected boolean foregroundInsidePadding = true;
    /**
     * Starts false, so a foreground gets placed only after the first size or layout change has set
     * this flag.
     */
    boolean foregroundBoundsChanged = false;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads foregroundGravity before the drawable, so setForeground already sees the XML gravity
     * when it runs.
     */
    public ForegroundLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        // Load attributes
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        // Keeps the default Gravity.FILL when the attribute is absent.
        foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);
        final Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }
        // This is read after setForeground, which is harmless because the flag is only used later,
        // in draw.
        foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        a.recycle();
    }

    /**
     * The foreground is drawn after super.draw, so it lies over both the children and the
     * background.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (foreground != null) {
            // The flag is cleared first, so later frames skip the bounds maths until the next size
            // or layout change.
            if (foregroundBoundsChanged) {
                foregroundBoundsChanged = false;
                // The width and height come from the view's own edges, so both rectangles are in
                // the view's local coordinates.
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                if (foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    // For example, a 200x100 view with padding 10 on every side gives selfBounds
                    // (10,10,190,90).
                    selfBounds.set(getPaddingLeft(),
                            getPaddingTop(),
                            w - getPaddingRight(),
                            h - getPaddingBottom());
                }
                // The intrinsic size is placed inside selfBounds according to foregroundGravity.
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            // Runs on every draw, using the bounds last set, even when the flag was false.
            foreground.draw(canvas);
        }
    }

    /**
     * Forwards the touch point so that ripple-style drawables start from the finger's position.
     */
    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    /**
     * Only stateful drawables get the new state; calling setState on the others would do nothing.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    /**
     * Lets the foreground skip its state-change animation, for example when the view is reattached
     * or recycled.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR keeps a pending true from onSizeChanged even when this layout pass reports no change.
        foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (foreground != drawable) {
            // Detaches the old drawable so it can no longer invalidate or schedule work on this
            // view.
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                // A ViewGroup skips drawing by default; this turns drawing on so draw runs and
                // paints the foreground.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                // With no foreground and nothing else to paint, drawing is turned off again.
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        // The comparison is made before the defaults are added, so a value that is equal only
        // after defaulting still requests a layout.
        if (foregroundGravity != gravity) {
            // Adds defaults for any missing axis: for example, Gravity.CENTER_HORIZONTAL has no
            // vertical bits and becomes CENTER_HORIZONTAL | TOP.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            foregroundGravity = gravity;
            if (foregroundGravity == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    /**
     * Accepting the foreground lets its invalidate and schedule callbacks reach this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || drawable == foreground;
    }
}
