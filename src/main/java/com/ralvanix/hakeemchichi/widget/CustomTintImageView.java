/*
 * Image view that tints its drawable through a colour filter, first from a tint_color layout
 * attribute that defaults to white, then through either set_tint_color overload. Errors are
 * printed and swallowed, so the previous tint stays.
 */
package com.ralvanix.hakeemchichi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralvanix.hakeemchichi.R;

public class CustomTintImageView extends AppCompatImageView {

    private TypedArray styledAttrs;

    public CustomTintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layout previews skip attribute reading, so no tint is shown there.
        if (!this.isInEditMode()) {

            styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTintImageView);

            // null marks that the tint attribute could not be read
            Integer tint_color = null;
            try {
                // An unset attribute falls back to white, so it still tints.
                tint_color = styledAttrs.getColor(R.styleable.CustomTintImageView_tint_color, Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tint_color != null) {
                try {
                    setColorFilter(styledAttrs.getColor(R.styleable.CustomTintImageView_tint_color, Color.WHITE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The array is recycled after its last read and must not be touched afterwards.
            styledAttrs.recycle();
        }
    }

    /**
     * Color.rgb builds an opaque colour that replaces any earlier filter, e.g. (255, 0, 0) gives
     * 0xFFFF0000.
     */
    public void set_tint_color(int red, int green, int blue) {
        try {
            setColorFilter(Color.rgb(red, green, blue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a packed ARGB int, so its alpha byte is passed on as given.
     */
    public void set_tint_color(int tint_color) {
        try {
            setColorFilter(tint_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
