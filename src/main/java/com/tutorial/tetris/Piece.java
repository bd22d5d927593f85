/*
 * Moves one falling tetromino on the game grid: it keeps the grid position, and its PieceRender
 * holds the cell shape, tests collisions and draws it. Falling, dropping, sliding and rotating all
 * ask PieceRender whether the target position collides. When the piece cannot fall, its cells are
 * copied into the game's staticPieces, full rows are checked, and the game is asked for a new
 * piece.
 */
package com.tutorial.tetris;

import com.tutorial.screens.TetrisGame;

import java.awt.Color;
import java.awt.Graphics;

public class Piece {
    /**
     * Grid column and row of the shape's origin; every part offset is added to these.
     */
    private int x, y;
    public int type;
    public PieceRender pieceRender;
    private TetrisGame tetrisGame;

    // Standard constructor
    public Piece(int x, int y, TetrisGame tetrisGame) {
        this.tetrisGame = tetrisGame;
        this.x = x;
        this.y = y;
        // Takes the type that was already shown as next, then rolls and renders a fresh preview
        // for the piece after it.
        this.type = tetrisGame.nextPieceId;
        tetrisGame.nextPieceId = (int)(Math.random() * 7); // generate a number between 0 and 6
        tetrisGame.nextPieceRender = new PieceRender(tetrisGame.nextPieceId, tetrisGame);
        pieceRender = new PieceRender(this.type, tetrisGame);
    }

    // Constructor with a given piece type
    public Piece(int x, int y, TetrisGame tetrisGame, int type) {
        this.tetrisGame = tetrisGame;
        this.x = x;
        this.y = y;
        this.type = type;
        pieceRender = new PieceRender(this.type, tetrisGame);
    }

    public void fall() {
        boolean preventFall = false;
        // The piece lands only when one row lower collides, and the flag keeps y from moving after
        // it has been locked.
        if(pieceRender.collidesAtPos(x, y+1)) {
            preventFall = true;
            dissasosiatePiece();
            tetrisGame.createNewPiece();
        }
        if(!preventFall){
            y++;
        }
    }

    private void dissasosiatePiece() {
        Color c = pieceRender.getColor();
        for(int i = 0; i < pieceRender.piece.size(); i++) {
            PiecePart pp = pieceRender.piece.get(i);
            // Converts each offset to absolute grid cells, so the full-row check below already
            // counts this piece.
            int sx = pp.rx + x;
            int sy = pp.ry + y;
            tetrisGame.staticPieces.add(new StaticPart(sx, sy, c));
        }
        tetrisGame.checkForFullLayers(); // Check for full lines after piece dissosiated
    }

    public void skipToBottom() {
        // calcFallPos returns the lowest free row, so the piece locks there at once.
        y = pieceRender.calcFallPos(x, y);
        dissasosiatePiece();
        tetrisGame.createNewPiece();
    }

    public void rotate() {
        pieceRender.rotate();
        // check for collision after rotation
        if(pieceRender.collidesAtPos(x,y)) {
            // Undo the rotation by rotating three more times
            pieceRender.rotate();
            pieceRender.rotate();
            pieceRender.rotate();
        }
    }

    public void render(Graphics g, int pieceSize, int startX, int startY) {
        pieceRender.render(g, pieceSize, startX, startY, x, y, false);
    }

    public void moveRight() {
        if(!pieceRender.collidesAtPos(x+1, y)) {
            x++;
        }
    }
    public void moveLeft() {
        if(!pieceRender.collidesAtPos(x-1, y)) {
            x--;
        }
    }
}
