/*
 * Read-only view of a position given as x, y, layer and depth.
 */
package app.control;

public interface Point {

    int getX();

    int getY();

    int getLayer();

    int getDepth();
}
