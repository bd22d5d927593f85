/*
 * Holds one locked grid cell: its column, its row and the color of its piece.
 */
package com.tutorial.tetris;

import java.awt.Color;

public class StaticPart {
    public int rx, ry;
    public Color color;
    public boolean falling = false;
    public StaticPart(int rx, int ry, Color color) {
        this.rx = rx;
        this.ry = ry;
        this.color = color;
    }
}
