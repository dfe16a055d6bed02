/*
 * ChildNode subtype with no members; ModelGraph asks it for bounds and layout.
 */
package app.graph;

public interface ContainerNode extends ChildNode {
}
