package com.tutorial.screens;

import com.tutorial.tetris.Piece;
import com.tutorial.tetris.PieceRender;
import com.tutorial.tetris.StaticPart;

import java.util.ArrayList;

/**
 * The game screen: the grid, the frozen cells, the piece in play and the announced next piece.
 */
public class TetrisGame {
    public int gridWidth = 10;
    public int gridHeight = 20;
    public ArrayList<StaticPart> staticPieces = new ArrayList<StaticPart>();
    public Piece piece;
    public int nextPieceId;
    public PieceRender nextPieceRender;

    public TetrisGame() {
        nextPieceId = (int)(Math.random() * 7); // roll the first announced type
        createNewPiece();
    }

    public void createNewPiece() {
        int x = gridWidth/2 - 2;
        piece = new Piece(x, 0, this);
        // The stack has reached the top: empty the board and play on
        if(piece.pieceRender.collidesAtPos(x, 0)) {
            staticPieces.clear();
        }
    }

    public void checkForFullLayers() {
        // Top to bottom, so rows moved down have already been checked
        for(int y = 0; y < gridHeight; y++) {
            int count = 0;
            for(int i = 0; i < staticPieces.size(); i++) {
                if(staticPieces.get(i).ry == y) {
                    count++;
                }
            }
            if(count == gridWidth) {
                for(int i = staticPieces.size() - 1; i >= 0; i--) {
                    StaticPart sp = staticPieces.get(i);
                    if(sp.ry == y) {
                        staticPieces.remove(i);
                    } else if(sp.ry < y) {
                        sp.ry++;
                    }
                }
            }
        }
    }
}
