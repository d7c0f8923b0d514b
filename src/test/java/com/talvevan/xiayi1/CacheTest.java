/*
 * Checks Cache: a null value still marks a key as present, a bounded cache evicts its oldest key
 * and returns that key, and an unbounded cache lists entries newest first.
 */
package com.talvevan.xiayi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheTest {
	@Test
	public void keepsNullValuesAsKnownKeys() {
		Cache images = new Cache(128);
		// get alone cannot tell a null value from a missing key; containsKey can.
		images.add(new Integer(7), null);
		assertNull(images.get(new Integer(7)));
		assertTrue(images.containsKey(new Integer(7)));
		assertFalse(images.containsKey(new Integer(8)));
	}

	@Test
	public void boundedCacheEvictsTheOldestAndReturnsItsKey() {
		Cache maps = new Cache(2);
		assertNull(maps.add(new Short((short) 1), "a"));
		assertNull(maps.add(new Short((short) 2), "b"));
		// Re-adding key 1 replaces its value without eviction and makes it newer than key 2.
		assertNull(maps.add(new Short((short) 1), "a2"));
		// Adding key 3 to the full cache evicts key 2, now the oldest, and returns it.
		assertEquals(new Short((short) 2), maps.add(new Short((short) 3), "c"));
		assertEquals(2, maps.size);
		assertEquals("a2", maps.get(new Short((short) 1)));
	}

	@Test
	public void unboundedCacheListsNewestFirstAndRemovesByKey() {
		Cache requests = new Cache();
		// Keys 2 to 199 give 198 entries; rows[0] is the newest, 199, and rows[197] the oldest, 2.
		for (int i = 2; i < 200; i++)
			requests.add(new Byte((byte) i), "req" + i);
		Object[][] rows = requests.elements();
		assertEquals(198, rows.length);
		assertEquals("req199", rows[0][1]);
		assertEquals(new Byte((byte) 2), rows[197][0]);
		assertEquals("req5", requests.remove(new Byte((byte) 5)));
		// A second remove of the same key yields null.
		assertNull(requests.remove(new Byte((byte) 5)));
		assertEquals(197, requests.size);
	}
}
