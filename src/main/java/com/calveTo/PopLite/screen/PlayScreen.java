/*
 * Runs the in-game screen: it derives the board geometry from the window size, creates a
 * GameLogic, and draws four stages plus a rotated score label every frame. The board and
 * flying-brick stages are sized to the real window. The pause button, pause view and game-over
 * view use 720x1280 stretched stages. GameLogic, PauseView and GameOverView receive this screen
 * and can use the getters for the callback, atlas, stage and geometry. Pause and game-over
 * visibility together decide whether play counts as paused.
 */
package com.calveTo.PopLite.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.calveTo.PopLite.GameCallback;
import com.calveTo.PopLite.achor.Brick;
import com.calveTo.PopLite.achor.GameOverView;
import com.calveTo.PopLite.achor.PauseView;
import com.calveTo.PopLite.logic.GameLogic;

public class PlayScreen implements Screen {

	// 操作器
	private GameCallback gameCallback;

	// 纹理
	private TextureAtlas atlas;
	private Sprite brickSprite;
	
	/**
	 * Side of one board cell in real pixels: window height divided by GameLogic.ROW.
	 */
	private int cell;
	private int startYOfMain;
	private int startX;
	
	private Stage gameStage;
	private Stage gameAnimaStage;
	private BitmapFont bf;
	private Stage systemStage;
	/**
	 * Separate batch so the score can be drawn with its own rotated transform outside the stages.
	 */
	private SpriteBatch scoreBatch;
	private Label score;
	private PauseView pauseView;
	private Stage gameOverStage;
	private GameOverView gameOverView;
	private GameLogic gameLogic;
	
    public GameCallback getGameCallback() {
  		return gameCallback;
  	}
  	
  	public GameLogic getGameLogic(){
  		return gameLogic;
  	}
  	
  	public Stage getGameStage() {
  		return gameStage;
  	}
  	
  	public int getCell() {
  		return cell;
  	}

  	public int getStartYOfMain(){
  		return startYOfMain;
  	}
  	
  	public int getStartX(){
  		return startX;
  	}
  	
  	public TextureAtlas getTextureAtlas(){
  		return atlas;
  	}
  	
  	/**
  	 * Returns a fresh sprite each call, so tinting one brick never changes the template or other
  	 * bricks. Indexes 0 to 5 get a fixed tint; any other index falls through the switch and keeps
  	 * the template's colour.
  	 */
  	public Sprite getBrickSpriteByIndex(int index){
  		Sprite brick = new Sprite(this.brickSprite);
  		
  		switch(index){
  		case 0:
  			brick.setColor(Color.valueOf("2fc2f8FF"));
  			break;
  		case 1:
  			brick.setColor(Color.valueOf("7dc82aFF"));
  			break;
  		case 2:
  			brick.setColor(Color.valueOf("f26522ff"));
  			break;
  		case 3:
  			brick.setColor(Color.valueOf("fff200FF"));
  			break;
  		case 4:
  			brick.setColor(Color.valueOf("ff9800FF"));
  			break;
  		case 5:
  			brick.setColor(Color.valueOf("9e57d0ff"));
  			break;
  		}
  		return  brick;
  	}
  	
	public PlayScreen(GameCallback gameCallback) {
		this.gameCallback = gameCallback;
		atlas = gameCallback.getAssetManager().get("data/PopLite.atlas",
				TextureAtlas.class);
		brickSprite = atlas.createSprite("brick");
		// Integer division drops the remainder, so any leftover height stays outside the board's
		// cell grid.
		cell = Gdx.graphics.getHeight() / GameLogic.ROW;
		startYOfMain = 0;
		// Board's left edge sits three cells left of the window centre; with a 720-wide window and
		// a cell of 80 that is 360 - 240 = 120.
		startX = (Gdx.graphics.getWidth() / 2)  - cell * 3;
		
		// World size equals the window size, so positions computed from cell and startX are in
		// real pixels.
		gameStage = new Stage(new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

		Image bg = new Image(new SpriteDrawable(atlas.createSprite("bg")));
		bg.setColor(0.1f, 0.1f, 0.1f, 0.2f);
		bg.setBounds(startX, 0, cell * GameLogic.COLUM , Gdx.graphics.getHeight());
		gameStage.addActor(bg);
		
		gameAnimaStage = new Stage(new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

		bf = gameCallback.getAssetManager().get("data/text.fnt",
				BitmapFont.class);
		
		systemStage = new Stage(new ScalingViewport(Scaling.stretch, 720, 1280));

		Image line = new Image(new SpriteDrawable(atlas.createSprite("bg")));
		line.setColor(251f/255f, 129f/255f, 127f/255f, 1f);
		line.setBounds(0, 1176, 720, 20);
		systemStage.addActor(line);
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = new SpriteDrawable(atlas.createSprite("stop"));
		ibs.down = new SpriteDrawable(atlas.createSprite("stop_down"));
		ImageButton pauseButton = new ImageButton(ibs);
		pauseButton.setPosition(720f - pauseButton.getWidth() - 10f, 1280 - pauseButton.getHeight() - 10);
		pauseButton.addListener(new ClickListener(){
			
			// Keeps the button from showing its pressed look while the pause view is open.
			@Override
			public boolean isPressed(){
				return super.isPressed() && !pauseView.isVisible();
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Opening pause is refused while it is already shown, while GameLogic reports an
				// animation, or while the game-over view is up.
				if( !pauseView.isVisible() && !gameLogic.isAnimation() && !gameOverView.isVisible()){
					pauseView.setVisible(true);
					PlayScreen.this.getGameCallback().getSoundManager().playClickSound();
				}
			}
			
		});
		systemStage.addActor(pauseButton);	
		
		scoreBatch = new SpriteBatch();
		Matrix4 mx4Font = systemStage.getCamera().combined;
		// setToRotation replaces the camera's combined matrix with a pure -90 degree turn about Z,
		// which maps (x, y) to (y, -x), so the score is drawn a quarter turn clockwise.
		mx4Font.setToRotation(new Vector3(0, 0, 1), -90f);
		scoreBatch.setTransformMatrix( mx4Font );
		
		score = new Label("", new LabelStyle(bf, Color.WHITE));
		score.setAlignment(Align.left);
		// Given in the rotated frame: on a 720x1280 window this is (-1152, 576), which the
		// rotation carries to (576, 1152) on screen.
		score.setPosition(- Gdx.graphics.getHeight() * 0.9f, Gdx.graphics.getWidth() * 0.8f);

		pauseView = new PauseView(this);
		pauseView.setVisible(false);
		systemStage.addActor(pauseView);

		gameOverStage = new Stage(new ScalingViewport(Scaling.stretch, 720, 1280));
		gameOverView = new GameOverView(this);
		gameOverView.setVisible(false);
		gameOverStage.addActor(gameOverView);
		
		gameLogic = new GameLogic(this);
		// Created last because it receives this screen, whose stages and views all exist by this
		// point.
		gameLogic.init();
		
		InputProcessor backProcessor = new InputAdapter() {
		    public boolean keyDown (int keycode) {
		        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
		        	if( !gameOverView.isVisible()){
		        		// Shown pause is hidden; hidden pause opens only when no animation runs.
		        		// While game-over shows, the key is swallowed with no effect.
		        		pauseView.setVisible(!pauseView.isVisible() && !gameLogic.isAnimation());
		        	}
		        	return true;
		        }
		        return false;
		    }
		};
		
		// Order decides who sees input first: game-over overlay, then pause layer, then board, and
		// the back handler last.
		InputMultiplexer multiplexer = new InputMultiplexer(gameOverStage , systemStage, gameStage, backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
	    Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(251f/255f, 129f/255f, 127f/255f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Draw order sets layering, so the game-over overlay ends up on top of everything.
		gameStage.act(deltaTime);
    	gameStage.draw();
    	
    	gameAnimaStage.act(deltaTime);
    	gameAnimaStage.draw();
    	
    	scoreBatch.begin();
    	score.draw(scoreBatch, 1);
    	scoreBatch.end();
		
    	systemStage.act(deltaTime);
    	systemStage.draw();
    	
    	gameOverStage.act(deltaTime);
    	gameOverStage.draw();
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
		// The atlas and font belong to the asset manager and are not disposed here.
		gameStage.dispose();
		systemStage.dispose();
		gameOverStage.dispose();
		gameAnimaStage.dispose();
		scoreBatch.dispose();
	}

	public void setScore(int score){
		this.score.setText(String.valueOf(score));
	}
	
	public void addSmallStarAnimation(float x, float y, final int type){
		final Brick brick = new Brick(type, new SpriteDrawable(getBrickSpriteByIndex(type)));
		brick.setOrigin(cell/2, cell/2);
		brick.setBounds(x, y, cell, cell);
		
		// Bricks left of the third board column fly left, the rest fly right; both spin one full
		// turn and drop 13 cells over 2 seconds, then remove themselves. With a cell of 80 that is
		// 240 sideways and 1040 down.
		if(x < startX + cell * 2){
			brick.addAction(
					sequence(parallel(rotateBy(360, 2f), moveTo(x - 3 * cell, y - 13 * cell, 2f)),
							run(new Runnable() {
								
								@Override
								public void run() {
									brick.remove();	
								}
							}))
					);	
		}
		else{
			brick.addAction(
					sequence(parallel(rotateBy(-360, 2f), moveTo(x + 3 * cell, y - 13 * cell, 2f)),
					run(new Runnable() {
						
				@Override
				public void run() {
					brick.remove();	
				}
			}))

			);
		}
		
		// The animation stage is drawn after the board, so flying bricks appear above it.
		gameAnimaStage.addActor(brick);
	}
	
	public boolean isPause(){
		return pauseView.isVisible() || gameOverView.isVisible();
	}
	
	public void showGameOverView(int score){
		gameOverView.show(score);
	}
}
