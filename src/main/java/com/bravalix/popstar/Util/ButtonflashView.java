package com.bravalix.popstar.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The call-to-action button of the mob_layout_ad ad card.
 */
public class ButtonflashView extends TextView {

    /**
     * Used by the layout inflater.
     */
    public ButtonflashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
