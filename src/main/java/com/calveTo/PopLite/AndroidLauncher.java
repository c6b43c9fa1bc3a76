/*
 * Android activity that hosts the libGDX game full screen and carries out the platform hooks the
 * game calls: interstitial ads, the leaderboard and achievements screens, and score reporting. A
 * GoogleApiClient for the games and Plus APIs is built in onCreate, connected in onStart and
 * disconnected in onStop. A failed connection is stored and may start a sign-in activity, but only
 * after the player has asked for games UI. mIntentInProgress, hasConned and mConnectionResult are
 * shared by onConnectionFailed, resolveSignInError and onActivityResult so that at most one
 * sign-in flow runs at a time.
 */
package com.calveTo.PopLite;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class AndroidLauncher extends AndroidApplication implements GamePlat,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

	/**
	 * One interstitial is kept for the activity's life and reloaded after each close, so a shown
	 * ad is followed by a fresh one.
	 */
	private InterstitialAd interstitial;

    /**
     * Request codes for startActivityForResult; onActivityResult only acts on RC_SIGN_IN, and the
     * other results go only to the superclass.
     */
    private static final int RC_SIGN_IN = 0;
    private static final int RC_LEADERBOARD = 1;
    private static final int REQUEST_ACHIEVEMENTS = 2;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a sign-in resolution activity is on screen; it blocks new resolutions and the
     * connect calls in startLeaderBoard and startAchievements until onActivityResult clears it.
     */
    private boolean mIntentInProgress = false;
    // The connection result we got from our last attempt to sign-in.
    private ConnectionResult mConnectionResult;
    /**
     * Set once a sign-in has returned OK or failed to start; after that, onConnectionFailed stops
     * trying to resolve.
     */
    private boolean hasConned = false;
    /**
     * Becomes true on the first leaderboard or achievements request and never resets; before that,
     * a SIGN_IN_REQUIRED failure is recorded but no sign-in screen is shown.
     */
    private boolean hasClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout (this);
		// requestWindowFeature has to run before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
		// initializeForView returns the libGDX surface as a View, so it can be nested in the
		// layout; this activity is passed in as the GamePlat the game calls back into.
		View gameView = initializeForView(new PopLite(this));
        layout.addView(gameView);

        setContentView(layout);

        if (interstitial == null){
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading the next ad as soon as one is dismissed lets a later
                    // showInterstitial find a loaded ad.
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }


        // The Plus login scope is requested along with the games scope, so one sign-in covers both
        // APIs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API,
                        Games.GamesOptions.builder()
                                .setShowConnectingPopup(true).build())
                .addApi(Plus.API).addScope(Games.SCOPE_GAMES).addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
	}

    @Override
    public void showInterstitial() {
        // The game calls this from its render thread; posting to the libGDX handler runs the ad
        // calls on the UI thread. If no ad has finished loading, the request is dropped.
        handler.post(new Runnable() {
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects each time the activity becomes visible; a failure comes back through
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a connected client is disconnected; one that is still connecting is left alone.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }
    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reconnected at once.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mConnectionResult = result;
        // No resolution starts while one is already showing or once hasConned is set.
        if (!mIntentInProgress && !hasConned) {
            resolveSignInError();
        }
    }

    private void resolveSignInError() {
        // Only a failure that has a resolution, with error SIGN_IN_REQUIRED, after a games button
        // tap launches the sign-in activity; other errors are stored and nothing more happens.
        if (mConnectionResult.hasResolution()) {
            try {
                if (mConnectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED && hasClick) {
                    mIntentInProgress = true;
                    mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
                }
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent; return to the default state.
                mIntentInProgress = false;
                // Setting hasConned stops later failures from retrying the resolution.
                hasConned = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        switch (requestCode) {
            case RC_SIGN_IN:
                // Cleared whatever the result, so later button taps can connect again.
                mIntentInProgress = false;

                // Reconnects only on RESULT_OK when no connect is already running; a cancelled
                // sign-in leaves the client disconnected until the next tap.
                if (!mGoogleApiClient.isConnecting() && responseCode == RESULT_OK) {
                    // This time, connect should succeed.
                    hasConned = true;
                    mGoogleApiClient.connect();
                }
                break;
        }
    }

    @Override
    public void startLeaderBoard() {
        hasClick = true;
        // When connected, the leaderboard opens at once. Otherwise this only starts a connect, and
        // onConnected opens nothing, so the player has to tap again.
        if (mGoogleApiClient.isConnected()) {
            // Show the UI immediately
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                    getString(R.string.leaderboard_highscore)), RC_LEADERBOARD);
        } else if (!mGoogleApiClient.isConnecting() && !mIntentInProgress) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void startAchievements() {
        // Same flow as startLeaderBoard, but it opens the achievements list.
        hasClick = true;
        if (mGoogleApiClient.isConnected()) {
            // Show the UI immediately
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    REQUEST_ACHIEVEMENTS);
        } else if (! mGoogleApiClient.isConnecting() && !mIntentInProgress) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void gameOver(int score) {
        // A game finished while disconnected reports nothing, and its score is dropped.
        if (mGoogleApiClient.isConnected()) {
            // The thresholds are nested, so one call unlocks every milestone reached: a score of
            // 250 unlocks the 50, 100 and 200 achievements but not the 500 one.
            if (score >= 50) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_a_good_start));
                if (score >= 100) {
                    Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_better_and_better));
                    if (score >= 200) {
                        Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_petty_good));
                        if (score >= 500) {
                            Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_master));
                        }
                    }
                }
            }

            // Every finished game adds one step to each of the five incremental achievements,
            // whatever the score.
            Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_i_like_this_game), 1);
            Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_more_and_more_i_like_this_game), 1);
            Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_im_getting_addicted_to_this_game), 1);
            Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_i_cant_stop_playing), 1);
            Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_im_totally_addicted_to_this_game), 1);

            // Every finished game's score is submitted, not only new bests.
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_highscore), score);
        }
    }
}
