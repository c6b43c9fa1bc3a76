/*
 * libGDX Game that owns the shared AssetManager and SoundManager and serves as the GameCallback
 * each screen is given. create builds both before the IntroScreen is set, so screens can rely on
 * them. switchScreen maps SCREEN values to newly built screens.
 */
package com.calveTo.PopLite;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.calveTo.PopLite.screen.IntroScreen;
import com.calveTo.PopLite.screen.MainScreen;
import com.calveTo.PopLite.screen.PlayScreen;

public class PopLite extends Game implements GameCallback {
	
	private GamePlat gamePlat;
    private AssetManager assetManager;
    private SoundManager soundManager;

	
	public PopLite(GamePlat gamePlat) {
		this.gamePlat = gamePlat;
	}
	
	
	@Override
	public void create () {
        assetManager = new AssetManager();
        soundManager = new SoundManager(this);

        setScreen(new IntroScreen(this));
	}


	@Override
	public void switchScreen(SCREEN screen) {
        // Each switch builds a new screen; a value with no case leaves s null, and the current
        // screen stays.
        Screen s = null;

        switch (screen) {
            case MAIN:
                s = new MainScreen(this);
                break;
            case PLAY:
                s = new PlayScreen(this);
                break;
        }

        if (s != null) {
            setScreen(s);
        }
    }

    @Override
	public AssetManager getAssetManager() {
		return assetManager;
	}

	@Override
    public GamePlat getGamePlat() {
		return gamePlat;
	}

    @Override
    public SoundManager getSoundManager() {
        return soundManager;
    }
}
