/*
 * Process-wide singleton that holds CacheEntry objects by string key in memory. The map is created
 * on the first put and dropped by clear, so get and remove handle a map that is not there yet.
 * deliverTo looks up a key and hands any hit to an ApiObservable.
 */
package com.dorlenor.tools;

import com.reactive.ApiObservable;
import com.reactive.CacheEntry;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private static MemoryCache instance;

    private Map<String, CacheEntry> cache;

    private MemoryCache() { }

    /**
     * Only this accessor is synchronized; the map operations below are not.
     */
    public static synchronized MemoryCache getInstance() {
        if( instance == null )
            instance = new MemoryCache();

        return instance;
    }

    public void put(String key, CacheEntry response) {
        if (cache == null)
            cache = new HashMap<String, CacheEntry>();

        // A null response is ignored, so put(key, null) leaves any existing entry in place.
        if( response != null )
            cache.put(key, response);
    }

    public CacheEntry get(String key) {
        if (cache == null)
            return null;

        return cache.get(key);
    }

    public void remove(String key) {
        if (cache != null)
            cache.remove(key);
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
            // Dropping the map means the next put builds a new one.
            cache = null;
        }
    }

    public void deliverTo(String key, ApiObservable callback) {
        CacheEntry data = get(key);

        if( data != null && callback != null ) {
            // Nothing is delivered on a miss or a null callback.
            callback.deliver(data);
        }
    }
}
