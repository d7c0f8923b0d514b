/*
 * Wraps an insertion-ordered map in synchronized methods, giving a cache that may hold null values
 * and is either bounded or unbounded. When a capacity is set and reached, add evicts the oldest
 * key before inserting. size tracks the map size, and elements returns a snapshot with the newest
 * entry first.
 */
package com.talvevan.xiayi1;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存表：按加入的先后保存，可以存 null 值；有容量的缓存满了以后挤掉最早加入的一项。
 */
public class Cache {
	private final LinkedHashMap table = new LinkedHashMap();
	private final int capacity;
	/**
	 * Copy of the map size, updated by add, remove and clear; elements uses it to size its result.
	 */
	int size;

	/** 不限容量 */
	public Cache() {
		this(0);
	}

	public Cache(int capacity) {
		this.capacity = capacity;
	}

	public synchronized Object get(Object key) {
		return table.get(key);
	}

	public synchronized boolean containsKey(Object key) {
		return table.containsKey(key);
	}

	/** 加入一项（已有的键换成新值并算作最新），返回被挤掉的键，没有则返回 null */
	public synchronized Object add(Object key, Object value) {
		Object removed = null;
		// Re-adding a key removes it first, so the put stores it as the newest entry; this path
		// never evicts.
		if (table.containsKey(key)) {
			table.remove(key);
		} else if (capacity > 0 && table.size() >= capacity) {
			// The first key in iteration order is the oldest insertion; a capacity of 0 disables
			// eviction.
			removed = table.keySet().iterator().next();
			table.remove(removed);
		}
		table.put(key, value);
		size = table.size();
		return removed;
	}

	public synchronized Object remove(Object key) {
		Object value = table.remove(key);
		size = table.size();
		return value;
	}

	public synchronized void clear() {
		table.clear();
		size = 0;
	}

	/** 全部 {键, 值}，最新加入的在前 */
	public synchronized Object[][] elements() {
		Object[][] rows = new Object[size][];
		// Iteration runs oldest first while the array is filled from the end, so the newest entry
		// lands at index 0.
		int i = size;
		for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			rows[--i] = new Object[] { e.getKey(), e.getValue() };
		}
		return rows;
	}
}
