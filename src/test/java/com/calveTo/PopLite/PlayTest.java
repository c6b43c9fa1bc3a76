/*
 * Plays the real game through AppTest's taps, keys and frames, reading PlayScreen, GameLogic and
 * the board by reflection. Each game seeds MathUtils.random before the play tap, so the first
 * board is known. Brick taps are followed by frames until GameLogic reports no animation, since
 * taps during a move are ignored. Sound plays are counted per asset between calls. The tests cover
 * popping, combos, new rows, game over, pause, replay, volume and the back key.
 */
package com.calveTo.PopLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.calveTo.PopLite.achor.Brick;
import com.calveTo.PopLite.logic.GameLogic;
import com.calveTo.PopLite.screen.MainScreen;
import com.calveTo.PopLite.screen.PlayScreen;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/** The game itself, its menus and the rules of the board, played through taps and keys on the launched app. */
public class PlayTest extends AppTest {
    private PlayScreen play() {
        return (PlayScreen) screen();
    }

    private GameLogic logic() {
        return play().getGameLogic();
    }

    /**
     * The live board, indexed [row][column] with row 0 at the bottom, so later frames change what
     * it holds.
     */
    private Brick[][] board() {
        return get(logic(), "brickList");
    }

    /**
     * Clones each row so the copy keeps this moment's Brick references after GameLogic moves or
     * removes them; the bricks themselves are shared.
     */
    private Brick[][] copy() {
        return Arrays.stream(board()).map(Brick[]::clone).toArray(Brick[][]::new);
    }

    private String score() {
        return this.<Label>get(play(), "score").getText().toString();
    }

    private WidgetGroup view(String name) {
        return get(play(), name);
    }

    /**
     * The stub counts only shows that found a loaded ad.
     */
    private int shown() {
        return this.<InterstitialAd>get(launcher, "interstitial").getShowCount();
    }

    /** Launches, taps play on the main menu with the board's random seeded, and waits for the bricks to settle. */
    private void startGame(long seed) {
        launch();
        // Seeded after launch and before the tap, so the board built by the play tap comes from
        // this seed.
        MathUtils.random.setSeed(seed);
        tap(PLAY);
        settle();
    }

    private void settle() {
        frameUntil(() -> !logic().isAnimation());
    }

    /** The middle of the brick at column x, row y: the board starts at x 66, cells are 98 wide. */
    private static float[] brick(int x, int y) {
        // Worked example: column 0, row 0 gives (115, 49), the middle of the cell spanning x 66 to
        // 164 and y 0 to 98.
        return new float[] {115 + 98 * x, 49 + 98 * y};
    }

    private void tapBrick(int x, int y) {
        tap(brick(x, y));
        settle();
    }

    private int top(int x) {
        // Walks down from the top row to the highest brick; the column must hold at least one
        // brick.
        int y = GameLogic.ROW - 1;
        while (board()[y][x] == null) {
            y--;
        }
        return y;
    }

    /** Taps the brick at column x, row y and finds the board the same a while later; returns that board. */
    private Brick[][] assertTapIgnored(int x, int y) {
        Brick[][] before = copy();
        tap(brick(x, y));
        // 300 ms of frames gives any movement the tap might start time to show before the rows are
        // compared element by element.
        frames(300);
        assertTrue(Arrays.deepEquals(before, board()));
        return before;
    }

    /** A fresh board: 4 x 4 bricks of types 0-3 at their places, nothing above, score 0. */
    private void assertNewGame() {
        for (int y = 0; y < GameLogic.ROW; y++) {
            for (int x = 0; x < GameLogic.COLUM; x++) {
                Brick b = board()[y][x];
                // Exactly the first four rows hold bricks.
                assertEquals(y < 4, b != null);
                if (b != null) {
                    assertTrue(b.getType() >= 0 && b.getType() <= 3);
                    assertEquals(66 + 98 * x, b.getX(), 0.5f);
                    assertEquals(98 * y, b.getY(), 0.5f);
                    assertSame(play().getGameStage(), b.getStage());
                }
            }
        }
        assertEquals("0", score());
    }

    /** Taps the top brick of the first column until the game ends; checks the alarm on the way. */
    private void playUntilOver() {
        WidgetGroup over = view("gameOverView");
        // Clears the alarm count so the first check below sees only plays from the first push.
        plays("data/alarm.mp3");
        boolean alarmed = false;
        // Each tap pops column 0's top brick and a new row pushes the board up. The limit of 40
        // taps makes a board that never fills fail instead of hang.
        for (int taps = 0; !over.isVisible(); taps++) {
            assertTrue(taps < 40);
            tapBrick(0, top(0));
            if (over.isVisible()) {
                assertTrue("game over comes on the push after the alarm", alarmed);
            } else {
                alarmed = plays("data/alarm.mp3") > 0;
                assertEquals("alarm iff row 11 is taken after the push",
                        Arrays.stream(board()[11]).anyMatch(Objects::nonNull), alarmed);
            }
        }
        // 600 ms more frames let the game-over view settle before the caller reads its place.
        frames(600);
    }

    @Test
    public void playButtonStartsANewGame() {
        startGame(1);
        assertTrue(screen() instanceof PlayScreen);
        assertNewGame();
        // One click for the play tap and one start sound; plays() also resets both counts.
        assertEquals(1, plays("data/click.mp3"));
        assertEquals(1, plays("data/start_game.mp3"));
    }

    @Test
    public void tapPopsTheGroupThenBricksFallAndANewRowPushesUp() {
        startGame(1);
        // seed 1, bottom row first: 3103 / 1300 / 0320 / 0003
        Brick[][] before = copy();
        Stage stars = get(play(), "gameAnimaStage");
        plays("data/click.mp3");
        tap(brick(0, 0));
        tap(brick(1, 0)); // ignored while the first tap's bricks move
        // One actor on the animation stage shows that only the first tap popped.
        assertEquals(1, stars.getActors().size);
        settle();

        // A popped brick is taken off its stage, so a null stage marks it gone.
        assertNull(before[0][0].getStage());
        // The bottom-left 3 of seed 1 touches only 1s, so the pop takes one brick and scores 1.
        assertEquals("1", score());
        assertEquals(1, plays("data/click.mp3"));
        for (int x = 0; x < 4; x++) {
            for (int y = x == 0 ? 1 : 0; y < 4; y++) { // the first column fell one row, then all went up one
                assertSame(before[y][x], board()[x == 0 ? y : y + 1][x]);
            }
            // Row 0 holds the new row pushed in from below, at y 0.
            Brick added = board()[0][x];
            assertTrue(added.getType() >= 0 && added.getType() <= 3 && added.getY() == 0);
        }
    }

    @Test
    public void aFallThatJoinsMoreThanThreeClearsAsACombo() {
        startGame(1);
        // seed 1, bottom row first: 3103 / 1300 / 0320 / 0003; tapping the 3 at (1, 1) pops it with
        // the 3 above; the 0 from (1, 3) falls to (1, 1) and joins four more 0s
        Brick[][] before = copy();
        plays("data/pop.mp3");
        tapBrick(1, 1);
        // Score 7 is one point per brick: the two 3s, then the five 0s at (1,1), (2,1), (3,1),
        // (2,0) and (3,2). The 0 at (0,2) stays, as (1,2) is empty after the fall. The whole chain
        // plays one pop.
        assertEquals("7", score());
        assertEquals(1, plays("data/pop.mp3"));
        for (int[] p : new int[][] {{1, 1}, {1, 2}, {1, 3}, {2, 1}, {3, 1}, {2, 0}, {3, 2}}) {
            assertNull(before[p[1]][p[0]].getStage());
        }
    }

    @Test
    public void newRowsTakeMoreTypesAsTheScoreGrows() {
        startGame(1);
        // nextInt(bound) answers bound - 1, so each new brick takes the highest type the score
        // allows, which the test reads back from the new row.
        MathUtils.random = new RandomXS128() {
            @Override
            public int nextInt(int bound) {
                return bound - 1; // the highest type the rule allows
            }
        };
        try {
            for (int[] scoreAndTop : new int[][] {{99, 3}, {100, 4}, {200, 5}}) {
                for (int y = 0; y < GameLogic.ROW; y++) {
                    for (Brick b : board()[y]) {
                        if (b != null) {
                            b.type = 10 + b.getIndexX() + 4 * y; // no two alike: a tap pops one brick
                        }
                    }
                }
                set(logic(), "score", scoreAndTop[0]);
                tapBrick(0, 0);
                for (Brick added : board()[0]) {
                    assertEquals("score " + (scoreAndTop[0] + 1), scoreAndTop[1], added.getType());
                }
            }
        } finally {
            // MathUtils.random is static, so a plain generator is restored even when an assert
            // fails.
            MathUtils.random = new RandomXS128();
        }
    }

    @Test
    public void gameOverShowsTheScoreOnceAndIgnoresTaps() {
        GoogleApiClient.signIn(true);
        startGame(1);
        plays("data/lose_game.mp3");
        playUntilOver();
        WidgetGroup over = view("gameOverView");
        assertEquals(0, over.getX(), 0.5f);
        String score = score();
        // Child 2 of the game-over view is the label with the final score.
        assertEquals(score, ((Label) over.getChildren().get(2)).getText().toString());
        assertEquals(1, plays("data/lose_game.mp3"));
        assertEquals(Collections.singletonList(Long.valueOf(score)),
                Games.Leaderboards.scores.get(launcher.getString(R.string.leaderboard_highscore)));
        assertEquals(Integer.valueOf(1), Games.Achievements.steps.get(launcher.getString(R.string.achievement_i_like_this_game)));
        // The game over shows one interstitial; going home shows a second.
        assertEquals(1, shown());

        assertTapIgnored(0, 0);
        assertEquals(score, score());

        tap(HOME);
        assertTrue(screen() instanceof MainScreen);
        assertEquals(2, shown());
    }

    @Test
    public void pauseButtonAndBackPauseAndResume() {
        startGame(1);
        WidgetGroup pause = view("pauseView");
        // This tap starts a move, during which the pause button does nothing.
        tap(brick(0, 0));
        tap(PAUSE); // not while bricks move
        assertFalse(pause.isVisible());
        settle();

        tap(PAUSE);
        assertTrue(pause.isVisible());
        // The board kept here lets the later tap show that the same brick still pops after
        // resuming.
        Brick[][] before = assertTapIgnored(1, 0);
        tap(RESUME);
        assertFalse(pause.isVisible());

        // The back key opens and closes the pause view as the buttons do.
        back();
        assertTrue(pause.isVisible());
        back();
        assertFalse(pause.isVisible());
        tapBrick(1, 0);
        assertNull(before[0][1].getStage());
    }

    @Test
    public void homeFromPauseGoesToTheMainMenu() {
        startGame(1);
        tap(PAUSE);
        tap(HOME);
        assertTrue(screen() instanceof MainScreen);
        assertEquals(1, shown());
    }

    @Test
    public void replayFromPauseAndFromGameOverStartsAFreshGame() {
        startGame(1);
        tapBrick(0, 0);
        Brick[][] old = copy();
        tap(PAUSE);
        tap(REPLAY);
        assertFalse(view("pauseView").isVisible());
        settle();
        assertNewGame();
        assertNull(old[0][0].getStage());

        playUntilOver();
        tap(REPLAY);
        assertFalse(view("gameOverView").isVisible());
        settle();
        assertNewGame();
        tapBrick(0, 0);
        assertNotEquals("0", score()); // the new game takes taps
    }

    private boolean menuVolumeDisabled() {
        Stage menu = get(screen(), "stage");
        // Hits the menu stage at the volume button's point and climbs to its ImageButton; a
        // disabled button is how the menu shows effects off.
        return menu.hit(MENU_VOLUME[0], MENU_VOLUME[1], true).firstAscendant(ImageButton.class).isDisabled();
    }

    @Test
    public void volumeButtonsSwitchEffectsAndTheSettingIsKept() {
        launch();
        plays("data/click.mp3");
        tap(MENU_VOLUME);
        assertFalse(launcher.getSharedPreferences("PopLite", 0).getBoolean("EffectEnable", true));
        assertTrue(menuVolumeDisabled());
        tap(PLAY);
        settle();
        // With effects off, neither the play tap nor the game start makes a sound.
        assertEquals(0, plays("data/click.mp3"));
        assertEquals(0, plays("data/start_game.mp3"));

        launch(); // a new start keeps the setting
        assertTrue(menuVolumeDisabled());
        tap(PLAY);
        settle();
        tap(PAUSE);
        // The pause view's volume button turns effects back on, and its own click is heard.
        tap(VOLUME);
        assertTrue(launcher.getSharedPreferences("PopLite", 0).getBoolean("EffectEnable", false));
        assertEquals(1, plays("data/click.mp3"));
    }

    @Test
    public void backInTheMainMenuQuits() {
        launch();
        back();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }
}
