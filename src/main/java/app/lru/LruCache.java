/*
 * Indexes the list's nodes in a HashMap so findNode, and the inherited remove that calls it, look
 * up keys by hash instead of walking the list.
 */
package app.lru;

import java.util.HashMap;

public final class LruCache<K, V> extends IterableLinkedMap<K, V> {

    public final HashMap<K, Node<K, V>> map = new HashMap<>();

    @Override
    public final Node<K, V> findNode(K key) {
        return map.get(key);
    }
    @Override
    public final V remove(K key) {
        V old = super.remove(key);
        map.remove(key);
        return old;
    }
    
    /**
     * A present key keeps its node and value, and that value is returned; a new key is appended at
     * the tail, indexed, and gets null.
     */
    public final V put(K k, V v) {
        Node<K, V> node = this.findNode(k);
        if (node != null) {
            return node.value;
        } else {
            ++this.size;
            Node<K, V> newNode = new Node<>(k, v);
            if (this.tail == null) {
                head = newNode;
                this.tail = newNode;
            } else {
                this.tail.next = newNode;
                newNode.prev = this.tail;
                this.tail = newNode;
            }

            this.map.put(k, newNode);
            return null;
        }
    }

}
