/*
 * Acts as a find-first handler for a traversal, recording the first accepted node into a shared
 * holder and reporting it as the result.
 */
package app.battery.sequence;

import functions.UnaryFunction;

import graph.Traversal;

import runtime.Checks;
import runtime.ObjectHolder;

import tree.Node;

// Stores the first visited node that the predicate accepts
public final class FilteredIterator extends Traversal.NodeHandler {
    public final UnaryFunction<Node, Boolean> $predicate;
    public final ObjectHolder<Node> $slot;

    public FilteredIterator(ObjectHolder<Node> slot, UnaryFunction<? super Node, Boolean> predicate) {
        this.$slot = slot;
        this.$predicate = (UnaryFunction<Node, Boolean>) predicate;
    }

    @Override
    public final boolean needsValue(Object current) {
        Checks.checkNotNullParameter((Node) current, "current");
        // Reports true until the holder is filled, signalling that more nodes are still wanted.
        if (this.$slot.value == null) {
            return true;
        }
        return false;
    }

    @Override
    public final void computeNext(Object o) {
        Node current = (Node) o;
        Checks.checkNotNullParameter(current, "current");
        // Checking the holder first keeps the earliest match and skips the predicate once a node
        // is stored.
        if (this.$slot.value == null && this.$predicate.invoke(current).booleanValue()) {
            this.$slot.value = current;
        }
    }

    @Override
    public final Object getResult() {
        // Null when no visited node matched.
        return this.$slot.value;
    }
}
