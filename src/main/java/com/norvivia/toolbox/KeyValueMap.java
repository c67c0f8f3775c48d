/*
 * Groups several values under one key by keeping a copy-on-write list per key, which keeps
 * insertion order and can hold duplicates. A list is created on a key's first put. clear(key)
 * empties that list but keeps the key, while remove(key) drops both the key and its list.
 */
package com.norvivia.toolbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyValueMap<K, V> {

	private ConcurrentHashMap<K, CopyOnWriteArrayList<V>> keysMap;

	public KeyValueMap() {
		keysMap = new ConcurrentHashMap<K, CopyOnWriteArrayList<V>>();
	}

	public static final KeyValueMap emptyKeyValueMap = new KeyValueMap();

	public void put(K key, V value) {
		if (key == null || value == null) {
			// Unlike put in the two-key map, a null key or value throws here instead of being
			// ignored.
			throw new NullPointerException("key values");
		}
		CopyOnWriteArrayList<V> table = keysMap.get(key);
		if (table == null) {
			CopyOnWriteArrayList<V> fresh = new CopyOnWriteArrayList<V>();
			// putIfAbsent keeps one list per key when threads race, and the losing thread appends
			// to the winner's list.
			table = keysMap.putIfAbsent(key, fresh);
			if (table == null) {
				table = fresh;
			}
		}
		table.add(value);
	}

	public void putAll(KeyValueMap<K, V> map) {
		// Copies list references, not elements, so afterwards both maps share those lists, and a
		// key present in both maps takes the other map's list.
		this.keysMap.putAll(map.keysMap);
	}

	public void clear(K key) {
		if (key != null && keysMap.containsKey(key)) {
			CopyOnWriteArrayList<V> table = keysMap.get(key);
			if (table != null) {
				table.clear();
			}
		}
	}

	public void clear() {
		keysMap.clear();
	}

	public Set<K> getFirstKeys() {
		return keysMap.keySet();
	}

	public CopyOnWriteArrayList<V> getKey(K key) {
		return getAll(key);
	}

	private CopyOnWriteArrayList<V> getAll(K key) {
		return keysMap.get(key);
	}

	public V getKeyPostion(K key, int pos) {
		// Returns null when pos is at or past the list end; for example, a 2-element list gives
		// null for pos 2.
		return keysMap.get(key).size() > pos ? keysMap.get(key).get(pos) : null;
	}

	public Collection<V> getAllValues() {
		Collection<V> col = null;
		Set<K> keys = keysMap.keySet();
		if (keys != null) {
			col = new ArrayList<V>();
			for (K key : keys) {
				Collection<V> c = keysMap.get(key);
				if (c != null) {
					col.addAll(c);
				}
			}
		}
		return col;
	}

	public boolean isEmpty() {
		return keysMap.isEmpty();
	}

	public boolean containsKey(K key) {
		return key == null ? false : keysMap.containsKey(key);
	}

	/**
	 * Sums the lengths of all lists, so duplicate values are each counted.
	 */
	public int size() {
		int sum = 0;
		if (keysMap.size() != 0) {
			for (CopyOnWriteArrayList<V> value : keysMap.values()) {
				sum += value.size();
			}
		}
		return sum;
	}

	public CopyOnWriteArrayList<V> remove(K key) {
		return keysMap.remove(key);
	}

}
