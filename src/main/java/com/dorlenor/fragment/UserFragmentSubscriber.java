/*
 * Event receiver that UserFragment stores in MemoryCache. Integer signals trigger refreshes: 1
 * reloads the header and car section, and 2 reloads only the car list. Completion or an error
 * cancels the fragment's subscription if it is still active.
 */
package com.dorlenor.fragment;

import com.reactive.CacheEntry;

class UserFragmentSubscriber extends CacheEntry<Integer> {
    final UserFragment owner;

    UserFragmentSubscriber(UserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The isActive check means an already cancelled subscription is not cancelled a second
        // time.
        if (owner.subscription.isActive()) {
            owner.subscription.cancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (owner.subscription.isActive()) {
            owner.subscription.cancel();
        }
    }

    @Override
    public void onNext(Integer op) {
        // Any value other than 1 or 2 is ignored.
        if (op == 1) {
            owner.refreshHeader();
            owner.refreshCarSection();
        } else if (op == 2) {
            owner.loadMemberCars();
        }
    }
}
