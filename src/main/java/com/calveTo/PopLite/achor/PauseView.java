/*
 * Builds the pause overlay for the play screen: a centred background and pause banner, a play
 * button above a row of home, replay and volume buttons, all placed at fixed coordinates around x
 * 360. Every button plays the click sound through the play screen's game callback and then acts.
 * Home switches to the main screen and shows an interstitial. Replay hides the overlay and
 * restarts the board through the game logic. Volume toggles effect sounds, and play only hides the
 * overlay. The atlas must already be loaded in the asset manager before this view is constructed.
 */
package com.calveTo.PopLite.achor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.calveTo.PopLite.GameCallback;
import com.calveTo.PopLite.screen.PlayScreen;

public class PauseView extends WidgetGroup {


    /**
     * Kept so the click listeners can reach the game callback, the sound manager and the game
     * logic after construction.
     */
    private PlayScreen gameScreen;


    public PauseView( PlayScreen gameScreen ){
        this.gameScreen = gameScreen;


        // AssetManager.get does not load on demand, so this throws if the atlas has not finished
        // loading.
        TextureAtlas atlas = gameScreen.getGameCallback().getAssetManager().get("data/PopLite.atlas", TextureAtlas.class);

        // The group takes its parent's size, so the overlay covers the whole stage it is added to.
        this.setFillParent(true);

        Image bg  = new Image(new SpriteDrawable(atlas.createSprite("stopbg")));
        // Subtracting half the sprite size centres it on (360, 640); for example, a 400-wide
        // sprite gets x = 160.
        bg.setPosition(360 - bg.getWidth()/2f, 640 - bg.getHeight()/2f);
        this.addActor(bg);

        Image pause = new Image(new SpriteDrawable(atlas.createSprite("pause")));
        pause.setPosition(360 - pause.getWidth()/2f, 880 - pause.getHeight()/2f);
        this.addActor(pause);

        ImageButton.ImageButtonStyle homeStyle = new ImageButton.ImageButtonStyle();
        homeStyle.up = new SpriteDrawable(atlas.createSprite("home"));
        homeStyle.down = new SpriteDrawable(atlas.createSprite("home_down"));
        ImageButton homeButton =  new ImageButton(homeStyle);
        // The three bottom buttons share a bottom edge at y 400 and are centred at x 180, 360 and
        // 540, 180 apart.
        homeButton.setPosition( 180 - homeButton.getWidth()/2f, 400);
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                // The screen switch happens before the interstitial is requested, so the ad shows
                // over the main screen.
                gameScreen.getGameCallback().switchScreen(GameCallback.SCREEN.MAIN);
                gameScreen.getGameCallback().getGamePlat().showInterstitial();
            }
        });
        this.addActor(homeButton);

        ImageButton.ImageButtonStyle replayStyle = new ImageButton.ImageButtonStyle();
        replayStyle.up = new SpriteDrawable(atlas.createSprite("replay"));
        replayStyle.down = new SpriteDrawable(atlas.createSprite("replay_down"));
        ImageButton replayButton =  new ImageButton(replayStyle);
        replayButton.setPosition( 360 - replayButton.getWidth()/2f, 400);
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                // Hiding comes first, then init() clears the board, rebuilds it and resets the
                // score to zero.
                setVisible(false);
                gameScreen.getGameLogic().init();
            }
        });
        this.addActor(replayButton);


        ImageButton.ImageButtonStyle volumnStyle = new ImageButton.ImageButtonStyle();
        volumnStyle.up = new SpriteDrawable(atlas.createSprite("volumn"));
        volumnStyle.down = new SpriteDrawable(atlas.createSprite("volumn_down"));
        volumnStyle.disabled = new SpriteDrawable(atlas.createSprite("volumn_display"));
        final ImageButton volumnButton =  new ImageButton(volumnStyle);
        volumnButton.setPosition(540 - volumnButton.getWidth()/2f, 400);
        // The disabled drawable marks sound as off, so the button shows the current effect-sound
        // setting from the start.
        volumnButton.setDisabled(!gameScreen.getGameCallback().getSoundManager().getEffectSoundEnable());
        volumnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The value holds the new setting, the opposite of the current one; for example,
                // if effects are on, it is false, effects turn off and the button becomes
                // disabled.
                boolean display = !gameScreen.getGameCallback().getSoundManager().getEffectSoundEnable();
                gameScreen.getGameCallback().getSoundManager().setEffectSoundEnable(display);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                volumnButton.setDisabled(!display);
            }
        });
        this.addActor(volumnButton);

        ImageButton.ImageButtonStyle playStyle = new ImageButton.ImageButtonStyle();
        playStyle.up = new SpriteDrawable(atlas.createSprite("play"));
        playStyle.down = new SpriteDrawable(atlas.createSprite("play_down"));
        ImageButton playButton =  new ImageButton(playStyle);
        // Centred at (360, 700), above the banner's background centre and well above the bottom
        // row.
        playButton.setPosition(360 - playButton.getWidth()/2f, 700 - playButton.getHeight()/2f);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                // Resuming only hides the overlay; the game logic is not touched.
                setVisible(false);
            }
        });
        this.addActor(playButton);
    }



}
