/*
 * ChildNode subtype with no members; ModelGraph turns it into a NodeState handle.
 */
package app.graph;

public interface ListNode extends ChildNode {
}
