/*
 * Marker subtype of Element; ContainerNode and ListNode extend it.
 */
package app.graph;

public interface ChildNode extends Element {

}
