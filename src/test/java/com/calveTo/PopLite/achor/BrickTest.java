package com.calveTo.PopLite.achor;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;
import com.calveTo.PopLite.logic.GameLogic;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rule a tap pops by: a brick with every brick of its type that it touches, on and on. */
public class BrickTest {
    // bottom row first
    private final Brick[][] board = board(
            "0012",
            "1023",
            "0122",
            "1313",
            "2213",
            "2203",
            "3303",
            "0003",
            "1103",
            "2203",
            "1103",
            "0003",
            "1013");

    /**
     * Rows are given bottom first, one digit per column; rows not given stay null, and a string
     * shorter than COLUM throws.
     */
    private static Brick[][] board(String... rows) {
        Brick[][] board = new Brick[GameLogic.ROW][GameLogic.COLUM];
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < GameLogic.COLUM; x++) {
                // The digit is the type: '3' - '0' is 3.
                Brick b = new Brick(rows[y].charAt(x) - '0', null);
                b.setIndexX(x);
                b.setIndexY(y);
                board[y][x] = b;
            }
        }
        return board;
    }

    private Set<String> group(int x, int y) {
        Array<Brick> temp = new Array<Brick>();
        // temp starts empty and the group includes the tapped brick itself, as group(0, 12) shows.
        board[y][x].selectTheSameType(board, temp);
        Set<String> at = new HashSet<String>();
        for (Brick b : temp) {
            at.add(b.getIndexX() + "," + b.getIndexY());
        }
        // A brick added twice makes the set smaller than temp, and this fails.
        assertEquals("each brick once", temp.size, at.size());
        return at;
    }

    private static Set<String> at(String... places) {
        return new HashSet<String>(Arrays.asList(places));
    }

    @Test
    public void aGroupIsTheConnectedBricksOfOneTypeWithinTheBoard() {
        // same type, touching side by side; (0,2) is a 0 that only meets the group at a corner
        assertEquals(at("0,0", "1,0", "1,1"), group(1, 1));
        // along the right edge, not wrapping to the next row's left end
        assertEquals(at("2,1", "2,2", "3,2"), group(3, 2));
        // up the right edge to the top row; and a winding group of 0s that reaches the top row
        assertEquals(at("3,3", "3,4", "3,5", "3,6", "3,7", "3,8", "3,9", "3,10", "3,11", "3,12"), group(3, 12));
        assertEquals(at("2,5", "2,6", "2,7", "0,7", "1,7", "2,8", "2,9", "2,10", "2,11", "0,11", "1,11", "1,12"),
                group(1, 12));
        // a lone brick in the top left corner
        assertEquals(at("0,12"), group(0, 12));
    }
}
