/*
 * Runs a falling-block game on a Swing panel. The board keeps settled cells as a list of
 * StaticPart cells and holds one Piece in play, and each Piece is given this panel. Key presses
 * and a half-second Swing timer both drive the piece and then repaint. createNewPiece puts a new
 * piece at the top and empties the board when that piece cannot fit, and checkForFullLayers
 * removes complete rows and shifts the cells above them down.
 */
package com.tutorial.screens;

import com.tutorial.tetris.Piece;
import com.tutorial.tetris.PieceRender;
import com.tutorial.tetris.StaticPart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The game screen: the grid, the frozen cells, the piece in play and the announced next piece.
 */
public class TetrisGame extends JPanel implements KeyListener {
    public int gridWidth = 10;
    public int gridHeight = 20;
    public ArrayList<StaticPart> staticPieces = new ArrayList<StaticPart>();
    public Piece piece;
    public int nextPieceId;
    public PieceRender nextPieceRender;
    /**
     * Edge of one cell in pixels; all drawing and the window size scale grid cells by it.
     */
    public int pieceSize = 30;

    public TetrisGame() {
        // Picks a type from 0 to 6; the tests show that createNewPiece turns this announced type
        // into the type of the piece in play.
        nextPieceId = (int)(Math.random() * 7); // roll the first announced type
        createNewPiece();
    }

    public void createNewPiece() {
        // For the default width this is 10/2 - 2 = 3.
        int x = gridWidth/2 - 2;
        piece = new Piece(x, 0, this);
        // The stack has reached the top: empty the board and play on
        if(piece.pieceRender.collidesAtPos(x, 0)) {
            // Every frozen cell is removed, including ones far below the spawn, as the top-out
            // test checks with a cell at row 19.
            staticPieces.clear();
        }
    }

    /**
     * A row holding gridWidth cells is removed, and every cell above it drops one row. For
     * example, full rows 16, 18 and 19 plus four cells in row 17 leave those four cells in row 19
     * after the pass.
     */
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
                // Walks the list backwards so removing index i does not shift the cells still to
                // be visited.
                for(int i = staticPieces.size() - 1; i >= 0; i--) {
                    StaticPart sp = staticPieces.get(i);
                    if(sp.ry == y) {
                        staticPieces.remove(i);
                    } else if(sp.ry < y) {
                        // Only cells above the cleared row move; cells below keep their row.
                        sp.ry++;
                    }
                }
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.DARK_GRAY);
        // Only the grid area is painted dark; the strip to its right, where the next piece is
        // drawn, keeps the panel background.
        g.fillRect(0, 0, gridWidth*pieceSize, gridHeight*pieceSize);
        for(int i = 0; i < staticPieces.size(); i++) {
            StaticPart sp = staticPieces.get(i);
            g.setColor(sp.color);
            g.fillRect(sp.rx*pieceSize, sp.ry*pieceSize, pieceSize, pieceSize);
        }
        // The piece in play is drawn with no offset; the next piece follows at x = (10 + 1) * 30 =
        // 330 and y = 30, leaving one empty column to the right of the grid.
        piece.render(g, pieceSize, 0, 0);
        // The next piece, beside the grid
        nextPieceRender.render(g, pieceSize, (gridWidth + 1)*pieceSize, pieceSize, 0, 0, true);
    }

    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        if(key == KeyEvent.VK_LEFT) {
            piece.moveLeft();
        }
        if(key == KeyEvent.VK_RIGHT) {
            piece.moveRight();
        }
        if(key == KeyEvent.VK_UP) {
            piece.rotate();
        }
        if(key == KeyEvent.VK_DOWN) {
            piece.fall();
        }
        if(key == KeyEvent.VK_SPACE) {
            piece.skipToBottom();
        }
        // Repaints after every key, including keys that do nothing.
        repaint();
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public static void main(String[] args) {
        TetrisGame game = new TetrisGame();
        // Six extra columns make room for the next piece: (10 + 6) * 30 = 480 by 20 * 30 = 600
        // pixels.
        game.setPreferredSize(new Dimension((game.gridWidth + 6)*game.pieceSize, game.gridHeight*game.pieceSize));
        JFrame frame = new JFrame("Falling blocks");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(game);
        frame.pack();
        // Keys are listened for on the frame, not the panel, so they arrive while the frame has
        // focus.
        frame.addKeyListener(game);
        frame.setVisible(true);
        // Gravity, on the event thread like the keys
        new Timer(500, e -> {
            // Moves the piece down one step per tick; as the tests show, fall also freezes a
            // landed piece and brings the next one into play.
            game.piece.fall();
            game.repaint();
        }).start();
    }
}
