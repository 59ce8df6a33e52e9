/*
 * Keeps the user's briefcase entries as a JSON array in application SharedPreferences, mirrored by
 * an in-memory list, and reconciles them with the server through SocialProvider. Local changes go
 * through saveLocal, which writes storage first and then pushes the entry, storing the rev the
 * server returns. sync pulls server entries from a stored rev cursor onward, merges them with
 * local ones by id, keeping the newer timestamp, and pushes every merged entry that still has no
 * rev. The in-memory list is shared state guarded by the instance lock; loadFromStorage replaces
 * it on each call, so code that writes back reloads under the lock first and keeps entries saved
 * in the meantime.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class BriefcaseHelper {

    /**
     * Preference key holding the whole briefcase list as one JSON array string; saveToStorage
     * rewrites all of it on every save.
     */
    private static final String BRIEFCASES_KEY = "local_briefcases";
    /**
     * Preference key for the sync cursor, the rev of the last entry pulled from the server; absent
     * until the first non-empty pull.
     */
    private static final String LAST_REV_KEY = "local_briefcases_last_rev";

    @Inject ObjectMapper mMapper;

    @Inject SocialProvider mSocialProvider;

    @ForApplication
    @Inject SharedPreferences mSharedPreferences;

    /**
     * Null until the first load; afterwards a list that each loadFromStorage call replaces with a
     * freshly deserialized one.
     */
    private List<Briefcase>  inMemoryCopy;

    @Inject
    public BriefcaseHelper() {
    }

    /**
     * Combines two lists by id, keeping for each pair the entry with the larger timestamp; on
     * equal timestamps the entry from one wins. Order is one's order, then the entries of two that
     * matched nothing. Example: one = [A(t=5), C], two = [A(t=7), B] gives [A(t=7), C, B].
     */
    private static List<Briefcase> merge(List<Briefcase> one, List<Briefcase> two) {
        final ArrayList<Briefcase> merged = new ArrayList<>();
        // A copy, so matched entries can be removed without touching the caller's list; each entry
        // of two is thus matched at most once.
        final List<Briefcase> unmatched = new ArrayList<>(two);

        for (Briefcase briefcase : one) {
            final String id = briefcase.id;
            Briefcase latest = briefcase;
            for (Briefcase second : unmatched) {
                if (!second.id.equals(id)) {
                    continue;
                }

                if (briefcase.timestamp >= second.timestamp) {
                    latest = briefcase;
                } else {
                    latest = second;
                }

                // Removing during iteration is only valid because the loop breaks right after, so
                // no further iteration of unmatched happens.
                unmatched.remove(second);
                break;
            }

            merged.add(latest);
        }

        // Entries found only in two, such as server entries not yet seen locally, are appended
        // after the merged ones.
        merged.addAll(unmatched);

        return merged;
    }

    /**
     * Replaces any stored entry with the same id by this one, moved to the end of the list,
     * persists the list, then sends the entry to the server in the background.
     */
    public synchronized void saveLocal(final Briefcase briefcase) {
        // Reloads first so the write below starts from what is stored now and does not drop
        // entries other calls saved.
        loadFromStorage();

        int pos = -1;

        for (int i = 0; i < inMemoryCopy.size(); i++) {
            Briefcase localBf =  inMemoryCopy.get(i);
            if (localBf.id.equals(briefcase.id)) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            inMemoryCopy.remove(pos);
        }

        inMemoryCopy.add(briefcase);

        saveToStorage();

        // Up to three attempts, each limited to ten seconds; if all fail the error is dropped and
        // the entry keeps an empty rev, so a later sync sends it again.
        mSocialProvider.briefcaseSave(briefcase)
                .timeout(10, TimeUnit.SECONDS)
                .retry(2)
                .subscribe(new Action1<String[]>() {
                               @Override
                               public void call(String[] idAndRev) {
                                   // Set on the passed object as well, although the stored list
                                   // may no longer contain this exact object.
                                   briefcase.rev = idAndRev[1];
                                   // The stored list may hold a reloaded copy of this entry by now.
                                   synchronized (BriefcaseHelper.this) {
                                       for (Briefcase b : loadFromStorage()) {
                                           // The timestamp check keeps a newer local edit of the
                                           // same id, saved while this request ran, from receiving
                                           // the rev of an older version; that edit keeps an empty
                                           // rev and is pushed by sync.
                                           if (b.id.equals(briefcase.id) && b.timestamp == briefcase.timestamp) {
                                               b.rev = briefcase.rev;
                                           }
                                       }
                                       saveToStorage();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                               }
                           }
                );
    }

    /**
     * Pulls server changes since the cursor, merges them with local entries, persists the result
     * and uploads entries lacking a rev; emits one merged list.
     */
    public Observable<List<Briefcase>> sync() {
        // load local briefcases
        final List<Briefcase> localBriefcases = loadFromStorage();

        // The cursor is the last rev pulled from the server, not the highest local one: a local
        // save's rev may lie above entries of the account that were never pulled.
        String lastRev = mSharedPreferences.getString(LAST_REV_KEY, null);

        return syncAllBriefcases(lastRev)
                .toList()
                .map(new Func1<List<Briefcase>, List<Briefcase>>() {
                    @Override
                    public List<Briefcase> call(List<Briefcase> loaded) {
                        // An empty pull leaves the cursor where it was, so the next sync starts
                        // from the same rev.
                        if (!loaded.isEmpty()) {
                            // Pages come in rev order, as the paging in syncAllBriefcases assumes.
                            mSharedPreferences.edit().putString(LAST_REV_KEY, loaded.get(loaded.size() - 1).rev).apply();
                        }
                        // Server entries come first, so on equal timestamps the pulled version is
                        // kept over the local snapshot.
                        return merge(loaded, localBriefcases);
                    }
                })
                .flatMap(new Func1<List<Briefcase>, Observable<List<Briefcase>>>() {
                    @Override
                    public Observable<List<Briefcase>> call(final List<Briefcase> merged) {
                        final List<Briefcase> toSave = new ArrayList<>();

                        synchronized (BriefcaseHelper.this) {
                            // What was saved locally since the snapshot above is kept.
                            BriefcaseHelper.this.inMemoryCopy = merge(merged, loadFromStorage());
                            saveToStorage();

                            // An empty or null rev marks an entry the server has never confirmed,
                            // such as one whose saveLocal upload failed.
                            for (Briefcase b : merged) {
                                if (TextUtils.isEmpty(b.rev)) {
                                    toSave.add(b);
                                }
                            }
                        }

                        // Nothing to upload: the merged list is emitted as is, with storage
                        // already written above.
                        if (toSave.isEmpty()) {
                            return Observable.just(merged);
                        } else {
                            // The uploads run inside SocialProvider.inTransaction, and last()
                            // reduces their results to one item, so the map below runs once for
                            // the whole batch.
                            return mSocialProvider.inTransaction(Observable.from(toSave)
                                    .flatMap(new Func1<Briefcase, Observable<String[]>>() {
                                        @Override
                                        public Observable<String[]> call(final Briefcase briefcase) {
                                            return mSocialProvider.briefcaseSave(briefcase)
                                                    .doOnNext(new Action1<String[]>() {
                                                        @Override
                                                        public void call(String[] idAndRev) {
                                                            final String id = idAndRev[0];
                                                            final String rev = idAndRev[1];
                                                            // The server may return a different id; the elements
                                                            // of merged are changed in place, so the list
                                                            // emitted below carries the server's ids and revs.
                                                            briefcase.id = id;
                                                            briefcase.rev = rev;
                                                        }
                                                    });
                                        }
                                    })
                                    .last()
                            )
                                    .map(new Func1<String[], List<Briefcase>>() {
                                        @Override
                                        public List<Briefcase> call(String[] any) {
                                            return merged;
                                        }
                                    })
                                    .doOnNext(new Action1<List<Briefcase>>() {
                                        @Override
                                        public void call(List<Briefcase> all) {
                                            synchronized (BriefcaseHelper.this) {
                                                // Written back only after every upload succeeded; on
                                                // an error the path below emits merged without
                                                // rewriting storage.
                                                BriefcaseHelper.this.inMemoryCopy = merge(all, loadFromStorage());
                                                saveToStorage();
                                            }
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, List<Briefcase>>() {
                                        @Override
                                        public List<Briefcase> call(Throwable ex) {
                                            // Upload failures do not fail the sync; entries not
                                            // saved keep an empty rev and are retried on the next
                                            // sync.
                                            Timber.e(ex, "Can not save briefcase on server");
                                            return merged;
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Emits the stored list once, loaded on the io scheduler, followed by a reload for each
     * emission of the preference update observable for the briefcase key.
     */
    public Observable<List<Briefcase>> getBriefcaseObservable() {
        return Observable.concat(
                Observable.defer(new Func0<Observable<List<Briefcase>>>() {
                    @Override
                    public Observable<List<Briefcase>> call() {
                        return Observable.just(loadFromStorage());
                    }
                })
                        .subscribeOn(Schedulers.io()),
                RxUtils.getSharedPrefUpdateObservable(mSharedPreferences, BRIEFCASES_KEY)
                        .observeOn(Schedulers.io())
                        .map(new Func1<String, List<Briefcase>>() {
                            @Override
                            public List<Briefcase> call(String s) {
                                // The emitted string is ignored; the list is always read back from
                                // storage, which also replaces the in-memory copy.
                                return loadFromStorage();
                            }
                        })
        )
                .map(RxUtils.<List<Briefcase>>emptyIfNull());
    }

    /**
     * Reads and deserializes the stored JSON, using an empty array when the key is absent, and
     * makes the result the new in-memory copy.
     */
    public synchronized List<Briefcase> loadFromStorage() {
        try {
            inMemoryCopy = mMapper.readValue(
                    mSharedPreferences.getString(BRIEFCASES_KEY, "[]"),
                    mMapper.getTypeFactory().constructCollectionType(
                            ArrayList.class,
                            Briefcase.class
                    )
            );

            Utils.filterNotNull(inMemoryCopy);

            return inMemoryCopy;
        } catch (Exception e) {
            // Any read or parse failure is rethrown unchecked, so callers get an exception rather
            // than an empty list.
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads only on first use; later calls return the held list object itself, not a copy.
     */
    public synchronized List<Briefcase> getBriefcases() {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }

        return inMemoryCopy;
    }

    /**
     * Returns a new list holding only the entries that are instances of clazz.
     */
    public synchronized <T extends Briefcase> List<T> getBriefcasesByType(Class<T> clazz) {
        final ArrayList<T> filtered = new ArrayList<>();
        for (Briefcase briefcase : getBriefcases()) {
            if (clazz.isInstance(briefcase)) {
                filtered.add((T) briefcase);
            }
        }
        return filtered;
    }

    /**
     * The action runs for each matching entry while the instance lock is held, so it should not
     * wait on other threads that need this helper.
     */
    public synchronized<T extends Briefcase> void forEach(Class<T> clazz, Action1<T> action) {
        for (Briefcase briefcase : getBriefcases()) {
            if (clazz.isInstance(briefcase)) {
                T t = (T) briefcase;
                action.call(t);
            }
        }
    }

    /**
     * Serializes the whole in-memory list; apply() updates the preferences in memory at once and
     * writes to disk in the background.
     */
    private synchronized void saveToStorage() {
        try {
            String json = mMapper.writeValueAsString(inMemoryCopy);

            mSharedPreferences.edit().putString(BRIEFCASES_KEY, json).apply();
        } catch (JsonProcessingException e) {
            Timber.e(e, "problem saving local briefcases");
            throw new RuntimeException(e);
        }
    }

    /**
     * True when a follow entry targets the bookmarkable's id and is not marked hidden; hidden
     * entries count as not bookmarked.
     */
    public synchronized boolean isBookmarked(Bookmarkable bookmarkable) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }

        for (Briefcase briefcase : inMemoryCopy) {
            if (!(briefcase instanceof FollowBriefcase)) {
                continue;
            }

            FollowBriefcase followBriefcase = (FollowBriefcase)briefcase;
            if (bookmarkable.getId().equals(followBriefcase.attrs.targetId) && !briefcase.hidden.status)
                return true;
        }

        return false;
    }

    /**
     * Recorded as an ordinary briefcase entry, so it is stored and sent to the server like any
     * other through saveLocal.
     */
    public void clearNotification(Notification notification) {
        saveLocal(new NotificationClearBriefcase(notification.getEvent(), notification.getId()));
    }

    /**
     * True when a schedule entry names this session's id and is not marked hidden.
     */
    public boolean isInMySchedule(Session session) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }

        for (Briefcase briefcase : inMemoryCopy) {
            if (!(briefcase instanceof ScheduleBriefcase)) {
                continue;
            }

            ScheduleBriefcase scheduleBriefcase = (ScheduleBriefcase)briefcase;
            if (session.getId().equals(scheduleBriefcase.attrs.session) && !briefcase.hidden.status)
                return true;
        }

        return false;
    }

    /**
     * Hands RxUtils.loadAllfromLastRev the starting rev, a function fetching one page of server
     * entries for a rev, and a function reading an entry's rev.
     */
    private Observable<Briefcase> syncAllBriefcases(String lastUpdate) {
        return RxUtils.loadAllfromLastRev(lastUpdate, new Func1<String, Observable<List<Briefcase>>>() {
            @Override
            public Observable<List<Briefcase>> call(String rev) {
                return mSocialProvider.briefcaseSync(rev)
                        .map(new Func1<BriefcaseListResponse, List<Briefcase>>() {
                            @Override
                            public List<Briefcase> call(BriefcaseListResponse res) {
                                // Null items in a server page are removed before the entries reach
                                // merge, which reads each entry's id.
                                return Utils.filterNotNull(res.items);
                            }
                        });
            }
        },
                new Func1<Briefcase, String>() {
                    @Override
                    public String call(Briefcase briefcase) {
                        return briefcase.rev;
                    }
                });
    }
}
