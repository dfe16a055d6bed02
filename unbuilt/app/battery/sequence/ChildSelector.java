/*
 * Supplies a traversal with a node's children, taken from the node's original in recursive mode,
 * and never returns null.
 */
package app.battery.sequence;

import collections.EmptyCollection;

import graph.Traversal;

import java.util.Collection;

import tree.Node;

public final class ChildSelector<N> implements Traversal.Neighbors {
    public final boolean recursive;

    public ChildSelector(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public final Iterable select(Object o) {
        Node node = (Node) o;
        Collection collection = null;
        // In recursive mode the children are taken from the original node
        if (this.recursive) {
            if (node != null) {
                node = node.getOriginal();
            } else {
                node = null;
            }
        }
        if (node != null) {
            collection = node.getChildren();
        }
        // A null node or null child list yields the shared empty collection, so callers can
        // iterate without checks.
        return collection == null ? EmptyCollection.INSTANCE : collection;
    }
}
