/*
 * Declares the queries a graph model answers about its nodes: counts, lookups by index, state,
 * layout and view objects, and yes/no flags, all typed by this package's node interfaces. Because
 * it extends GraphListener, an implementation also answers areLinked. The signatures chain
 * together. getIterator yields a NodeList, which countChildren and getElementAt take. getChildAt,
 * getElementAt and getNodeAt yield a NodeEntry, which measureEntry, isEntryEnabled and
 * indexOfEntry take. getSlot yields a Slot for canConnect and slotIndex.
 */
package app.graph;

import app.display.ViewWrapper;
import app.geometry.ContainerBounds;
import app.model.NodeDescription;
import app.model.NodeLayout;
import app.model.NodeLink;
import app.model.NodeState;
import app.model.NodeStatus;
import app.model.NodeView;
import app.model.PaintState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public interface ModelGraph extends GraphListener {

    boolean canConnect(Slot slot, GraphNode graphNode);

    boolean canRemove(Element element);

    int countChildren(NodeList nodeList);

    int countOf(Element element);

    NodeState createHandle(ListNode listNode);

    NodeState createSnapshot(StateElement stateElement);

    NodeState createState(StateElement stateElement);

    NodeLayout computeBounds(Element element);

    NodeView toView(ChildNode childNode);

    NodeState lookupState(Element element);

    NodeLayout measureEntry(NodeEntry nodeEntry);

    void attachChild(ChildNode owner, GraphNode child);

    NodeState updateState(ChildNode childNode, boolean value);

    ContainerBounds getBounds(ContainerNode node);

    ChildNode getChildNode(Element element);

    NodeEntry getChildAt(ChildNode childNode, int index);

    ContainerNode getContainer(ChildNode childNode);

    NodeList getIterator(ChildNode childNode);

    Element getOwner(Element element);

    NodeEntry getElementAt(NodeList nodeList, int index);

    GraphNode getParentNode(Element element);

    NodeEntry getNodeAt(Element element, int index);

    Slot getSlot(GraphNode graphNode, int index);

    int slotIndex(Slot slot);

    ChildNode getTarget(Element element);

    PaintState getPaintState(ChildNode childNode);

    NodeStatus getStatus(Element element);

    boolean isContainer(ContainerNode node);

    NodeLink resolveLink(ValueNode valueNode);

    NodeState resolveStyle(ChildNode childNode);

    ViewWrapper wrapView(LeafNode leafNode);

    GraphModel buildModel(ContainerNode node);

    NodeLayout layoutContainer(ContainerNode node);

    /**
     * The raw ArrayList leaves its element type unchecked at compile time; the signature doesn't
     * say what it holds.
     */
    NodeLayout layoutAll(ArrayList arrayList);

    boolean areEquivalent(GraphNode node, GraphNode anotherNode);

    boolean isLeaf(ChildNode childNode);

    boolean isAttached(Element element);

    boolean isAnimated(GraphNode node);

    boolean isBlocked(Element element);

    boolean isCollapsed(ChildNode childNode);

    boolean isSelectable(ChildNode childNode);

    boolean isDirty(ChildNode childNode);

    boolean isEmptyContainer(ContainerNode node);

    boolean isEntryEnabled(NodeEntry entry);

    boolean isExpanded(ChildNode childNode);

    boolean isFocusable(ChildNode childNode);

    boolean isHidden(Element element);

    boolean isHovered(GraphNode node);

    boolean isMovable(GraphNode node);

    boolean isPinned(Element element);

    boolean isResizable(GraphNode node);

    boolean isRoot(GraphNode node);

    boolean isSelected(GraphNode node);

    boolean isVisible(GraphNode node);

    boolean isOpen(ChildNode childNode);

    int indexOfEntry(NodeEntry entry);

    int depthOf(GraphNode node);

    Collection<Element> collectNeighbours(GraphNode node);

    NodeDescription describe(Element element);

    /**
     * Returns a raw Set, so callers get no element type from the signature.
     */
    Set getKeys(ChildNode childNode);
}
