/*
 * Paints a count badge. The constructor prepares a red fill paint and a bold, centred white text
 * paint. setCount stores the text and decides whether anything is painted, and draw lays out the
 * circle and digits from the current bounds.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The cart count drawn as a red dot with white digits in the top-right corner of the cart icon.
 * Nothing is drawn while the count is "0".
 */
public class BadgeDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();
    private String mCount = "";
    private boolean mWillDraw;

    public BadgeDrawable(Context context) {
        // 12 sp converted to pixels, so the digits follow the user's font scale; at a
        // scaledDensity of 3 the text is 36 px.
        float mTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;

        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.red));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The dot sits in the top-right corner, half the icon's width across.
        float radius = Math.max(width, height) / 2 / 2;
        // Example with 48×48 bounds: radius is 48/2/2 = 12, so the centre is at (35, 11). Both
        // coordinates are measured from the canvas origin, not from bounds.left or bounds.top.
        float centerX = width - radius - 1;
        float centerY = radius - 1;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // With Align.CENTER, x is the middle of the text. Adding half the text height to centerY
        // lowers the baseline so the digits sit vertically centred in the dot.
        canvas.drawText(mCount, centerX, centerY + (textHeight / 2f), mTextPaint);
    }

    /**
     * Sets the count to show; "0" hides the badge.
     */
    public void setCount(String count) {
        mCount = count;
        // Only the text "0" hides the badge; any other text, such as "12", is drawn. count must
        // not be null, since equalsIgnoreCase is called on it.
        mWillDraw = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    public String getCount() {
        return mCount;
    }

    /**
     * setAlpha and setColorFilter do nothing, so alpha or tint applied to this drawable has no
     * effect on the badge.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
