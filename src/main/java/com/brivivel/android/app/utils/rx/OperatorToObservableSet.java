/*
 * An operator for Observable.lift that gathers a stream into a HashSet. Items equal under equals
 * and hashCode collapse into one, and order is lost. Nothing is emitted before the source
 * completes.
 */
package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Collects all items into a Set and emits it once, when the source completes.
 */
public class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super Set<T>> child) {
        Subscriber<T> parent = new Subscriber<T>() {
            // call builds a new parent for each subscription, so each one gets its own set.
            private final Set<T> set = new HashSet<>();

            @Override
            public void onCompleted() {
                child.onNext(set);
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // On error the items collected so far are dropped.
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                set.add(t);
            }
        };
        child.add(parent);
        // Linking parent to child lets a downstream unsubscribe reach the source.
        return parent;
    }
}
