/*
 * GraphNode subtype with no members; ModelGraph wraps it via wrapView.
 */
package app.graph;

public interface LeafNode extends GraphNode {
}
