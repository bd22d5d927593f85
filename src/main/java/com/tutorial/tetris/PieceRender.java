/*
 * Defines a tetromino's four cells as offsets from an origin, chosen by type 0 to 6. It tests a
 * placement against the grid edges and the game's locked cells, finds the landing row by stepping
 * down until a collision, and draws the piece plus a darker ghost at that row. It rotates the bar
 * through four fixed tables and the 3x3 shapes through a quarter-turn remap. Type 1 keeps its
 * cells when rotated.
 */
package com.tutorial.tetris;

import com.tutorial.screens.TetrisGame;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class PieceRender {
    /**
     * 0 selects the bar's rotation tables, 1 leaves the cells untouched on rotate, and 2 applies
     * the 3x3 remap.
     */
    public int renderType;
    private int type;
    /**
     * Counts 0 to 3 and wraps; only the bar's tables read it.
     */
    private int rotation = 0;
    public ArrayList<PiecePart> piece = new ArrayList<PiecePart>();
    private TetrisGame tetrisGame;

    public PieceRender(int type, TetrisGame tetrisGame) {
        this.tetrisGame = tetrisGame;
        this.type = type;
        renderType = 2;
        if(this.type == 0){
            renderType = 0;
        }
        if(this.type == 1){
            renderType = 1;
        }

        // Arguments are x,y pairs with y growing downward; for example, the bar lies on row 1 of a
        // 4x4 box, which matches its rotation-0 table. A type outside 0 to 6 leaves the list
        // empty.
        if(this.type == 0) {
            generatePiece(0,1,1,1,2,1,3,1);
        }
        if(this.type == 1) {
            generatePiece(0,0,1,0,0,1,1,1);
        }
        if(this.type == 2) {
            generatePiece(0,0,0,1,1,1,2,1);
        }
        if(this.type == 3) {
            generatePiece(0,1,1,1,2,1,2,0);
        }
        if(this.type == 4){
            generatePiece(0,1,1,1,1,0,2,0);
        }
        if(this.type == 5) {
            generatePiece(1,0,0,1,2,1,1,1);
        }
        if(this.type == 6) {
            generatePiece(0,0,1,0,1,1,2,1);
        }
    }

    private void generatePiece(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4) {
        piece.add(new PiecePart(x,y));
        piece.add(new PiecePart(x2,y2));
        piece.add(new PiecePart(x3,y3));
        piece.add(new PiecePart(x4,y4));
    }

    /**
     * Adds the offsets to the given origin and reports true if any cell is below the last row,
     * beyond either side, or on a locked cell. For example, with origin (8,5) and offset (2,1),
     * the cell (10,6) collides when gridWidth is 10.
     */
    public boolean collidesAtPos(int x, int y) {
        for(int i = 0; i < piece.size(); i++) {
            PiecePart pp = piece.get(i);
            int sx = pp.rx + x;
            int sy = pp.ry + y;

            // Check collision
            // If y+part is outside the grid, it collides
            if(sy >= tetrisGame.gridHeight) {
                return true;
            }
            if(sx >= tetrisGame.gridWidth) {
                return true;
            }
            if(sx < 0) {
                return true;
            }

            // Brute force: check each static part one at a time and compare
            for(int i2 = 0; i2 < tetrisGame.staticPieces.size(); i2++) {
                StaticPart sp = tetrisGame.staticPieces.get(i2);
                int staticX = sp.rx;
                int staticY = sp.ry;
                if(sx == staticX && sy == staticY) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Each cell maps to pixels as its grid index times pieceSize plus the start offset; for
     * example, column 3 with size 30 and startX 10 gives x=100. Passing true for noGhost skips the
     * landing preview.
     */
    public void render(Graphics g, int pieceSize, int startX, int startY, int x, int y, boolean noGhost) {
        // Render ghost at the landing position
        if(!noGhost) {
            int fallPosY = calcFallPos(x, y);
            // The ghost is drawn first and darkened three times, so the real piece covers it
            // wherever they overlap.
            g.setColor(getColor().darker().darker().darker());
            for(int i = 0; i < piece.size(); i++){
                PiecePart pp = piece.get(i);
                int sx = pp.rx + x;
                int sy = pp.ry + fallPosY;

                int rx = sx*pieceSize + startX;
                int ry = sy*pieceSize + startY;

                g.fillRect(rx, ry, pieceSize, pieceSize);
            }
        }

        // Render piece
        g.setColor(getColor());
        for(int i = 0; i < piece.size(); i++){
            PiecePart pp = piece.get(i);
            int sx = pp.rx + x;
            int sy = pp.ry + y;

            int rx = sx*pieceSize + startX;
            int ry = sy*pieceSize + startY;

            g.fillRect(rx, ry, pieceSize, pieceSize);
        }
    }

    /**
     * Steps the origin down one row at a time from y until collidesAtPos is true. For example, if
     * rows 4 to 9 are free and row 10 collides, the loop stops at 10.
     */
    public int calcFallPos(int x, int y) {
        int compY = y;
        boolean collided = collidesAtPos(x, compY);
        while(!collided) {
            compY++;
            collided = collidesAtPos(x, compY);
        }

        // compY is the first colliding row, so one above it is the last free one.
        return compY-1;
    }

    public Color getColor(){
        // Types outside 0 to 6 are drawn white.
        Color c = Color.WHITE;
        if(type == 0) {
            c = Color.CYAN;
        }
        if(type == 1) {
            c = Color.YELLOW;
        }
        if(type == 2) {
            c = Color.BLUE;
        }
        if(type == 3) {
            c = Color.orange;
        }
        if(type == 4) {
            c = Color.green;
        }
        if(type == 5) {
            c = Color.MAGENTA;
        }
        if(type == 6) {
            c = Color.red;
        }
        return c;
    }

    /**
     * Four calls bring every shape back to its starting cells, and Piece relies on this to undo a
     * rotation that collides.
     */
    public void rotate() {
        rotation++;
        if(rotation >= 4) {
            rotation = 0;
        }

        if(renderType == 0) {
            // Fixed part positions for each of the four rotations
            if(rotation == 1){
                // Each state replaces all four parts outright, so the cells always match the
                // rotation counter.
                piece.set(0, new PiecePart(2,0));
                piece.set(1, new PiecePart(2,1));
                piece.set(2, new PiecePart(2,2));
                piece.set(3, new PiecePart(2,3));
            }

            if(rotation == 2){
                piece.set(0, new PiecePart(0,2));
                piece.set(1, new PiecePart(1,2));
                piece.set(2, new PiecePart(2,2));
                piece.set(3, new PiecePart(3,2));
            }

            if(rotation == 3){
                piece.set(0, new PiecePart(1,0));
                piece.set(1, new PiecePart(1,1));
                piece.set(2, new PiecePart(1,2));
                piece.set(3, new PiecePart(1,3));
            }

            if(rotation == 0){
                piece.set(0, new PiecePart(0,1));
                piece.set(1, new PiecePart(1,1));
                piece.set(2, new PiecePart(2,1));
                piece.set(3, new PiecePart(3,1));
            }
        }

        if(renderType == 2) {
            // We know it is a 3x3 type, we can use a constant transform
            for (int i = 0; i < piece.size(); i++) {
                PiecePart pp = piece.get(i);
                if (pp.rx == 0 && pp.ry == 0) {
                    pp.rx = 2;
                    pp.ry = 0;
                } else if (pp.rx == 1 && pp.ry == 0) {
                    pp.rx = 2;
                    pp.ry = 1;
                } else if (pp.rx == 2 && pp.ry == 0) {
                    pp.rx = 2;
                    pp.ry = 2;
                } else if (pp.rx == 0 && pp.ry == 1) {
                    pp.rx = 1;
                    pp.ry = 0;
                } else if (pp.rx == 2 && pp.ry == 1) {
                    pp.rx = 1;
                    pp.ry = 2;
                } else if (pp.rx == 0 && pp.ry == 2) {
                    pp.rx = 0;
                    pp.ry = 0;
                } else if (pp.rx == 1 && pp.ry == 2) {
                    pp.rx = 0;
                    pp.ry = 1;
                } else if (pp.rx == 2 && pp.ry == 2) {
                    pp.rx = 0;
                    pp.ry = 2;
                }
            }
        }
    }
}
