/*
 * Builds styled text in a single forward pass. pushSpan records where a span begins, and popSpan
 * closes the most recently opened one at the present end, so spans nest like brackets. build
 * closes every span still open.
 */
package com.brivivel.android.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A SpannableStringBuilder wrapper: spans are pushed at the current end and popped over the text appended since.
 */
public class Truss {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String string) {
        builder.append(string);
        return this;
    }

    public Truss append(char c) {
        builder.append(c);
        return this;
    }

    public Truss pushSpan(Object span) {
        stack.addLast(new Span(builder.length(), span));
        return this;
    }

    public Truss popSpan() {
        // Throws NoSuchElementException when no span is open.
        Span span = stack.removeLast();
        // INCLUSIVE_EXCLUSIVE means text later inserted at the span's start falls inside it, and
        // text inserted at its end does not. For example, push at length 0, then append "ab", then
        // pop: the span covers 0 to 2.
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        // Returns the builder itself rather than a copy, so later appends through this Truss also
        // change the returned text.
        return builder;
    }

    /**
     * The position the text had reached when the span was pushed, paired with the span object.
     */
    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
