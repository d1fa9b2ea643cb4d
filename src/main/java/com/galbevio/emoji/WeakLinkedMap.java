/*
 * Map kept as a doubly linked list in insertion order, with lookups done by a linear scan from the
 * oldest entry. head is the oldest node and tail the newest; each node's prev points to its newer
 * neighbour and next to its older one. Iterators from iterator and newSafeIterator are registered
 * in a weak map of removal listeners, and remove notifies them before unlinking a node, so an
 * iterator resting on that node can still step past it. The weak map lets an iterator drop out
 * once nothing else holds it.
 */
package com.galbevio.emoji;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * The Boolean values are not read; only the keys are used.
     */
    public WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<NodeRemovalListener<K, V>, Boolean>();

    public Node<K, V> head;
    /**
     * Counts linked nodes; appendNode raises it and remove lowers it.
     */
    public int size = 0;
    public Node<K, V> tail;

    /**
     * Returns a {@link Node} mapped to the given <code>key</code>.
     */
    protected Node<K, V> findNode(K key) {
        // Walks from the oldest node toward the newest, so the cost grows with size, and a miss
        // ends as null after stepping past tail.
        Node<K, V> node = head;
        while (node != null && !node.key.equals(key)) {
            node = node.prev;
        }
        return node;
    }

    public final SafeIterator newSafeIterator() {
        SafeIterator iter = new SafeIterator();
        // Registered like other iterators so it is told about removals.
        iterators.put(iter, false);
        return iter;
    }

    public V put(K key, V v) {
        Node<K, V> node = findNode(key);
        // An existing key keeps its old value: put("a", 2) after put("a", 1) returns 1, and "a"
        // still maps to 1.
        if (node != null) {
            return node.value;
        }
        appendNode(key, v);
        return null;
    }

    protected final Node<K, V> appendNode(K key, V value) {
        Node<K, V> node = new Node<>(key, value);
        ++size;
        // An empty list takes the node as both head and tail; otherwise the node is linked after
        // tail as the new newest node.
        if (tail == null) {
            head = node;
            tail = head;
        } else {
            tail.prev = node;
            node.next = tail;
            tail = node;
        }
        return node;
    }

    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        --size;
        // Listeners run while the node is still linked, because iterators use its prev and next to
        // move on.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(node);
            }
        }
        // No older neighbour means the node was head, so its newer neighbour becomes head; the
        // mirror check below updates tail the same way.
        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            head = node.prev;
        }
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            tail = node.next;
        }
        // The removed node is fully detached and no longer reaches any list node.
        node.prev = null;
        node.next = null;
        return node.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WeakLinkedMap)) {
            return false;
        }
        WeakLinkedMap otherMap = (WeakLinkedMap) o;
        // Sizes are compared first, then entries pairwise in insertion order through Node.equals,
        // so the same pairs in a different order make the maps unequal.
        if (size != otherMap.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> thisIterator = this.iterator();
        Iterator otherIterator = otherMap.iterator();
        while (thisIterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> next = thisIterator.next();
            Object next2 = otherIterator.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        return !thisIterator.hasNext() && !otherIterator.hasNext();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Walks from head to tail, oldest to newest, and is registered so removals during the walk
        // are followed.
        ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    @Override
    public String toString() {
        // Maps with a inserted before b give "[a=1, b=2]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = this.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * A {@link Map.Entry} class with double linked list feature.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        /**
         * prev leads to the newer neighbour and next to the older one; both are null for a lone
         * node.
         */
        Node<K, V> prev;
        public Node<K, V> next;

        final K key;
        final V value;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node otherNode = (Node) o;
            // Equal when both key and value are equal by their own equals methods.
            return key.equals(otherNode.key) && value.equals(otherNode.value);
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        /**
         * @throws UnsupportedOperationException setValue is unsupported.
         */
        @Override
        public final V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Notified before a node is unlinked, so live iterators can move past it.
     */
    interface NodeRemovalListener<K, V> {
        /**
         * Called before the node is unlinked, while its links are still intact.
         */
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Tracks the last returned node and survives removal of that node by stepping back to its
     * older neighbour, so the following next call returns the node after the removed one.
     */
    public final class SafeIterator implements Iterator, NodeRemovalListener<K, V> {
        private Node<K, V> current;
        private boolean atStart = true;

        private SafeIterator() {
        }

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                current = current.next;
                // If the removed node had no older neighbour it was head, so the iterator restarts
                // from the new head.
                atStart = current == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            // After the first call, more nodes remain only while the current node has a newer
            // neighbour.
            return current != null && current.prev != null;
        }

        @Override
        public final Object next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.prev : null;
            }
            return current;
        }
    }

    /**
     * Steps along next, toward older nodes, and when its end node is removed it moves the end
     * along prev.
     */
    public static final class ReverseIterator<K, V> extends BaseIterator<K, V> {
        public ReverseIterator(Node<K, V> head, Node<K, V> tail) {
            super(head, tail);
        }

        @Override
        final Node<K, V> stepForward(Node<K, V> node) {
            return node.next;
        }

        @Override
        final Node<K, V> stepBackward(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Steps along prev from cursor to end, so starting at head and ending at tail it yields nodes
     * oldest to newest.
     */
    static final class ForwardIterator<K, V> extends BaseIterator<K, V> {
        ForwardIterator(Node<K, V> cursor, Node<K, V> end) {
            super(cursor, end);
        }

        @Override
        final Node<K, V> stepForward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        final Node<K, V> stepBackward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Yields nodes from cursor up to and including end, with the step direction supplied by
     * subclasses, and adjusts both ends when nodes are removed during iteration.
     */
    abstract static class BaseIterator<K, V> implements Iterator, NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        BaseIterator(Node<K, V> cursor, Node<K, V> end) {
            this.end = end;
            this.cursor = cursor;
        }

        private Node<K, V> advance() {
            // Reaching end, or having no end, finishes the walk by returning null.
            if (cursor == end || end == null) {
                return null;
            }
            return stepForward(cursor);
        }

        abstract Node<K, V> stepForward(Node<K, V> node);

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            // If the removed node is both cursor and end, iteration ends at once.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }
            if (end == node) {
                // A removed end moves one step back toward the cursor, so the walk stops at the
                // last surviving node.
                end = stepBackward(end);
            }
            if (cursor == node) {
                // A removed cursor moves one step forward: in a forward walk over a, b, c with
                // cursor at b, removing b sets the cursor to c.
                cursor = advance();
            }
        }

        abstract Node<K, V> stepBackward(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Object next() {
            // Returns the current node and moves on; after the end node the cursor becomes null
            // and hasNext reports false.
            Node<K, V> temp = cursor;
            cursor = advance();
            return temp;
        }
    }
}
