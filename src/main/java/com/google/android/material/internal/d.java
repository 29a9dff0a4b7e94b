package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.g0;

import b.a.a.b.k;

/**
 * Layout that paints a drawable over its children. Its bounds are recomputed only when v is set,
 * and v is set by a size or layout change.
 */
public class d extends g0 {
    private Drawable q;

    private final Rect r = new Rect();
    private final Rect s = new Rect();
    private int t = 119;
    protected boolean u_2 = true;
    boolean v = false;

    public d(Context context) {
        this(context, null);
    }

    public d(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public d(Context context, AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
        // Load attributes
        TypedArray a = g.c(context, attributeSet, k.ForegroundLinearLayout, i, 0);
        // Keeps the default 119 when the attribute is absent.
        t = a.getInt(k.ForegroundLinearLayout_android_foregroundGravity, t);
        final Drawable d = a.getDrawable(k.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }
        // When true, the foreground spans the full view and ignores padding.
        u_2 = a.getBoolean(k.ForegroundLinearLayout_foregroundInsidePadding, true);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the foreground above the background and the children.
        super.draw(canvas);

        final Drawable foreground = this.q;
        if (foreground != null) {
            // Bounds are recalculated only after a size or layout change. Other frames reuse the
            // bounds set last time.
            if (v) {
                v = false;
                final Rect selfBounds = this.r;
                final Rect overlayBounds = this.s;
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                if (u_2) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    // With padding 10 on each side and a 200x100 view, the area is
                    // (10,10)-(190,90).
                    selfBounds.set(getPaddingLeft(),
                            getPaddingTop(),
                            w - getPaddingRight(),
                            h - getPaddingBottom());
                }
                // The intrinsic size is placed inside selfBounds according to gravity t.
                Gravity.apply(t, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (q != null) {
            q.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (q != null && q.isStateful()) {
            q.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return q;
    }

    @Override
    public int getForegroundGravity() {
        return t;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (q != null) {
            q.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        v |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        v = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (q != drawable) {
            if (q != null) {
                // Detaching the old drawable stops its invalidations and scheduled callbacks from
                // reaching this view.
                q.setCallback(null);
                unscheduleDrawable(q);
            }

            q = drawable;

            if (drawable != null) {
                // Without this the layout may skip draw(), and the foreground would never appear.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (t == 119) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            // The bounds depend on the drawable's intrinsic size, so layout and a redraw are
            // needed.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        if (t != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                // A gravity with no horizontal part is pinned to START. For example,
                // CENTER_VERTICAL becomes CENTER_VERTICAL|START.
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            t = gravity;
            if (t == 119 && q != null) {
                Rect padding = new Rect();
                q.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Lets invalidate and schedule calls from the foreground's callback through. Without this
        // its animations and state changes would not redraw.
        return super.verifyDrawable(drawable) || drawable == q;
    }
}
