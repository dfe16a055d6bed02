/*
 * Element subtype with no members; ModelGraph builds snapshots and states from it.
 */
package app.graph;

public interface StateElement extends Element {

}
