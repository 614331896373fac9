package com.velrizo.timeglass.quizbase.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span drawing its text in the given typeface (kept as it is when null) at a size relative to
 * the text around it.
 */
public class CustomButtonSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float relativeSize;

    public CustomButtonSpan(final Typeface typeface, final float relativeSize) {
        this.typeface = typeface;
        this.relativeSize = relativeSize;
    }

    @Override
    public void updateDrawState(final TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        apply(paint);
    }

    private void apply(final TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(paint.getTextSize() * relativeSize);
    }
}
