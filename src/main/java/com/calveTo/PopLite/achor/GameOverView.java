/*
 * Overlay shown when a round ends: a centred panel with the final number, plus home, replay and
 * sound-toggle buttons. All art comes from the PopLite atlas and the text font, which must already
 * be loaded in the AssetManager. show slides the group in from the right and asks the platform for
 * an interstitial. Replay hides the overlay and restarts the play screen's GameLogic, while home
 * switches to the main screen. Layout treats x=360 as the horizontal centre, and show starts the
 * group at x=720.
 */
package com.calveTo.PopLite.achor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.calveTo.PopLite.GameCallback;
import com.calveTo.PopLite.screen.PlayScreen;

public class GameOverView extends WidgetGroup {
    private PlayScreen gameScreen;
    private Label scoreLabel;

    public GameOverView(final PlayScreen gameScreen) {
        this.gameScreen = gameScreen;

        TextureAtlas atlas = gameScreen.getGameCallback().getAssetManager().get("data/PopLite.atlas", TextureAtlas.class);

        setFillParent(true);

        Image bg = new Image(new SpriteDrawable(atlas.createSprite("stopbg")));
        // Centres the panel on (360, 640) by subtracting half its own size.
        bg.setPosition(360f - bg.getWidth()/2, 640f - bg.getHeight()/2);
        addActor(bg);

        Image gameOver = new Image(new SpriteDrawable(atlas.createSprite("gameover")));
        gameOver.setPosition(360f - gameOver.getWidth()/2, 880 - gameOver.getHeight()/2);
        addActor(gameOver);

        BitmapFont stringFont = gameScreen.getGameCallback().getAssetManager().get("data/text.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(stringFont, Color.WHITE);

        scoreLabel = new Label("", labelStyle);
        scoreLabel.setAlignment(Align.center);
        addActor(scoreLabel);

        ImageButton.ImageButtonStyle homeStyle = new ImageButton.ImageButtonStyle();
        homeStyle.up = new SpriteDrawable(atlas.createSprite("home"));
        homeStyle.down = new SpriteDrawable(atlas.createSprite("home_down"));
        ImageButton homeButton = new ImageButton(homeStyle);
        // The three buttons sit at x=180, 360 and 540, all at y=400.
        homeButton.setPosition(180f - homeButton.getWidth()/2, 400f);
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                gameScreen.getGameCallback().switchScreen(GameCallback.SCREEN.MAIN);
                // An interstitial is requested on leaving for the main screen, in addition to the
                // one requested in show.
                gameScreen.getGameCallback().getGamePlat().showInterstitial();
            }
        });

        addActor(homeButton);

        ImageButton.ImageButtonStyle replayStyle = new ImageButton.ImageButtonStyle();
        replayStyle.up = new SpriteDrawable(atlas.createSprite("replay"));
        replayStyle.down = new SpriteDrawable(atlas.createSprite("replay_down"));
        ImageButton replayButton = new ImageButton(replayStyle);
        replayButton.setPosition(360f - replayButton.getWidth()/2, 400f);
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                // Replay stays on the same PlayScreen: the overlay is hidden and the game logic is
                // set up again, and no new screen is built.
                setVisible(false);

                gameScreen.getGameLogic().init();
            }
        });
        addActor(replayButton);

        ImageButton.ImageButtonStyle volumnStyle = new ImageButton.ImageButtonStyle();
        volumnStyle.up = new SpriteDrawable(atlas.createSprite("volumn"));
        volumnStyle.down = new SpriteDrawable(atlas.createSprite("volumn_down"));
        // The disabled drawable shows that effects are off; disabled is only a visual state here,
        // and clicks still reach the listener added below.
        volumnStyle.disabled = new SpriteDrawable(atlas.createSprite("volumn_display"));
        final ImageButton volumnButton = new ImageButton(volumnStyle);
        volumnButton.setPosition(540f - volumnButton.getWidth()/2, 400f);
        volumnButton.setDisabled(!gameScreen.getGameCallback().getSoundManager().getEffectSoundEnable());
        volumnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // display is the new effect setting. The click sound plays after it is saved, so
                // turning effects on plays the click and turning them off is silent. The button
                // ends up disabled exactly when effects are off.
                boolean display = !gameScreen.getGameCallback().getSoundManager().getEffectSoundEnable();
                gameScreen.getGameCallback().getSoundManager().setEffectSoundEnable(display);
                gameScreen.getGameCallback().getSoundManager().playClickSound();
                volumnButton.setDisabled(!display);
            }
        });

        addActor(volumnButton);
    }

    public void show(int round) {
        // round is shown as plain text, and the label is placed at (360, 700) each time.
        scoreLabel.setText(String.valueOf(round));
        scoreLabel.setPosition(360f, 700f);

        // Moving from x=720 to 0 over 0.5 s with swingOut slides the overlay in from the right
        // with a slight overshoot. Because the run action is inside the parallel, the interstitial
        // is requested at the start of the slide, not after it.
        setX(720f);
        addAction(Actions.parallel(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                gameScreen.getGameCallback().getGamePlat().showInterstitial();
            }
        })));
        setVisible(true);
    }
}
