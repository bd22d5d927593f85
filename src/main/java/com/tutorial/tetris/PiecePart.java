/*
 * Stores one cell's offset from its piece's origin, in grid cells.
 */
package com.tutorial.tetris;

public class PiecePart {
    public int rx, ry;
    public PiecePart(int rx, int ry) {
        this.rx = rx;
        this.ry = ry;
    }
}
