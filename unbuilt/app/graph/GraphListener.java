/*
 * Declares one check of whether two ChildNode values are linked; ModelGraph inherits it.
 */
package app.graph;

public interface GraphListener {

    boolean areLinked(ChildNode childNode, ChildNode anotherChildNode);
}
