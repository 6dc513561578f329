/*
 * Text span that draws and measures with a fixed typeface, pixel size and color. Both passes apply
 * the same style, so the measured layout matches what is drawn.
 */
package com.elvalix.gradebook.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;
    private int size;
    private int color;

    public StyledTypefaceSpan(String family, Typeface type, int size, int color) {
        super(family);
        typeface = type;
        this.size = size;
        this.color = color;
    }

    private static void applyStyle(Paint paint, Typeface tf, int size, int color) {
        Typeface oldTf = paint.getTypeface();
        int oldStyle = oldTf == null ? 0 : oldTf.getStyle();

        // Styles the old typeface had but tf lacks are faked. Old BOLD_ITALIC (3) over a NORMAL tf
        // (0) gives fake = 3, so bold is drawn synthetically and the text is skewed.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        // The size goes to setTextSize as given, in pixels.
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface, size, color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface, size, color);
    }
}
