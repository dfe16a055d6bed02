/*
 * An ArrayList of NodeEntry that also serves as a NodeList, with its initial capacity chosen by
 * the caller. The lookup and remove overrides return false or -1 at once for any argument that
 * isn't a NodeEntry.
 */
package app.graph;

import java.util.ArrayList;

public final class TypedNodeList extends ArrayList<NodeEntry> implements NodeList {

    public TypedNodeList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final int size() {
        return super.size();
    }

    @Override
    public final boolean contains(Object obj) {
        // Null fails the instanceof test, so a null stored in the list is never reported by
        // contains, indexOf or lastIndexOf.
        if (obj instanceof NodeEntry) {
            return super.contains((NodeEntry) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof NodeEntry) {
            return super.indexOf((NodeEntry) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof NodeEntry) {
            return super.lastIndexOf((NodeEntry) obj);
        }
        return -1;
    }

    /**
     * Only remove(Object) is overridden; remove(int) still removes by position as in ArrayList.
     */
    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof NodeEntry) {
            return super.remove((NodeEntry) obj);
        }
        return false;
    }
}
