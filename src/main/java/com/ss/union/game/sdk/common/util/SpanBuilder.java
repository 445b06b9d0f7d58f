package com.ss.union.game.sdk.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a text with link ranges: styleRange underlines a range, setClickSpan makes one clickable.
 * Ranges outside the text are skipped.
 */
public final class SpanBuilder {

    private final SpannableString text;

    private SpanBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder styleRange(int start, int end) {
        return span(new UnderlineSpan(), start, end);
    }

    public SpanBuilder setClickSpan(ClickableSpan span, int start, int end) {
        return span(span, start, end);
    }

    public SpannableString build() {
        return text;
    }

    private SpanBuilder span(Object span, int start, int end) {
        if (start >= 0 && start <= end && end <= text.length()) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
