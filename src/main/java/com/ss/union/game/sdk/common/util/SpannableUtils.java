package com.ss.union.game.sdk.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: colours and spans over ranges of one text. A range with a negative start is
 * skipped.
 */
public final class SpannableUtils {

    private final SpannableStringBuilder text;

    private SpannableUtils(CharSequence text) {
        this.text = new SpannableStringBuilder(text);
    }

    public static SpannableUtils builder(CharSequence text) {
        return new SpannableUtils(text);
    }

    public SpannableUtils setColor(int color, int start, int end) {
        return setSpan(new ForegroundColorSpan(color), start, end);
    }

    public SpannableUtils setSpan(Object span, int start, int end) {
        // Keeps only 0 <= start <= end <= length. On "abc", (0, 3) applies, while (2, 4) and (-1,
        // 2) are skipped instead of throwing IndexOutOfBoundsException.
        if (start >= 0 && end <= text.length() && start <= end) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns the live builder, not a copy; later setSpan calls still change it.
     */
    public SpannableStringBuilder build() {
        return text;
    }
}
