package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Sets the typeface of a span of text and, when a size is given, its size in sp. A null typeface
 * or a size of 0 leaves that part of the text as it is.
 */
public class FontSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final float textSizePx;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0;
    }

    public FontSpan(Typeface typeface, Context context, float textSizeSp) {
        this.typeface = typeface;
        this.textSizePx = textSizeSp > 0 ?
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()) :
                0;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSizePx > 0) {
            paint.setTextSize(textSizePx);
        }
    }
}
