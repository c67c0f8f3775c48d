package com.reactive;

import com.dorlenor.activity.component.BaseActivity;
import com.norvivia.protocol.ResponseProtocol;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * An RxJava Observable of the app's requests and cached events.
 */
public class ApiObservable<T> extends Observable<T> {

    protected ApiObservable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    public static <T> ApiObservable<T> create(OnSubscribe<T> onSubscribe) {
        return new ApiObservable<T>(onSubscribe);
    }

    /** Completes at once without a value. */
    public static <T> ApiObservable<T> empty() {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Hands the entry itself to the source (not wrapped in a SafeSubscriber), so a source may cast
     * it back to its own type.
     */
    public void deliver(Subscriber<? super T> entry) {
        // unsafeSubscribe skips the SafeSubscriber wrap, so completion does not unsubscribe the
        // entry; CacheEntry.isActive stays true until cancel is called.
        unsafeSubscribe(entry);
    }

    /**
     * Hands each reply to the screen's handleResponse; the observable it returns (a chained
     * request, or empty) runs next. Nothing is sent until the result is subscribed.
     */
    @SuppressWarnings("unchecked")
    public ApiObservable<ResponseProtocol> toObservable(final BaseActivity handler) {
        // The cast assumes this observable emits ResponseProtocol; any other item fails with
        // ClassCastException when handed to handleResponse.
        final Observable<ResponseProtocol> chain = ((Observable<ResponseProtocol>) this).flatMap(
                new Func1<ResponseProtocol, Observable<ResponseProtocol>>() {
                    @Override
                    public Observable<ResponseProtocol> call(ResponseProtocol response) {
                        return handler.handleResponse(response);
                    }
                });
        // Wrapped again with create so the result is an ApiObservable and can be chained further;
        // like deliver, it passes the subscriber on unwrapped.
        return create(new OnSubscribe<ResponseProtocol>() {
            @Override
            public void call(Subscriber<? super ResponseProtocol> subscriber) {
                chain.unsafeSubscribe(subscriber);
            }
        });
    }
}
