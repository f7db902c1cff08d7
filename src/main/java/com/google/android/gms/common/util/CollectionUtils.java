/*
 * Builds small read-only maps and sets from fixed argument lists. Each builder fills a mutable
 * collection from newMap or newSet, which pick an array-backed or hash-backed type by expected
 * size. It then wraps the collection with Collections.unmodifiableMap or unmodifiableSet, so any
 * change through the result throws UnsupportedOperationException. Duplicate keys or items
 * collapse, so the result can hold fewer entries than there were arguments.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils
{
    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map map = newMap(3, false);
        // Puts run in argument order, so when two keys are equal the later value wins;
        // mapOf(a,1,a,2,b,3) yields {a=2, b=3}.
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4, K key5, V
            value5, K key6, V value6) {
        Map map = newMap(6, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    // Small sets use the array-backed implementation, larger ones a hash set.
    private static <T> Set<T> newSet(int capacity, boolean unused) {
        // The bound is inclusive: a capacity of 256 gives an ArraySet, and 257 gives a HashSet
        // with load factor 1.0.
        if (capacity <= 256)
            return new ArraySet(capacity);
        return new HashSet(capacity, 1.0F);
    }

    public static <T> Set<T> setOf(T item1, T item2, T item3) {
        Set set = newSet(3, false);
        set.add(item1);
        set.add(item2);
        set.add(item3);
        return Collections.unmodifiableSet(set);
    }

    public static <T> Set<T> setOf(T... items) {
        switch (items.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(items[0]);
            case 2: {
                Set set = newSet(2, false);
                set.add(items[0]);
                set.add(items[1]);
                return Collections.unmodifiableSet(set);
            }
            // The three arguments are single values, so overload resolution picks the fixed
            // three-parameter setOf rather than this varargs method, which avoids recursion.
            case 3:
                return setOf(items[0], items[1], items[2]);
            case 4: {
                Set set = newSet(4, false);
                set.add(items[0]);
                set.add(items[1]);
                set.add(items[2]);
                set.add(items[3]);
                return Collections.unmodifiableSet(set);
            }
        }
        // Five or more items fall through to here; for 10 items the set is created with capacity
        // 10 and filled in array order.
        Set set = newSet(items.length, false);
        Collections.addAll(set, items);
        return Collections.unmodifiableSet(set);
    }

    // Small maps use the array-backed implementation, larger ones a hash map.
    private static <K, V> Map<K, V> newMap(int capacity, boolean unused) {
        if (capacity <= 256)
            return new ArrayMap(capacity);
        return new HashMap(capacity, 1.0F);
    }
}
