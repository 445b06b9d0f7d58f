package com.ss.union.game.sdk.common.util;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a text with link ranges: styleRange underlines a range, setClickSpan makes one clickable.
 * The ranges go through SpannableUtils, which skips those outside the text.
 */
public final class SpanBuilder {

    private final SpannableUtils text;

    private SpanBuilder(CharSequence text) {
        this.text = SpannableUtils.builder(text);
    }

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Start is inclusive and end exclusive; an out-of-range pair is skipped without error, so the
     * chain goes on.
     */
    public SpanBuilder styleRange(int start, int end) {
        text.setSpan(new UnderlineSpan(), start, end);
        return this;
    }

    /**
     * A ClickableSpan reacts only when the TextView has a movement method such as
     * LinkMovementMethod.
     */
    public SpanBuilder setClickSpan(ClickableSpan span, int start, int end) {
        text.setSpan(span, start, end);
        return this;
    }

    public SpannableStringBuilder build() {
        return text.build();
    }
}
