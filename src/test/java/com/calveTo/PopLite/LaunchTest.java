/*
 * Starts the launcher once and checks its window, its layout, its first ad request and its Play
 * Games connection state. It then draws frames through the intro screen to the main menu. Finally
 * it checks that the launch took over two seconds and that each asset is loaded.
 */
package com.calveTo.PopLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.assets.AssetManager;
import com.calveTo.PopLite.screen.IntroScreen;
import com.calveTo.PopLite.screen.MainScreen;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launchShowsTheLogoThenTheMainMenuOnceAllIsLoaded() {
        long started = System.currentTimeMillis();
        start();
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View gameView = graphics.getView();
        assertTrue(gameView.getParent() instanceof RelativeLayout);
        // The InterstitialAd stub counts each loadAd call, so one request means the launch alone
        // asked for an ad.
        assertEquals(1, this.<InterstitialAd>get(launcher, "interstitial").getRequestCount());
        assertNotNull(get(launcher, "mConnectionResult")); // onStart connected, nobody is signed in

        frame();
        assertTrue(screen() instanceof IntroScreen);
        frameUntil(() -> screen() instanceof MainScreen);
        // The clock starts before start(), so the two seconds cover the whole launch and not only
        // the intro frames.
        assertTrue(System.currentTimeMillis() - started > 2000);
        AssetManager assets = game().getAssetManager();
        for (String asset : new String[] {"PopLite.atlas", "text.fnt", "click.mp3", "alarm.mp3", "pop.mp3",
                "lose_game.mp3", "start_game.mp3"}) {
            assertTrue(asset, assets.isLoaded("data/" + asset));
        }
        System.out.println("PopLite started: " + screen().getClass().getSimpleName() + " shows");
    }
}
