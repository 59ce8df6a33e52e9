package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

import timber.log.Timber;

/**
 * Loads a cursor-paged list (pages of type T holding items I). A page's cursor is where the next
 * (older) page starts; loading from a null cursor starts at the newest items.
 * With a persistance key and class, the list getStream builds is also kept in the preferences and
 * shown first on the next getStream.
 */
public class ItemStreamer<I extends Identifiable, T extends Streamable<I>> {

    private final CursorObservableFunc<I, T> mCursorFunc;
    private final TransformFunc<I> mTransform;
    private final SharedPreferences mPrefs;
    private final ObjectMapper mMapper;
    private final String mPersistanceKey;
    private final Class<I> mClazz;

    public ItemStreamer(CursorObservableFunc<I, T> cursorFunc,
                        TransformFunc<I> transform,
                        SharedPreferences prefs,
                        ObjectMapper mapper,
                        String persistanceKey,
                        Class<I> clazz) {
        mCursorFunc = cursorFunc;
        mTransform = transform;
        mPrefs = prefs;
        mMapper = mapper;
        mPersistanceKey = persistanceKey;
        mClazz = clazz;
    }

    /**
     * Loads pages as the action says and emits the cached list merged with them. Without an action
     * it loads one page from the top, up to the first item already held.
     */
    public ReactivePersistanceEngine.Updatable<List<I>, LoadAction> getUpdatable() {
        return (current, action) -> {
            final LoadAction load = action != null
                    ? action
                    : new LoadAction(null, current != null && !current.isEmpty() ? current.get(0).getId() : null, 0);
            return mTransform.call(loadPages(load.fromCursor, Collections.<I>emptyList(), load)
                    .lastOrDefault(Collections.<I>emptyList())
                    .map(loaded -> merge(current, load.fromCursor, loaded)));
        };
    }

    /**
     * Loads from the top until at least {@code count} items are there (or the list ends),
     * emitting the items gathered so far after each page.
     */
    public Observable<List<I>> getStream(int count) {
        Observable<List<I>> pages = loadPages(null, Collections.<I>emptyList(), new LoadAction(null, null, count));
        if (mPersistanceKey != null && mClazz != null) {
            final List<I> saved = restore();
            pages = pages.doOnNext(this::persist);
            if (saved != null) {
                pages = pages.startWith(saved);
            }
        }
        return mTransform.call(pages);
    }

    private Observable<List<I>> loadPages(final String cursor, final List<I> gathered, final LoadAction action) {
        return mCursorFunc.call(cursor).take(1).concatMap(page -> {
            final List<I> items = page != null && page.getItems() != null ? page.getItems() : Collections.<I>emptyList();
            final List<I> next = new ArrayList<>(gathered);
            boolean reached = false;
            for (I item : items) {
                if (action.toRev != null && action.toRev.equals(item.getId())) {
                    reached = true;
                    break;
                }
                next.add(item);
            }
            final String nextCursor = page != null ? page.getCursor() : null;
            final boolean done = reached
                    || items.isEmpty()
                    || nextCursor == null || nextCursor.isEmpty()
                    || nextCursor.equals(cursor)
                    || next.size() >= action.minCount;
            final Observable<List<I>> gatheredSoFar = Observable.just(next);
            return done ? gatheredSoFar : gatheredSoFar.concatWith(loadPages(nextCursor, next, action));
        });
    }

    /**
     * Loaded items go after the held item whose id is fromCursor (at the end when fromCursor is
     * not an id held, at the start when it is null); held items with a loaded id are replaced.
     */
    private static <I extends Identifiable> List<I> merge(List<I> current, String fromCursor, List<I> loaded) {
        final List<I> held = current != null ? current : Collections.<I>emptyList();
        final Set<String> loadedIds = new HashSet<>();
        for (I item : loaded) {
            loadedIds.add(item.getId());
        }
        int split = 0;
        if (fromCursor != null) {
            split = held.size();
            for (int i = 0; i < held.size(); i++) {
                if (fromCursor.equals(held.get(i).getId())) {
                    split = i + 1;
                    break;
                }
            }
        }
        final List<I> result = new ArrayList<>();
        for (int i = 0; i < split; i++) {
            if (!loadedIds.contains(held.get(i).getId())) result.add(held.get(i));
        }
        result.addAll(loaded);
        for (int i = split; i < held.size(); i++) {
            if (!loadedIds.contains(held.get(i).getId())) result.add(held.get(i));
        }
        return result;
    }

    private List<I> restore() {
        final String json = mPrefs.getString(mPersistanceKey, null);
        if (json == null) {
            return null;
        }
        try {
            return mMapper.readValue(json,
                    mMapper.getTypeFactory().constructCollectionType(ArrayList.class, mClazz));
        } catch (Exception e) {
            Timber.e(e, "can not read saved items of %s", mPersistanceKey);
            return null;
        }
    }

    private void persist(List<I> items) {
        try {
            mPrefs.edit().putString(mPersistanceKey, mMapper.writeValueAsString(items)).apply();
        } catch (Exception e) {
            Timber.e(e, "can not save items of %s", mPersistanceKey);
        }
    }

    /**
     * One page of the source, starting at the given cursor (null: the first page).
     */
    public interface CursorObservableFunc<I, T> {
        Observable<T> call(String cursor);
    }

    public interface TransformFunc<I> {
        Observable<List<I>> call(Observable<List<I>> items);
    }

    /**
     * Load from {@code fromCursor} (null: from the top) until the item whose id is {@code toRev}
     * (an item already held; null: none), or at least {@code minCount} items, or the end.
     */
    public static class LoadAction {
        public final String fromCursor;
        public final String toRev;
        public final int minCount;

        public LoadAction(String fromCursor, String toRev, int minCount) {
            this.fromCursor = fromCursor;
            this.toRev = toRev;
            this.minCount = minCount;
        }
    }
}
