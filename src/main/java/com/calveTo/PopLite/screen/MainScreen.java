/*
 * Builds the title menu on a 720x1280 stretched stage from the atlas loaded during the intro
 * screen: a top image, a play button, and a bottom row of achievement, leaderboard and
 * effect-sound buttons. Each button plays the click sound and forwards its action through the game
 * callback. Input goes to the stage first, then to a key handler that exits the app on Back or
 * Escape.
 */
package com.calveTo.PopLite.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.calveTo.PopLite.GameCallback;
import com.calveTo.PopLite.GameCallback.SCREEN;

public class MainScreen implements Screen{

	private GameCallback gameCallback;
	private Stage stage;

	public MainScreen(final GameCallback gameCallback){
		this.gameCallback = gameCallback;
		stage  = new Stage(new ScalingViewport(Scaling.stretch, 720,1280));
		
		// AssetManager.get throws if the atlas is not loaded yet, so this screen can only be built
		// after loading completes, which the intro screen waits for.
		TextureAtlas atlas = gameCallback.getAssetManager().get("data/PopLite.atlas", TextureAtlas.class);
		Image logo = new Image(new SpriteDrawable(atlas.createSprite("main_top")));
		// Centred on x = 360 with its bottom edge at y = 800.
		logo.setPosition(360f - logo.getWidth()/2f, 800f);
		stage.addActor(logo);
		
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = new SpriteDrawable(atlas.createSprite("main_play"));
		ibs.down = new SpriteDrawable(atlas.createSprite("main_play_down"));
		ImageButton playButton = new ImageButton(ibs);
		playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MainScreen.this.gameCallback.switchScreen(SCREEN.PLAY);
				MainScreen.this.gameCallback.getSoundManager().playClickSound();
			}
			
		});
		// Buttons are centred on their own x: 360 for play at y = 400, and 140, 360 and 580 for
		// the bottom row at y = 150.
		playButton.setPosition(360f - playButton.getWidth() / 2f, 400f);
		stage.addActor(playButton);
		
		ibs = new ImageButtonStyle();
		ibs.up = new SpriteDrawable(atlas.createSprite("mark"));
		ibs.down = new SpriteDrawable(atlas.createSprite("mark_down"));
		final ImageButton markButton = new ImageButton(ibs);
		markButton.setPosition(140f - markButton.getWidth() / 2f, 150f);
		markButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MainScreen.this.gameCallback.getSoundManager().playClickSound();
				MainScreen.this.gameCallback.getGamePlat().startAchievements();
			}
			
		});
		
		stage.addActor(markButton);
		
		ibs = new ImageButtonStyle();
		ibs.up = new SpriteDrawable(atlas.createSprite("rank"));
		ibs.down = new SpriteDrawable(atlas.createSprite("rank_down"));
		final ImageButton rankButton = new ImageButton(ibs);
		rankButton.setPosition(360f - rankButton.getWidth() / 2f, 150f);
		rankButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MainScreen.this.gameCallback.getSoundManager().playClickSound();
				MainScreen.this.gameCallback.getGamePlat().startLeaderBoard();
			}
			
		});
		stage.addActor(rankButton);
		
		ibs = new ImageButtonStyle();
		ibs.up = new SpriteDrawable(atlas.createSprite("volumn"));
		ibs.down = new SpriteDrawable(atlas.createSprite("volumn_down"));
		// The disabled drawable serves as the muted look: the disabled flag mirrors "effect sounds
		// off", and this button's own listener still toggles it.
		ibs.disabled = new SpriteDrawable(atlas.createSprite("volumn_display"));
		final ImageButton volumnButton = new ImageButton(ibs);
		volumnButton.setPosition(580f - volumnButton.getWidth() / 2f, 150f);
		// Initial look follows the stored setting: disabled when effect sounds are off.
		volumnButton.setDisabled(!gameCallback.getSoundManager().getEffectSoundEnable());
		volumnButton.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Flips the current setting, stores it before the click sound is played, then
				// updates the button's look to match.
				boolean enable = !gameCallback.getSoundManager().getEffectSoundEnable();
				MainScreen.this.gameCallback.getSoundManager().setEffectSoundEnable(enable);
				MainScreen.this.gameCallback.getSoundManager().playClickSound();
				volumnButton.setDisabled(!enable);
			}
			
		});

		stage.addActor(volumnButton);
		
		// Gets only the key events the stage did not consume, since the multiplexer tries the
		// stage first.
		InputProcessor backProcessor = new InputAdapter() {
		    public boolean keyDown (int keycode) {
		        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
		            Gdx.app.exit();
		        	return true;
		        }
		        return false;
		    }
		};
		InputMultiplexer multiplexer = new InputMultiplexer(stage,backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
	    // Catching the back key keeps Android from handling it itself, so it reaches the handler
	    // above.
	    Gdx.input.setCatchBackKey(true);	
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(251f/255f, 129f/255f, 127f/255f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	
	

}
