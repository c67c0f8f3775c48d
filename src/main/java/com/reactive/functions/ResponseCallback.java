package com.reactive.functions;

import rx.functions.Action1;

/**
 * Receives each reply an ApiObservable emits.
 */
public interface ResponseCallback extends Action1<Object> {
}
