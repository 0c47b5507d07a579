/*
 * Sets up an indeterminate progress bar whose animation drawable is chosen from XML attributes.
 * The type attribute selects a ProgressType by its position, and the colors attribute names an
 * integer array resource. Both fall back to resource defaults. The matching builder or factory
 * creates the drawable, which replaces the default indeterminate drawable.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dortefen.peilian.peilianuser.R;

public class GoogleProgressBar extends ProgressBar {

    public GoogleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout editor preview skips custom drawable creation and keeps the stock ProgressBar
        // look.
        if (isInEditMode()) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GoogleProgressBar, defStyle, 0);
        final int progressType = array.getInteger(R.styleable.GoogleProgressBar_type, context.getResources().getInteger(R.integer.default_progress_type));
        // This is a resource id of an int array, not a colour, and it is resolved in
        // createDrawable.
        final int color = array.getResourceId(R.styleable.GoogleProgressBar_colors, R.array.google_colors);
        array.recycle();

        Drawable drawable = createDrawable(context, progressType, color);
        if (drawable != null) {
            setIndeterminateDrawable(drawable);
        }
    }

    private Drawable createDrawable(Context context, int progressType, int colors) {
        Drawable drawable = null;
        // The attribute value is used as an ordinal: 0 is folding circles, 1 is dice and 2 is the
        // pinwheel. Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException. The dice case
        // ignores the colours.
        switch (ProgressType.values()[progressType]) {
            case GOOGLE_MUSIC_DICES:
                drawable = new DiceDrawableFactory().createDrawable();
                break;
            case NEXUS_ROTATION_CROSS:
                drawable = new PinwheelDrawableFactory(context).setColors(getResources().getIntArray(colors)).build();
                break;
            case FOLDING_CIRCLES:
                drawable = new FoldingCirclesBuilder(context).setColors(getResources().getIntArray(colors)).build();
                break;
        }
        return drawable;
    }

    enum ProgressType {
        FOLDING_CIRCLES,
        GOOGLE_MUSIC_DICES,
        NEXUS_ROTATION_CROSS
    }
}
