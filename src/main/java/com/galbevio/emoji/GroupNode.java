/*
 * Container node that keeps its children in an array with a separate childCount, so only the first
 * childCount slots count as children. getChild and the iterator both read only within that bound.
 * The iterator is read-only and throws on remove.
 */
package com.galbevio.emoji;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class GroupNode extends ContentNode implements Iterable<ContentNode> {
    long timestamp = 0;

    ContentNode children[];

    int childCount;

    int maxChildren;

    public GroupNode(String identifier, String name, ElementStyle style, int index,
                     JSONObject properties, int maxChildren) {
        this(identifier, name, style, new LinkedList<EventHandler>(), index,
                properties, maxChildren);
    }

    public GroupNode(String identifier,
                     String name, ElementStyle style, List<EventHandler> eventHandlers, int index,
                     JSONObject properties, int maxChildren) {
        super(identifier, name, "CONTAINER", style, eventHandlers);
        this.properties = properties;
        // The array starts with one slot while childCount is 0, so no child is visible yet.
        this.children = new ContentNode[1];
        this.index = index;
        childCount = 0;
        this.maxChildren = maxChildren;
    }

    public final ContentNode getChild(int idx) {
        // An out-of-range index returns null instead of throwing: with childCount 2, both
        // getChild(2) and getChild(-1) return null.
        if ((idx < 0) || (idx >= childCount)) return null;
        return children[idx];
    }

    @Override
    public final Iterator<ContentNode> iterator() {
        return this.new ChildIterator();
    }

    /**
     * Reads the outer node's children and childCount directly, so it sees the live count each time
     * hasNext is called.
     */
    final class ChildIterator implements Iterator {
        private int cursor = 0;

        public ChildIterator() {}

        @Override
        public final boolean hasNext() {
            return (cursor < childCount);
        }

        @Override
        public final Object next() {
            // Callers must call hasNext first, because next does no bounds check of its own.
            return children[cursor++];
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
