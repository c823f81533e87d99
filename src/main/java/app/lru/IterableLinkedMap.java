/*
 * Holds entries in a doubly linked list from head to tail, finds keys by walking that list and
 * unlinks them on remove; it has no insert of its own, and LruCache appends. Each iterator it
 * hands out registers in a weak map as a removal listener. remove tells all of them about a node
 * before unlinking it, so each can step past it and keep walking. equals, hashCode and toString
 * each walk the list with a fresh iterator, which registers too.
 */
package app.lru;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Listeners are the keys and the Boolean value is never read; weak keys let an iterator drop
     * out, and stop getting removal notices, once nothing else references it.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;


    public static final class Node<K, V> implements Map.Entry<K, V> {

        public final K key;
        public final V value;

        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Node) {
                Node<?, ?> entry = (Node<?, ?>) o;
                // Only another Node can be equal, matched by key and value; stored keys and values
                // must not be null, since equals and hashCode are called on them.
                return this.key.equals(entry.key) && this.value.equals(entry.value);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

    }


    /**
     * Linear scan from head that returns the first node whose key equals the argument, or null
     * when none matches or the list is empty; LruCache overrides it with a hash lookup, and remove
     * calls whichever version applies.
     */
    public Node<K, V> findNode(K key) {
        Node<K, V> node = head;

        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    public V remove(K key) {
        Node<K, V> entry = this.findNode(key);
        if (entry == null) {
            return null;
        } else {
            --this.size;

            // Listeners run while the node is still linked, because iterators call backward or
            // forward on it to find where to move; clearing its links first would strand them.
            for (RemovalListener<K, V> rmListener : this.iterators.keySet()) {
                rmListener.onRemoved(entry);
            }

            if (entry.prev != null) {
                entry.prev.next = entry.next;
            } else {
                this.head = entry.next;
            }

            if (entry.next != null) {
                entry.next.prev = entry.prev;
            } else {
                this.tail = entry.prev;
            }

            entry.next = null;
            entry.prev = null;
            return entry.value;
        }
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // The iterator captures the current tail as its end, so entries appended after this call
        // are not reached; an empty list gives a null start, and hasNext is false at once.
        AscendingIterator<K, V> it = new AscendingIterator<>(head, tail);
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof IterableLinkedMap)) {
            return false;
        } else {
            IterableLinkedMap<?, ?> map = (IterableLinkedMap<?, ?>) o;
            // Different sizes settle it at once; otherwise entries are compared pairwise in list
            // order, so the same pairs in another order are unequal.
            if (this.size != map.size) {
                return false;
            } else {
                Iterator<Map.Entry<K, V>> iterator1 = this.iterator();
                Iterator<?> iterator2 = map.iterator();

                do {
                    do {
                        // When either side runs out, the maps are equal only if both ran out
                        // together; the first unequal pair falls through to return false, so the
                        // outer loop never repeats.
                        if (!iterator1.hasNext() || !iterator2.hasNext()) {
                            return !iterator1.hasNext() && !iterator2.hasNext();
                        }
                    } while(Objects.equals(iterator1.next(), iterator2.next()));

                    return false;
                } while(true);
            }
        }
    }

    @Override
    public final int hashCode() {
        // A sum of entry hashes, which ignores order, so maps equal under the ordered equals still
        // hash alike; entry hashes 3 and 5 give 8.
        int h = 0;

        Map.Entry<?, ?> next;
        for (Iterator<?> iterator = this.iterator(); iterator.hasNext(); h += next.hashCode()) {
            next = (Map.Entry<?, ?>) iterator.next();
        }

        return h;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> it = this.iterator();

        while (it.hasNext()) {
            builder.append(it.next().toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * nextNode is the next entry to return and lastNode the final one; returning lastNode ends the
     * walk. forward() steps on in walk order and backward() steps back.
     */
    public static abstract class ListIteratorBase<K, V> implements Iterator, RemovalListener<K, V> {
        public Node<K, V> lastNode;
        public Node<K, V> nextNode;

        public ListIteratorBase(Node<K, V> head, Node<K, V> tail) {
            this.lastNode = tail;
            this.nextNode = head;
        }

        public abstract Node<K, V> backward(Node<K, V> entry);

        public abstract Node<K, V> forward(Node<K, V> entry);

        /**
         * A removed node that was the only one left clears both ends; a removed last node moves
         * one step back and a removed next node one step forward. Example: with B next and C last,
         * removing C makes B the last, so the walk yields B and stops. A node removed between the
         * ends needs nothing, as forward later follows the relinked neighbours.
         */
        public final void onRemoved(Node<K, V> entry) {
            if (this.lastNode == entry && entry == this.nextNode) {
                this.lastNode = null;
                this.nextNode = null;
            }

            if (this.lastNode == entry) {
                this.lastNode = this.backward(this.lastNode);
            }

            if (this.nextNode == entry) {
                this.nextNode = (this.nextNode != this.lastNode && this.lastNode != null) ? this.forward(this.nextNode) : null;
            }
        }

        public final boolean hasNext() {
            return this.nextNode != null;
        }

        public final Object next() {
            Node<K, V> entry = this.nextNode;
            Node<K, V> nodeEnd = this.lastNode;
            // Advances unless the node just returned was the last one or there is no last node;
            // after that hasNext is false and further calls return null.
            this.nextNode = entry != nodeEnd && nodeEnd != null ? this.forward(entry) : null;
            return entry;
        }
    }


    public static final class AscendingIterator<K, V> extends ListIteratorBase<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Steps through prev links, so it walks tail to head only when built with the tail as start
     * and the head as end.
     */
    public static final class DescendingIterator<K, V> extends ListIteratorBase<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.prev;
        }

    }


    public interface RemovalListener<K, V> {
        /**
         * Called by remove before the node is unlinked, so its prev and next still point at its
         * neighbours.
         */
        void onRemoved(Node<K, V> entry);
    }


    /**
     * Reads the map's head live and follows next links until one is null, so it also reaches
     * entries appended after it was made; current is the node last returned.
     */
    public final class WeakIterator implements Iterator, RemovalListener<K, V> {
        public Node<K, V> current;
        public boolean beforeStart;

        public WeakIterator() {
            beforeStart = true;
            iterators.put(this, Boolean.FALSE);
        }

        @Override
        public void onRemoved(Node<K, V> entry) {
            // If the node last returned is removed, current falls back to its predecessor so
            // next() resumes at the successor; when the head was removed, beforeStart makes the
            // next call start over at the new head.
            if (entry == this.current) {
                this.current = this.current.prev;
                this.beforeStart = this.current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.beforeStart) {
                return head != null;
            } else {
                return (this.current != null) && (this.current.next != null);
            }
        }

        @Override
        public Object next() {
            if (this.beforeStart) {
                this.beforeStart = false;
                this.current = head;
            } else {
                this.current = (this.current != null) ? this.current.next : null;
            }

            return this.current;
        }

    }


}
