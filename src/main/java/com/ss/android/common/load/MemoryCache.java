/*
 * Keeps at most maxSize entries in least-recently-used order. Each get or put of a key moves its
 * node right after head, and a put that pushes the map past maxSize unlinks nodes from before tail
 * until the map fits again. The map finds a node directly while the list records the order of use;
 * every public method synchronises on the cache.
 */
package com.ss.android.common.load;

import java.util.HashMap;

/**
 * The last loaded values, by key, at most maxSize of them: a map into a doubly linked list from
 * head (most recently used) to tail (least recently used), both sentinels.
 */
public class MemoryCache<K, V> {
    public static final class Node<K, V> {
        K key;
        V value;
        public Node<K, V> prev;
        public Node<K, V> next;
    }

    public final HashMap<K, Node<K, V>> map = new HashMap<K, Node<K, V>>();
    public final Node<K, V> head = new Node<K, V>();
    public final Node<K, V> tail = new Node<K, V>();
    private final int maxSize;

    public MemoryCache() {
        this(16);
    }

    public MemoryCache(int maxSize) {
        this.maxSize = maxSize > 0 ? maxSize : 16;
        head.next = tail;
        tail.prev = head;
    }

    private void unlink(Node<K, V> node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
    }

    private void linkFirst(Node<K, V> node) {
        node.next = head.next;
        node.prev = head;
        head.next.prev = node;
        head.next = node;
    }

    public synchronized V get(K key) {
        Node<K, V> node = key == null ? null : map.get(key);
        if (node == null) {
            return null;
        }
        unlink(node);
        linkFirst(node);
        return node.value;
    }

    public synchronized void put(K key, V value) {
        // Null keys and values are ignored, so a null from get always means the key is absent.
        if (key == null || value == null) {
            return;
        }
        Node<K, V> node = map.get(key);
        if (node != null) {
            node.value = value;
            unlink(node);
            linkFirst(node);
            return;
        }
        node = new Node<K, V>();
        node.key = key;
        node.value = value;
        map.put(key, node);
        linkFirst(node);
        // Example with maxSize 2: put a, put b, get a, then put c evicts b, the least recently
        // used.
        while (map.size() > maxSize && tail.prev != head) {
            Node<K, V> last = tail.prev;
            unlink(last);
            map.remove(last.key);
        }
    }

    public synchronized void remove(K key) {
        Node<K, V> node = key == null ? null : map.remove(key);
        if (node != null) {
            unlink(node);
        }
    }

    public synchronized void clear() {
        // Resetting the sentinels detaches every node at once, without unlinking them one by one.
        map.clear();
        head.next = tail;
        tail.prev = head;
    }
}
