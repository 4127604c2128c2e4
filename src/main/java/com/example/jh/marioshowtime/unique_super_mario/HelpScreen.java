/*
 * Shows a full-screen help picture with a back button, and returns to the main menu on the Back
 * key or on a release over that button. The picture lives in static fields that resume loads and
 * pause disposes, so present relies on resume having run first. The button is drawn from the
 * shared Assets.items texture in a second, blended batch.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Input.KeyEvent;
import com.example.jh.marioshowtime.interfaces.Input.TouchEvent;
import com.example.jh.marioshowtime.utils.Camera2D;
import com.example.jh.marioshowtime.utils.OverlapTesterForMario;
import com.example.jh.marioshowtime.utils.Rectangle;
import com.example.jh.marioshowtime.utils.SpriteBatcher;
import com.example.jh.marioshowtime.utils.Texture;
import com.example.jh.marioshowtime.utils.TextureRegion;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen extends GLScreen {
	/**
	 * Shared by all HelpScreen instances; each resume replaces it and each pause disposes it.
	 */
	public static Texture helpBg;
	public static TextureRegion helpBgRegion;
	private Camera2D guiCam;
	private SpriteBatcher batcher;
	private Rectangle backBounds;
	private Vector2 touchPoint;

	public HelpScreen(Game game) {
		super(game);
		guiCam = new Camera2D(glGraphics, Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);
		batcher = new SpriteBatcher(glGraphics, 100);
		// The back button sits at lower-left (70, 70), is 167 by 84, and is drawn centered at
		// (153.5, 112).
		backBounds = new Rectangle(70, 70, 167, 84);
		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();

		int len = touchEvents.size();
		int len2 = keyEvents.size();

		// The Back key is checked first and leaves without the touch sound.
		for (int i = 0; i < len2; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.type == KeyEvent.KEY_UP) {
				game.setScreen(new MainMenuScreen(game));
				return;
			}
		}
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Only releases count, so a finger can press elsewhere and release over the button to
			// trigger it.
			if (event.type != TouchEvent.TOUCH_UP)
				continue;

			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			if (OverlapTesterForMario.pointInRectangle(backBounds, touchPoint)) {
				Assets.playSound(Assets.touch);
				game.setScreen(new MainMenuScreen(game));
				return;
			}
		}
	}

	@Override
	public void present(float deltaTime) {

		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// The background gets its own unblended batch because it uses a different texture from the
		// button.
		batcher.beginBatch(helpBg);
		batcher.drawSprite(Settings.SCREEN_WIDTH / 2, Settings.SCREEN_HEIGHT / 2,
				Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT, helpBgRegion);
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		// The source factor GL_ONE expects colors already multiplied by alpha, unlike the
		// GL_SRC_ALPHA that GameScreen uses.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(Assets.items);
		batcher.drawSprite(backBounds.lowerLeft.x + backBounds.width / 2,
				backBounds.lowerLeft.y + backBounds.height / 2,
				backBounds.width, backBounds.height,
				Assets.helpBack);
		batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		helpBg.dispose();
	}

	@Override
	public void resume() {
		// The region spans SCREEN_WIDTH by SCREEN_HEIGHT from (0, 0) of the loaded image.
		helpBg = new Texture(glGame, "help_picture.png");
		helpBgRegion = new TextureRegion(helpBg, 0, 0,
				Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);
	}

	@Override
	public void dispose() {
	}

}
