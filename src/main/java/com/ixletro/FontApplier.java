/*
 * Loads one typeface from the app's assets and walks the view tree from the given root. It sets
 * that typeface on every TextView it meets and recurses into each ViewGroup. Other views are
 * passed over.
 */
package com.ixletro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's font from assets on every TextView under a view.
 */
public class FontApplier {

    public void applyFonts(View root, Context context) {
        // The typeface is created once per call and shared by the whole walk, so even a deep tree
        // reads the font file only once.
        applyFont(root, Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerif.ttf"));
    }

    private void applyFont(View view, Typeface typeface) {
        // Subclasses of TextView, such as buttons, match here too, and the walk stops at them.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
