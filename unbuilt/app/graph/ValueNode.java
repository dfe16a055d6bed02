/*
 * GraphNode subtype with no members; ModelGraph resolves it to a NodeLink.
 */
package app.graph;

public interface ValueNode extends GraphNode {

}
