/*
 * Tests the board through its public fields and Piece calls, with no window or timer. Each test
 * builds a game, places frozen cells or pieces directly, drives the piece, and then checks cell
 * positions with has. gameWith fixes the type of the piece in play by setting nextPieceId before
 * createNewPiece. Coordinates assume the default 10 by 20 grid and 30-pixel cells.
 */
package com.tutorial.screens;

import static org.junit.Assert.*;

import com.tutorial.tetris.Piece;
import com.tutorial.tetris.PiecePart;
import com.tutorial.tetris.PieceRender;
import com.tutorial.tetris.StaticPart;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TetrisGameTest {
    // A game whose piece in play has the given type
    static TetrisGame gameWith(int type) {
        TetrisGame game = new TetrisGame();
        // createNewPiece takes this announced type for the new piece, replacing the one rolled in
        // the constructor.
        game.nextPieceId = type;
        game.createNewPiece();
        return game;
    }

    /**
     * True when a frozen cell sits at column x, row y; the piece in play is not checked.
     */
    static boolean has(TetrisGame game, int x, int y) {
        for(int i = 0; i < game.staticPieces.size(); i++) {
            StaticPart sp = game.staticPieces.get(i);
            if(sp.rx == x && sp.ry == y) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pieceFallsOntoFloorAndNextComesIntoPlay() {
        TetrisGame game = gameWith(1);
        int announced = game.nextPieceId;
        // Nineteen falls from row 0 must bring the piece to the floor and freeze it, as the
        // asserts below require.
        for(int i = 0; i < 19; i++) {
            game.piece.fall();
        }
        assertEquals(4, game.staticPieces.size());
        // Checks two opposite corners of the four frozen cells: type 1 spawned at column 3 ends in
        // columns 3 and 4 of rows 18 and 19.
        assertTrue(has(game, 3, 18) && has(game, 4, 19));
        assertEquals(Color.YELLOW, game.staticPieces.get(0).color);
        // Once the first piece has frozen, the type announced before the drop is the one in play.
        assertEquals(announced, game.piece.type);
    }

    @Test
    public void movesStopAtTheWalls() {
        TetrisGame game = gameWith(1);
        // Ten moves are more than the wall allows, so the extra ones must leave the piece at
        // column 0.
        for(int i = 0; i < 10; i++) {
            game.piece.moveLeft();
        }
        game.piece.skipToBottom();
        assertTrue(has(game, 0, 19) && has(game, 1, 19));
        // The four-argument constructor sets the type directly, here type 1 at column 3.
        game.piece = new Piece(3, 0, game, 1);
        for(int i = 0; i < 10; i++) {
            game.piece.moveRight();
        }
        game.piece.skipToBottom();
        assertTrue(has(game, 8, 19) && has(game, 9, 19));
    }

    @Test
    public void rotationIntoACellIsUndone() {
        TetrisGame game = gameWith(0);
        // Blocks row 3 of column 5, one of the cells the upright piece would need.
        game.staticPieces.add(new StaticPart(5, 3, Color.RED));
        game.piece.rotate();
        for(int i = 0; i < 4; i++) {
            PiecePart pp = game.piece.pieceRender.piece.get(i);
            // Columns 0 to 3 in row 1 are the flat layout the piece had before rotate.
            assertEquals(i, pp.rx);
            assertEquals(1, pp.ry);
        }
    }

    @Test
    public void skipToBottomLandsOnTheStack() {
        TetrisGame game = gameWith(1);
        // One cell under column 4 stops the whole piece a row early, so it lands on rows 17 and 18
        // and adds four cells to the one already there.
        game.staticPieces.add(new StaticPart(4, 19, Color.RED));
        game.piece.skipToBottom();
        assertTrue(has(game, 3, 17) && has(game, 4, 18));
        assertEquals(5, game.staticPieces.size());
    }

    @Test
    public void fullRowsAreClearedAndCellsAboveMoveDown() {
        // Rows 19, 18 and 16 lack only column 5, row 17 holds columns 0-2
        TetrisGame game = gameWith(0);
        for(int x = 0; x < 10; x++) {
            if(x != 5) {
                game.staticPieces.add(new StaticPart(x, 19, Color.RED));
                game.staticPieces.add(new StaticPart(x, 18, Color.RED));
                game.staticPieces.add(new StaticPart(x, 16, Color.RED));
            }
            if(x < 3) {
                game.staticPieces.add(new StaticPart(x, 17, Color.RED));
            }
        }
        // The upright I fills column 5 from row 16 to 19
        game.piece.rotate();
        game.piece.skipToBottom();
        // Rows 16, 18 and 19 are cleared, and row 17 (columns 0 to 2 plus the piece cell in column
        // 5) drops twice to row 19, which leaves 4 cells.
        assertEquals(4, game.staticPieces.size());
        assertTrue(has(game, 0, 19) && has(game, 2, 19) && has(game, 5, 19));
    }

    @Test
    public void topOutEmptiesTheBoardAndPlayGoesOn() {
        TetrisGame game = gameWith(2);
        // The test relies on this cell overlapping the type 2 piece at spawn column 3, while the
        // cell at (0,19) shows that the whole board is emptied.
        game.staticPieces.add(new StaticPart(4, 1, Color.RED));
        game.staticPieces.add(new StaticPart(0, 19, Color.RED));
        int announced = game.nextPieceId;
        game.createNewPiece();
        assertEquals(0, game.staticPieces.size());
        assertEquals(announced, game.piece.type);
    }

    static void press(TetrisGame game, int key) {
        // Builds a pressed event with this panel as source, time 0 and no modifiers, and calls the
        // handler directly.
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void keysMoveRotateAndDropThePiece() {
        TetrisGame game = new TetrisGame();
        game.piece = new Piece(3, 0, game, 1);
        // Left, left, right moves the piece from column 3 to column 2, so the drop lands in
        // columns 2 and 3.
        press(game, KeyEvent.VK_LEFT);
        press(game, KeyEvent.VK_LEFT);
        press(game, KeyEvent.VK_RIGHT);
        press(game, KeyEvent.VK_SPACE);
        assertTrue(has(game, 2, 19) && has(game, 3, 18));
        // Up turns the I upright in column 5
        game.piece = new Piece(3, 0, game, 0);
        press(game, KeyEvent.VK_UP);
        press(game, KeyEvent.VK_SPACE);
        assertTrue(has(game, 5, 16) && has(game, 5, 19));
        // Down on a piece resting on the floor freezes it
        game.piece = new Piece(0, 18, game, 1);
        press(game, KeyEvent.VK_DOWN);
        assertTrue(has(game, 0, 19));
    }

    @Test
    public void paintShowsFrozenCellsAndTheNextPiece() {
        TetrisGame game = new TetrisGame();
        game.staticPieces.add(new StaticPart(0, 19, Color.RED));
        game.nextPieceRender = new PieceRender(1, game);
        // The image is 480 by 600, the same size as the window in main.
        BufferedImage image = new BufferedImage(480, 600, BufferedImage.TYPE_INT_RGB);
        game.paintComponent(image.getGraphics());
        // This pixel is the centre of cell (0,19): x 15, y 19 * 30 + 15 = 585.
        assertEquals(Color.RED.getRGB(), image.getRGB(15, 19*30 + 15));
        // A pixel 15 pixels into the preview cell at x 330, y 30 must be yellow for type 1.
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(11*30 + 15, 30 + 15));
    }
}
