/*
 * An operator for Observable.lift that turns a stream of lists into a stream of their elements.
 * Completion and errors pass straight through, and no list is ever emitted as a whole.
 */
package com.brivivel.android.app.utils.rx;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the items of each list, in order.
 */
public class FlattenOperator<T> implements Observable.Operator<T, List<T>> {

    @Override
    public Subscriber<? super List<T>> call(final Subscriber<? super T> child) {
        Subscriber<List<T>> parent = new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(List<T> list) {
                // A null list emits nothing and does not end the stream, the same as an empty one.
                if (list == null) {
                    return;
                }
                for (T item : list) {
                    // Stops partway through a list once the downstream has unsubscribed.
                    if (child.isUnsubscribed()) {
                        return;
                    }
                    child.onNext(item);
                }
            }
        };
        // Adding parent to child means unsubscribing downstream also unsubscribes from the source.
        child.add(parent);
        return parent;
    }
}
