/*
 * Builds ItemStreamer instances that share the injected SharedPreferences and ObjectMapper, so
 * callers supply only the parts specific to one stream. The three createStreamer overloads take
 * fewer arguments in turn: the full one passes a persistence key and item class through, the
 * two-argument one passes null for both, and the one-argument one also supplies a transform that
 * changes nothing.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class ItemStreamerProvider {
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    ObjectMapper mMapper;

    /**
     * The only overload that passes persistanceKey and clazz to the streamer; the other two pass
     * null for both.
     */
    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T> createStreamer(
            ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc,
            ItemStreamer.TransformFunc<I> transformFunc,
            String persistanceKey,
            Class<I> clazz) {
        return new ItemStreamer<>(cursorObservableFunc, transformFunc, mSharedPreferences, mMapper, persistanceKey, clazz);
    }

    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T> createStreamer(
            ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc,
            ItemStreamer.TransformFunc<I> transformFunc) {
        return new ItemStreamer<>(cursorObservableFunc, transformFunc, mSharedPreferences, mMapper, null, null);
    }

    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T> createStreamer(
            ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc) {
        return new ItemStreamer<>(cursorObservableFunc, ItemStreamerProvider.<I>identity(), mSharedPreferences, mMapper, null, null);
    }

    /**
     * Returns each observable it is given unchanged.
     */
    private static <I extends Identifiable> ItemStreamer.TransformFunc<I> identity() {
        return obs -> obs;
    }
}
