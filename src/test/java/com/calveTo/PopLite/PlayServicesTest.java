/*
 * Drives the launcher's Play Games and ad code through the Play services classes and the
 * InterstitialAd stub. AppTest's @Before resets their static records to signed out and empty
 * before each test. Activities the launcher starts for a result are read back from Robolectric's
 * ShadowActivity. Score reports are read from the recorded achievements, steps and leaderboard
 * scores.
 */
package com.calveTo.PopLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

/** The main menu's Play Games buttons, sign-in, the score report and the ads. */
public class PlayServicesTest extends AppTest {
    /**
     * The request codes the tests expect on the activities started for a result: sign-in,
     * leaderboard and achievements.
     */
    private static final int RC_SIGN_IN = 0, RC_LEADERBOARD = 1, REQUEST_ACHIEVEMENTS = 2;

    private GoogleApiClient client() {
        return get(launcher, "mGoogleApiClient");
    }

    @Test
    public void signedInTheButtonsOpenAchievementsAndLeaderboard() {
        // Signed in before launch, so the menu taps open the Play Games screens directly instead
        // of sign-in.
        GoogleApiClient.signIn(true);
        launch();
        ShadowActivity shadow = shadowOf(launcher);
        tap(MARK);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Games.Achievements.ACTION_SHOW, started.intent.getAction());
        assertEquals(REQUEST_ACHIEVEMENTS, started.requestCode);
        tap(RANK);
        started = shadow.getNextStartedActivityForResult();
        assertEquals(launcher.getString(R.string.leaderboard_highscore),
                started.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(RC_LEADERBOARD, started.requestCode);
    }

    @Test
    public void signInRunsAfterAButtonIsTappedAndItsResultConnects() {
        launch();
        ShadowActivity shadow = shadowOf(launcher);
        assertNull("no sign-in before a tap", shadow.getNextStartedActivityForResult());
        tap(MARK);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(RC_SIGN_IN, signIn.requestCode);
        assertFalse(client().isConnected());

        GoogleApiClient.signIn(true); // the player signs in on the sign-in screen
        // Handing the sign-in intent's RESULT_OK back to the launcher is what connects the client,
        // as the next assert shows.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertTrue(client().isConnected());
        tap(RANK);
        assertEquals(RC_LEADERBOARD, shadow.getNextStartedActivityForResult().requestCode);

        // Stopping the activity disconnects the client; a suspended connection then brings it back
        // to connected.
        controller.stop();
        assertFalse(client().isConnected());
        launcher.onConnectionSuspended(0);
        assertTrue(client().isConnected());
    }

    @Test
    public void gameOverReportsTheScoreOnlyWhenSignedIn() {
        launch();
        // Not signed in, so even a score of 500 records nothing.
        launcher.gameOver(500);
        assertTrue(Games.Achievements.unlocked.isEmpty());
        assertTrue(Games.Achievements.steps.isEmpty());
        assertTrue(Games.Leaderboards.scores.isEmpty());

        GoogleApiClient.signIn(true);
        // A second launch builds a new activity and client, and this one is signed in.
        launch();
        launcher.gameOver(49);
        assertTrue(Games.Achievements.unlocked.isEmpty());
        // Traced thresholds: 49 unlocks nothing, 100 unlocks two achievements, and 500 adds two
        // more, master among them, for four.
        launcher.gameOver(100);
        assertEquals(new HashSet<String>(Arrays.asList(launcher.getString(R.string.achievement_a_good_start),
                launcher.getString(R.string.achievement_better_and_better))), Games.Achievements.unlocked);
        launcher.gameOver(500);
        assertEquals(4, Games.Achievements.unlocked.size());
        assertTrue(Games.Achievements.unlocked.contains(launcher.getString(R.string.achievement_master)));
        // Each game over adds one step to each of these five achievements, so the three signed-in
        // games give 3 each; the leaderboard keeps all three scores in order.
        for (int id : new int[] {R.string.achievement_i_like_this_game, R.string.achievement_more_and_more_i_like_this_game,
                R.string.achievement_im_getting_addicted_to_this_game, R.string.achievement_i_cant_stop_playing,
                R.string.achievement_im_totally_addicted_to_this_game}) {
            assertEquals(Integer.valueOf(3), Games.Achievements.steps.get(launcher.getString(id)));
        }
        assertEquals(Arrays.asList(49L, 100L, 500L),
                Games.Leaderboards.scores.get(launcher.getString(R.string.leaderboard_highscore)));
    }

    @Test
    public void interstitialShowsOnTheUiThreadAndTheNextIsRequested() {
        start();
        InterstitialAd ad = get(launcher, "interstitial");
        assertEquals(1, ad.getRequestCount());
        // showInterstitial posts to the UI thread, so nothing shows until the main looper runs.
        // The stub then closes the ad at once, and a second request follows, leaving an ad loaded.
        launcher.showInterstitial();
        assertEquals(0, ad.getShowCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ad.getShowCount());
        assertEquals(2, ad.getRequestCount());
        assertTrue(ad.isLoaded());
    }
}
