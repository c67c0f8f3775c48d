/*
 * Stores values under a pair of keys by keeping, for each first key, a concurrent inner map from
 * second key to value, created on the first put for that first key. Each lookup, removal and count
 * goes through the outer map first and then the inner one. getFirstKeys, get(firstKey) and
 * getAllValues(firstKey) return live views or the stored inner map itself, not copies. A first key
 * stays present with an empty inner map after its last second key is removed.
 */
package com.norvivia.toolbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two-level map: each first key owns an inner map from second key to value. Both levels are
 * concurrent maps.
 */
public class DoubleKeyValueMap<K1, K2, V> {

	/**
	 * 存放数据 key为第一层key，value为map， map再是一个key/value关系
	 */
	private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> firstKeyMap = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();

	public void put(K1 firstKey, K2 secondKey, V value) {
		// A null in any argument makes the call a silent no-op, so the inner maps never receive
		// nulls.
		if (firstKey == null || secondKey == null || value == null) {
			return;
		}

		ConcurrentHashMap<K2, V> map = firstKeyMap.get(firstKey);
		if (map == null) {
			ConcurrentHashMap<K2, V> fresh = new ConcurrentHashMap<K2, V>();
			// putIfAbsent settles a race between two threads creating the same inner map: the
			// losing thread gets the winner's map back and writes into it, so neither value is
			// lost.
			map = firstKeyMap.putIfAbsent(firstKey, fresh);
			if (map == null) {
				map = fresh;
			}
		}
		map.put(secondKey, value);
	}

	public Set<K1> getFirstKeys() {
		return firstKeyMap.keySet();
	}

	public ConcurrentHashMap<K2, V> get(K1 firstKey) {
		return firstKeyMap.get(firstKey);
	}

	public V get(K1 firstKey, K2 secondKey) {
		ConcurrentHashMap<K2, V> map = firstKeyMap.get(firstKey);
		return map == null ? null : map.get(secondKey);
	}

	/**
	 * 根据第一层key获得所接连下的所有数据
	 */
	public Collection<V> getAllValues(K1 firstKey) {
		ConcurrentHashMap<K2, V> map = firstKeyMap.get(firstKey);
		return map == null ? null : map.values();
	}

	/**
	 * 获取全部数据
	 * 
	 * @return Collection<V>
	 */
	public Collection<V> getAllValues() {
		// Flattens every inner map into one new list, so a change made later to this map does not
		// alter the result.
		Collection<V> col = null;
		Set<K1> keys = firstKeyMap.keySet();
		if (keys != null) {
			col = new ArrayList<V>();
			for (K1 key : keys) {
				Collection<V> c = firstKeyMap.get(key).values();
				if (c != null) {
					col.addAll(c);
				}
			}
		}
		return col;
	}

	public boolean containsKey(K1 firstKey, K2 secondKey) {
		return firstKeyMap.containsKey(firstKey) ? firstKeyMap.get(firstKey).containsKey(secondKey)
				: false;
	}

	public boolean containsKey(K1 firstKey) {
		return firstKeyMap.containsKey(firstKey);
	}

	/**
	 * Counts key pairs, not first keys: two first keys holding 3 and 2 entries give 5.
	 */
	public int size() {
		int sum = 0;
		if (firstKeyMap.size() != 0) {
			for (ConcurrentHashMap<K2, V> value : firstKeyMap.values()) {
				sum += value.size();
			}
		}
		return sum;
	}

	public void remove(K1 firstKey) {
		firstKeyMap.remove(firstKey);
	}

	public void remove(K1 firstKey, K2 secondKey) {
		ConcurrentHashMap<K2, V> map = firstKeyMap.get(firstKey);
		if (map != null) {
			map.remove(secondKey);
		}
	}

	public void clear() {
		// Each inner map is emptied before the outer map is cleared, so a caller still holding an
		// inner map from get(firstKey) also sees it emptied.
		if (firstKeyMap.size() > 0) {
			for (ConcurrentHashMap<K2, V> map : firstKeyMap.values()) {
				map.clear();
			}
			firstKeyMap.clear();
		}
	}
}
