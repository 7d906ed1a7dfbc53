/*
 * Stand-in for flyco's LabelView library (not served by any registry): a plain text label on a
 * coloured background. Only the members the app calls.
 */
package com.flyco.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
