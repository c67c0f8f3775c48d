package com.reactive;

import rx.Subscriber;

/**
 * A subscriber kept in MemoryCache, to which ApiObservables deliver events later on.
 */
public abstract class CacheEntry<T> extends Subscriber<T> {

    public boolean isActive() {
        return !isUnsubscribed();
    }

    public void cancel() {
        unsubscribe();
    }

    @Override
    public void onCompleted() {
        onComplete();
    }

    /** Called once the source has completed. */
    public void onComplete() {
    }

    /**
     * An error ends the stream silently, and onComplete is not called after it.
     */
    @Override
    public void onError(Throwable e) {
    }
}
