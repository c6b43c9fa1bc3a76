/*
 * Shows a logo centred on a 720x1280 stretched stage while the shared asset manager loads the
 * atlas, font and sounds, then moves on to the main screen. The constructor queues the loads.
 * Render draws the logo and drives loading, and switches only once loading has finished and more
 * than two seconds have passed.
 */
package com.calveTo.PopLite.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.calveTo.PopLite.GameCallback;
import com.calveTo.PopLite.GameCallback.SCREEN;

public class IntroScreen implements Screen {

	private static final int WIDTH = 720;
	private static final int HEIGHT =1280;
	private GameCallback gameCallback = null;
	private Stage stage = null;
	/**
	 * Seconds summed over render calls, compared against the two-second minimum display time.
	 */
	private float delayTime;
	private Texture logoTexture = null;
	private Image logoImage = null;
	public IntroScreen(GameCallback gameCallback){
		this.gameCallback = gameCallback;
		stage  = new Stage(new ScalingViewport(Scaling.stretch, WIDTH,HEIGHT));
		
		logoTexture = new Texture(Gdx.files.internal("data/logo.png"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		logoImage = new Image(logoTexture);
		// Centres the logo in virtual units; a 400-wide image, for example, gets x = (720 - 400) /
		// 2 = 160.
		logoImage.setPosition((WIDTH - logoImage.getWidth())/2, (HEIGHT - logoImage.getHeight())/2);
		stage.addActor(logoImage);
		
		AssetManager assetManager = gameCallback.getAssetManager();
		// Only queued here; the update call in render loads these step by step, and the main
		// screen reads the atlas, so it must finish first.
		assetManager.load("data/PopLite.atlas", TextureAtlas.class);
		assetManager.load("data/text.fnt", BitmapFont.class);
		assetManager.load("data/click.mp3", Sound.class);
		assetManager.load("data/alarm.mp3", Sound.class);
		assetManager.load("data/pop.mp3", Sound.class);
		assetManager.load("data/lose_game.mp3", Sound.class);	
		assetManager.load("data/start_game.mp3", Sound.class);	
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.99607843f, 0.48235294f, 0.07058824f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		
		delayTime += delta;
		// update() is evaluated first, so every frame advances loading even before the delay
		// passes; it returns true once the queue is fully loaded.
		if(gameCallback.getAssetManager().update() && delayTime > 2f){
			gameCallback.getAssetManager().get("data/text.fnt", BitmapFont.class).getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			gameCallback.switchScreen(SCREEN.MAIN);
			gameCallback.getSoundManager().playBackgroundSound();
		}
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
		logoTexture.dispose();
		stage.dispose();
	}

}
