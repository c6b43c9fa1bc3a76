/*
 * Runs the board of a stacking pop game on a ROW by COLUM grid of bricks, with row 0 at startMainY
 * and higher rows higher up. Touching a brick removes its same-type group, scores one point per
 * brick and shakes the stage. down() then closes the gaps in each column, and combo() pops groups
 * of four or more among the bricks that moved, repeating until none is left. After that,
 * createBrick shifts everything up and adds a new bottom row. The whole cycle is chained through
 * delayed stage actions, so each touch leads to exactly one new row. hasAnimation blocks touches
 * while bricks move, hasInGame stops play after game over, and init() must be called to start a
 * round.
 */
package com.calveTo.PopLite.logic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.calveTo.PopLite.achor.Brick;
import com.calveTo.PopLite.screen.PlayScreen;

public class GameLogic {

    private PlayScreen playScreen;
    /**
     * Indexed [row][column]; null means an empty cell. Each brick's indexX/indexY must match its
     * slot, because removal clears brickList[indexY][indexX].
     */
    private Brick[][] brickList;

    /**
     * False until init() and again after gameOver(); both the touch handlers and createBrick check
     * it.
     */
    private boolean hasInGame = false;
    private int score = 0;

    /**
     * isGameOver tests row 11 directly, so it depends on ROW staying 13.
     */
    public static final int COLUM = 4;
    public static final int ROW = 13;

    public GameLogic( PlayScreen playScreen){
        brickList = new Brick[ROW][COLUM];
        this.playScreen = playScreen;
    }


    /**
     * Set true while bricks slide and cleared by delayed runnables once a new row or the starting
     * board has settled; touches are rejected while it is true.
     */
    private boolean hasAnimation = false;
    public boolean isAnimation() {
        return hasAnimation;
    }

    public void init(){
        // Old actors must leave the stage first, or bricks from the previous round would stay
        // visible and touchable.
        clearAll();
        hasInGame = true;
        initMainBricks();
        score = 0;
        playScreen.setScore(score);
        playScreen.getGameCallback().getSoundManager().playStartSound();
    }

    private void clearAll() {
        for( int y = 0; y<ROW; y++){
            for( int x = 0; x < COLUM; x++){
                if(brickList[y][x]!=null){
                    brickList[y][x].remove();
                    brickList[y][x] = null;
                }
            }
        }
    }

    private void addScore( int count){
        score +=count;
        playScreen.setScore(score);
    }

    private static final float DEFAULT_DURATION = 0.2f;


    private void initMainBricks(){


        // Only rows 0 to 3 are filled at the start; the rows above stay null.
        int cell = playScreen.getCell();
        int startMainY = playScreen.getStartYOfMain();
        int startX = playScreen.getStartX();


        //動畫鎖 true 不接受別的動作
        hasAnimation = true;


        for( int i = 0;i<COLUM;i++){
            // the starting board has four rows
            for( int j = 0; j<4 ;j++){
                // MathUtils.random(3) is inclusive, giving types 0 to 3.
                int type = MathUtils.random(3);
                final Brick brick = new Brick(type, new SpriteDrawable(playScreen.getBrickSpriteByIndex(type)));
                // Each brick starts three cells below its target and slides up over 0.6s; for
                // example, row 0 starts at startMainY - 3*cell.
                brick.setBounds( cell*i + startX, cell*j + startMainY - cell*3,
                        cell, cell);
                brick.addAction(Actions.moveTo(cell*i + startX, cell*j + startMainY, 0.6f));
                brickList[j][i] = brick;
                brick.setIndexX(i);
                brick.setIndexY(j);
                brick.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Returning false declines the touch, so nothing pops while the game is
                        // paused, animating or over.
                        if( !hasInGame || playScreen.isPause() || hasAnimation) return false;

                        Array<Brick> temp = new Array<Brick>();
                        brick.selectTheSameType(brickList, temp);
                        // Touch pops score the whole group whatever its size, unlike combo(),
                        // which needs more than three bricks.
                        addScore(temp.size);
                        playScreen.getGameCallback().getSoundManager().playTouchSound();

                        for( Brick popped : temp ){
                            playScreen.addSmallStarAnimation(popped.getX(), popped.getY(), popped.getType());
                            popped.remove();
                            // The slot is cleared through the brick's stored indices, which is why
                            // those indices must stay in sync.
                            brickList[popped.getIndexY()][popped.getIndexX()] = null;
                        }


                        // The moves -10, +20 and -10 add up to zero, so the stage ends where it
                        // started after each 0.2s pass.
                        Action action = Actions.sequence(  Actions.moveBy(-10, -10, 0.05f), Actions.moveBy(20, 20, 0.1f), Actions.moveBy(-10, -10, 0.05f) );
                        playScreen.getGameStage().addAction(Actions.sequence(action, action));

                        // Starts the chain of compaction, combos and then a new row.
                        relayoutMain();
                        return true;
                    }
                });
                playScreen.getGameStage().addActor(brick);
            }
        }

        //增加延遲動作 讓動畫演完 再開放使用者點選
        playScreen.getGameStage().addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                hasAnimation = false;
            }
        })));
    }

    //pushes a new row of bricks in from the bottom
    private void createBrick(){

        if( !hasInGame) return;

        // If row 11 is already filled before the push, the game ends, and upBrick still runs
        // afterwards.
        if(isGameOver()){
            gameOver();

            upBrick();
        }else {
            upBrick();
            // If the push has just filled row 11, the alarm warns that the next push ends the
            // game.
            if( isGameOver()){
                playScreen.getGameCallback().getSoundManager().playAlarm();
            }
        }
    }

    private void upBrick() {
        int cell = playScreen.getCell();
        int startMainY = playScreen.getStartYOfMain();
        int startX = playScreen.getStartX();


        //shift existing bricks up one row
        for( int y = ROW-2; y>=0 ;y--){
            for( int x = COLUM-1; x>=0; x--){
                Brick brick = brickList[y][x];
                if(brick!=null){
                    brick.addAction(Actions.moveTo(cell*x + startX, cell*(y+1) + startMainY, DEFAULT_DURATION));
                    brickList[y][x] = null;
                    brickList[y+1][x] = brick;
                    brick.setIndexX(x);
                    brick.setIndexY(y+1);
                }
            }
        }

        //new bottom row
        for( int i = 0;i<COLUM;i++){
            // More types appear as the score rises: 0 to 3 up to a score of 100, 0 to 4 from 101
            // to 200, and 0 to 5 above 200; for example, a score of 150 gives random(4).
            int rand = 3;
            if(score>200){
                rand = 5;
            }else if( score > 100){
                rand = 4;
            }
            int type = MathUtils.random(rand);

            final Brick brick = new Brick(type, new SpriteDrawable(playScreen.getBrickSpriteByIndex(type)));
            // New bricks start one cell below row 0 and slide up at the same time as the shifted
            // rows.
            brick.setBounds( cell*i + startX, startMainY - cell, cell, cell);
            brick.addAction(Actions.moveTo(cell*i + startX, startMainY, DEFAULT_DURATION));
            brickList[0][i] = brick;
            brick.setIndexX(i);
            brick.setIndexY(0);
            brick.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if( !hasInGame || playScreen.isPause() || hasAnimation) return false;

                    Array<Brick> temp = new Array<Brick>();
                    brick.selectTheSameType(brickList, temp);
                    addScore(temp.size);
                    playScreen.getGameCallback().getSoundManager().playTouchSound();

                    for( Brick popped : temp ){
                        playScreen.addSmallStarAnimation(popped.getX(), popped.getY(), popped.getType());
                        popped.remove();
                        brickList[popped.getIndexY()][popped.getIndexX()] = null;
                    }


                    Action action = Actions.sequence(  Actions.moveBy(-10, -10, 0.05f), Actions.moveBy(20, 20, 0.1f), Actions.moveBy(-10, -10, 0.05f) );
                    playScreen.getGameStage().addAction(Actions.sequence(action, action));

                    relayoutMain();
                    return true;
                }
            });
            playScreen.getGameStage().addActor(brick);
        }

        //增加延遲動作 讓動畫演完 再開放使用者點選
        playScreen.getGameStage().addAction(Actions.delay(DEFAULT_DURATION, Actions.run(new Runnable() {
            @Override
            public void run() {
                hasAnimation = false;
            }
        })));
    }

    private void relayoutMain() {
        // The lock stays on through every down and combo pass; only createBrick's new row releases
        // it.
        hasAnimation = true;
        down();
    }
    private void down(){
        // It stays 0 if no brick moved, so combo() runs on the next stage update without waiting.
        float duration = 0f;
        int cell = playScreen.getCell();
        int startMainY = playScreen.getStartYOfMain();
        int startX = playScreen.getStartX();
        for( int x = 0; x<COLUM; x++){
            for( int y = 0;y<ROW;y++){
                Brick brick = brickList[y][x];
                if( brick==null){
                    // Each empty slot, scanning from the bottom, takes the nearest brick above it.
                    // For example, with rows 0 and 2 empty and rows 1 and 3 filled, row 1 drops to
                    // 0 and then row 3 drops to 1.
                    for(int nY = y+1; nY<ROW;nY++){
                        Brick newBrick = brickList[nY][x];
                        if(newBrick!=null){
                            duration = DEFAULT_DURATION;
                            brickList[nY][x] = null;
                            newBrick.setIndexY(y);
                            newBrick.addAction(Actions.moveTo(cell*x + startX, cell*y + startMainY,duration));
                            brickList[y][x] = newBrick;
                            // Marks the brick as moved, so combo() only checks groups that touch
                            // bricks which fell.
                            newBrick.setUpdated(true);
                            break;
                        }
                    }
                }
            }
        }

        playScreen.getGameStage().addAction(
                Actions.delay(duration, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        combo();
                    }
                })));
    }

    private void combo(){
        boolean hasCombo = false;
        for( int x = 0;x<COLUM;x++){
            for( int y = 0; y<ROW;y++){
                Brick brick = brickList[y][x];
                if( brick !=null && brick.isUpdated()){
                    Array<Brick> temp = new Array<Brick>();
                    brick.selectTheSameType(brickList, temp);
                    // Combo needs at least four bricks in a group.
                    if( temp.size > 3){
                        hasCombo = true;
                        addScore(temp.size);

                        for( Brick popped : temp ){
                            playScreen.addSmallStarAnimation(popped.getX(), popped.getY(), popped.getType());
                            popped.remove();
                            brickList[popped.getIndexY()][popped.getIndexX()] = null;
                        }
                    }
                }
            }
        }

        // Clearing the flags on the bricks that remain means the next down() pass marks only the
        // bricks it moves.
        for( int x = 0;x<COLUM;x++){
            for( int y = 0; y<ROW;y++){
                Brick brick = brickList[y][x];
                if( brick !=null){
                    brick.setUpdated(false);
                }
            }
        }

        // A combo leads to another compaction, which repeats until no group pops; only then is a
        // new row pushed, after DEFAULT_DURATION.
        if( hasCombo ){
            playScreen.getGameCallback().getSoundManager().playCombo();
            down();
        }else {
            playScreen.getGameStage().addAction(Actions.delay(DEFAULT_DURATION, Actions.run(new Runnable() {
                @Override
                public void run() {
                    createBrick();
                }
            })));
        }
    }

    private boolean isGameOver(){
        for(int i = 0;i<COLUM;i++){
            // Row 11 is the second-highest row; any brick there counts.
            Brick brick = brickList[11][i];
            if(brick!=null){
                return true;
            }
        }
        return false;
    }

    private void gameOver(){
        // Cleared first so that createBrick and the brick touch handlers stop acting; the score
        // then goes to the overlay and the platform.
        hasInGame = false;
        playScreen.showGameOverView(score);
        playScreen.getGameCallback().getGamePlat().gameOver(score);
        playScreen.getGameCallback().getSoundManager().playLoseSound();
    }
}
