/*
 * Writes one already serialized string to application storage under the given key. saveCache runs
 * it through Task.callInBackground, so the write happens off the calling thread; it returns null
 * as Callable<Void> requires.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.application.UIApplication;

import java.util.concurrent.Callable;

class SaveCacheTask implements Callable<Void> {
    final OrderListFragment fragment;
    final String cacheKey;
    final String cacheValue;

    SaveCacheTask(final OrderListFragment fragment, String cacheKey, String cacheValue) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.cacheValue = cacheValue;
    }

    @Override
    public Void call() throws Exception {

        UIApplication.instance.getStorage().put(cacheKey, cacheValue);
        return null;
    }
}
