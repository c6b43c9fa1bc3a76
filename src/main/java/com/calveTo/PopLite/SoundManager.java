/*
 * Plays short effect sounds from the game's AssetManager and stores the effects on/off switch in
 * the "PopLite" preferences. Each play method reads the preference again, so a toggle takes effect
 * at once. Each fetches its sound with AssetManager.get, which requires the file to be loaded
 * already.
 */
package com.calveTo.PopLite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
    private GameCallback gameCallback;

    public SoundManager(GameCallback gameCallback) {
        this.gameCallback = gameCallback;
    }

    public void playBackgroundSound() {
    }

    public void setBackgroundSoundEnable(boolean enable) {
    }
    public void setEffectSoundEnable(boolean enable) {
        // Writes and flushes only when the value changes, so repeating the same setting costs no
        // disk write.
        if (enable != getEffectSoundEnable()) {
            Preferences prefs = Gdx.app.getPreferences("PopLite");
            prefs.putBoolean("EffectEnable", enable);
            prefs.flush();
        }
    }

    public boolean getBackgroundSoundEnable() {
        // Reads its own "SoundEnable" key, which is true when nothing is stored.
        return Gdx.app.getPreferences("PopLite").getBoolean("SoundEnable", true);
    }

    public boolean getEffectSoundEnable() {
        // Effects stay on by default until setEffectSoundEnable stores false.
        return Gdx.app.getPreferences("PopLite").getBoolean("EffectEnable", true);
    }

    public void playTouchSound() {
        if (getEffectSoundEnable()) {
            // Plays the same click file as playClickSound.
            gameCallback.getAssetManager().get("data/click.mp3", Sound.class).play();
        }
    }

    public void playCombo() {
        if (getEffectSoundEnable()) {
            gameCallback.getAssetManager().get("data/pop.mp3", Sound.class).play();
        }
    }

    public void playStartSound() {
        if (getEffectSoundEnable()) {
            gameCallback.getAssetManager().get("data/start_game.mp3", Sound.class).play();
        }
    }

    public void playLoseSound() {
        if (getEffectSoundEnable()) {
            gameCallback.getAssetManager().get("data/lose_game.mp3", Sound.class).play();
        }
    }

    public void playClickSound() {
        if (getEffectSoundEnable()) {
            gameCallback.getAssetManager().get("data/click.mp3", Sound.class).play();
        }
    }

    public void playAlarm() {
        if (getEffectSoundEnable()) {
            gameCallback.getAssetManager().get("data/alarm.mp3", Sound.class).play();
        }
    }
}
