/*
 * Contract that screens use to switch screens and reach shared services; PREFS_FILE and BEST_KEY
 * name the stored best score.
 */
package com.calveTo.PopLite;

import com.badlogic.gdx.assets.AssetManager;

public interface GameCallback {
    public static enum SCREEN {
        MAIN, PLAY
    }

    public static final String PREFS_FILE = "popTile";
    public static final String BEST_KEY = "bestScore";

    void switchScreen(SCREEN screen);

    GamePlat getGamePlat();

    AssetManager getAssetManager();

    SoundManager getSoundManager();
}
