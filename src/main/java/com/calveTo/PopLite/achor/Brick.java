/*
 * Image actor for one board tile that keeps its type and its row and column, so that groups of
 * connected tiles can be found. selectTheSameType flood-fills through the array it is given, read
 * as brickList[row][column] within GameLogic's ROW and COLUM bounds, and skips null cells.
 */
package com.calveTo.PopLite.achor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.calveTo.PopLite.logic.GameLogic;

public class Brick extends Image {
    private boolean updated = false;
    /**
     * indexX is the column and indexY the row. Both must match the brick's slot in the array given
     * to selectTheSameType, or its neighbours are looked up in the wrong cells.
     */
    private int indexX, indexY;
    public int type;

    public Brick(int type, Drawable drawable) {
        super(drawable);
        this.type = type;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getIndexX() {
        return indexX;
    }

    public void setIndexX(int indexX) {
        this.indexX = indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public void setIndexY(int indexY) {
        this.indexY = indexY;
    }

    public int getType() {
        return type;
    }

    // Collects this brick and all connected neighbours of the same type into temp.
    public void selectTheSameType(Brick[][] brickList, Array<Brick> temp) {
        // temp also serves as the visited set, so each brick is added once and the recursion ends.
        // Example: for three same-type bricks in a row, starting from the middle adds the middle,
        // then recurses left, where the left brick finds the middle already collected, then
        // recurses right.
        if (!temp.contains(this, false)) {
            temp.add(this);
            if (indexX - 1 >= 0) {
                Brick brick = brickList[indexY][indexX - 1];
                if (brick != null && brick.getType() == type) {
                    brick.selectTheSameType(brickList, temp);
                }
            }

            if (indexX + 1 < GameLogic.COLUM) {
                Brick brick = brickList[indexY][indexX + 1];
                if (brick != null && brick.getType() == type) {
                    brick.selectTheSameType(brickList, temp);
                }
            }

            if (indexY - 1 >= 0) {
                Brick brick = brickList[indexY - 1][indexX];
                if (brick != null && brick.getType() == type) {
                    brick.selectTheSameType(brickList, temp);
                }
            }

            if (indexY + 1 < GameLogic.ROW) {
                Brick brick = brickList[indexY + 1][indexX];
                if (brick != null && brick.getType() == type) {
                    brick.selectTheSameType(brickList, temp);
                }
            }
        }


    }
}
