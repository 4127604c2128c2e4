/*
 * Runs one level of play on the touch screen. Each frame, update reads the input for the state
 * held in world.state (gaming, paused, game over or credits) and passes a joystick speed to the
 * world. present then draws the world through WorldRenderer and puts the on-screen controls or the
 * menu for the same state over it. The GUI circles and rectangles serve both as touch areas and as
 * draw positions. Highlight flags are set on touch-down and cleared on touch-up, and the present
 * methods read them to pick pressed sprites. Leaving for a menu stops the current music, sets
 * Settings.state to MENUING and starts the menu music before the screen switches.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Input.KeyEvent;
import com.example.jh.marioshowtime.interfaces.Input.TouchEvent;
import com.example.jh.marioshowtime.unique_super_mario.Settings.States;
import com.example.jh.marioshowtime.unique_super_mario.World.State;
import com.example.jh.marioshowtime.unique_super_mario.World.WorldListener;
import com.example.jh.marioshowtime.unique_super_mario.simulation.CoinCartoon;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;
import com.example.jh.marioshowtime.utils.BlendSpriteBatcher;
import com.example.jh.marioshowtime.utils.Camera2D;
import com.example.jh.marioshowtime.utils.Circle;
import com.example.jh.marioshowtime.utils.OverlapTesterForMario;
import com.example.jh.marioshowtime.utils.Rectangle;
import com.example.jh.marioshowtime.utils.SpriteBatcher;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
	
	/**
	 * Pointer id of the finger holding the joystick, or -1 when it is free; jumpPointer keeps the
	 * jump button's holder the same way.
	 */
	private int joystickPointer = -1;
	private int jumpPointer = -1;
	/**
	 * Last speed computed from the joystick position, reused on frames where the held joystick
	 * sends no drag event.
	 */
	private float marioMaxVelocity = 0;
	/**
	 * Camera in the fixed SCREEN_WIDTH by SCREEN_HEIGHT space that all bounds below use; each
	 * touch is mapped into it before hit testing.
	 */
	private Camera2D guiCam;
	/**
	 * Scratch vector reused for every converted touch, so no object is made per event.
	 */
	private Vector2 touchPoint;
	private SpriteBatcher batcher;
	private BlendSpriteBatcher blendBatcher;
	private Circle pauseBounds;
	private Circle joystickBounds;
	private Circle jumpBounds;
	private Circle volumeBounds;
	private Rectangle resumeBounds;
	private Rectangle mainMenuBounds;
	private Rectangle restartBounds;
	private Rectangle mainMenuBounds2;
	/**
	 * Highlight flags, true while a finger that went down on the matching button has not yet been
	 * released.
	 */
	private boolean volumeTouched = false;
	private boolean resumeButtonTouched = false;
	private boolean mainMenuButtonTouched = false;
	private boolean restartTouched = false;
	private boolean mainMenu2Touched = false;
	/**
	 * Turns world events into sounds; hitHard and bump play nothing. coinCartoon also adds a coin
	 * animation at (x, y) to world.coinCartoons, and it reads the world field at call time, so it
	 * must not fire before the constructor assigns world.
	 */
	private WorldListener worldListener = new WorldListener() {

		@Override
		public void jump() {
			Assets.playSound(Assets.jump);
		}

		@Override
		public void hitHard() {
		}

		@Override
		public void coin() {
			Assets.playSound(Assets.getCoin);
		}

		@Override
		public void bump() {
		}

		@Override
		public void kickEnemy() {
			Assets.playSound(Assets.kickEnemy);
		}

		@Override
		public void gameOver() {
			Assets.playSound(Assets.die);
		}

		@Override
		public void coinCartoon(float x, float y) {
			Assets.playSound(Assets.getCoin);
			world.coinCartoons.add(new CoinCartoon(x, y));
		}
	};
	private World world;
	private WorldRenderer renderer;

	public GameScreen(Game game) {//GameScreen构造函数
		super(game);
		guiCam = new Camera2D(glGraphics, Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);//引入手机视口
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 1000);
		blendBatcher = new BlendSpriteBatcher(glGraphics, 1000);

		world = new World(worldListener);
		renderer = new WorldRenderer(glGraphics, batcher, blendBatcher, world);
		// joystickBounds starts at (200, 150), the rest position that releaseControl restores; its
		// center moves with the finger.
		pauseBounds = new Circle(1820, 980, 100);
		joystickBounds = new Circle(200, 150, 100);
		jumpBounds = new Circle(1720, 150, 150);
		volumeBounds = new Circle(135, 135, 135);
		// resume and mainMenu form the pause menu, restart and mainMenu2 the game-over menu; all
		// share x 748 and width 425, so they are centered at x 960.5.
		resumeBounds = new Rectangle(748, 660, 425, 120);
		mainMenuBounds = new Rectangle(748, 300, 425, 120);
		restartBounds = new Rectangle(748, 168, 425, 120);
		mainMenuBounds2 = new Rectangle(748, 456, 425, 120);

	}

	@Override
	public void update(float deltaTime) {
		// Caps one step at 0.1 s, so a 0.5 s stall advances the world by 0.1 s instead of moving
		// everything five times as far at once.
		if (deltaTime > 0.1f)
			deltaTime = 0.1f;

		switch (world.state) {
			case GAMING:
				updateGaming(deltaTime);
				break;
			case PAUSING:
				updatePausing();
				break;
			case GAME_OVER:
				updateGameOver();
				break;
			case CARTOONING:
				updateCartooning(deltaTime);
				break;
		}
	}

	private void updateCartooning(float deltaTime) {
		// touch input is ignored while the cartoon plays
		game.getInput().getTouchEvents();
		// Back during the credits saves settings and ends the process at once, without returning
		// to the menu.
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.type == KeyEvent.KEY_UP) {
				Settings.save(game.getFileIO());
				System.exit(0);
			}
		}

		// Advances the credits; presentCartooning switches to the main menu once their time passes
		// 16 s.
		world.updateCartooning(deltaTime);
	}

	private void updateGameOver() {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int len = touchEvents.size();
		int len2 = keyEvents.size();

		// The Back key is checked before touches, so it wins over any button touched in the same
		// frame and leads to the main menu.
		for (int i = 0; i < len2; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.type == KeyEvent.KEY_UP) {

				Assets.currentMusic.stop();
				Settings.state = States.MENUING;
				Assets.playMusic();
				game.setScreen(new MainMenuScreen(game));
				return;
			}
		}

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			switch (event.type) {
				case TouchEvent.TOUCH_DOWN:
					touchPoint.set(event.x, event.y);
					guiCam.touchToWorld(touchPoint);
					// Touch-down only lights a button; the action waits for a touch-up inside the
					// same button.
					if (OverlapTesterForMario.pointInRectangle(restartBounds, touchPoint))
						restartTouched = true;
					if (OverlapTesterForMario.pointInRectangle(mainMenuBounds2, touchPoint))
						mainMenu2Touched = true;
					break;
				case TouchEvent.TOUCH_UP:
					touchPoint.set(event.x, event.y);
					guiCam.touchToWorld(touchPoint);
					// Every touch-up clears both highlights, even one released outside them.
					restartTouched = false;
					mainMenu2Touched = false;
					if (OverlapTesterForMario.pointInRectangle(restartBounds, touchPoint)) {
						Assets.playSound(Assets.touch);
						Assets.currentMusic.stop();
						Settings.state = States.MENUING;
						Assets.playMusic();
						// Restart opens PrepareScreen, not a new GameScreen directly.
						game.setScreen(new PrepareScreen(game));
						return;
					}
					if (OverlapTesterForMario.pointInRectangle(mainMenuBounds2, touchPoint)) {
						Assets.playSound(Assets.touch);
						Assets.currentMusic.stop();
						Settings.state = States.MENUING;
						Assets.playMusic();
						game.setScreen(new MainMenuScreen(game));
						return;
					}
					break;

			}
		}

	}

	private void updatePausing() {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int len = touchEvents.size();
		int len2 = keyEvents.size();
		for (int i = 0; i < len2; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.type == KeyEvent.KEY_UP) {
				// In pause, Back resumes play instead of leaving.
				world.state = State.GAMING;
				return;
			}
		}
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			switch (event.type) {
				case TouchEvent.TOUCH_DOWN:
					touchPoint.set(event.x, event.y);
					guiCam.touchToWorld(touchPoint);
					if (OverlapTesterForMario.pointInCircle(volumeBounds, touchPoint))
						volumeTouched = true;
					if (OverlapTesterForMario.pointInRectangle(resumeBounds, touchPoint))
						resumeButtonTouched = true;
					if (OverlapTesterForMario.pointInRectangle(mainMenuBounds, touchPoint))
						mainMenuButtonTouched = true;
					break;
				case TouchEvent.TOUCH_UP:
					// A finger that held the joystick or the jump button when the game paused lets
					// go of it here, and its release presses no button.
					if (releaseControl(event.pointer))
						break;
					touchPoint.set(event.x, event.y);
					guiCam.touchToWorld(touchPoint);
					volumeTouched = false;
					resumeButtonTouched = false;
					mainMenuButtonTouched = false;
					// Volume flips Settings.soundEnabled and starts or stops the music to match.
					// It does not return, so checking goes on to the other buttons, which lie far
					// to the right of its circle (x 0 to 270).
					if (OverlapTesterForMario.pointInCircle(volumeBounds, touchPoint)) {
						Settings.soundEnabled = !Settings.soundEnabled;
						Assets.playSound(Assets.touch);
						if (Settings.soundEnabled) {
							Assets.playMusic();
						} else {
							Assets.currentMusic.stop();
						}
					}
					if (OverlapTesterForMario.pointInRectangle(resumeBounds, touchPoint)) {
						Assets.playSound(Assets.touch);
						world.state = State.GAMING;
						return;
					}
					if (OverlapTesterForMario.pointInRectangle(mainMenuBounds, touchPoint)) {
						Assets.playSound(Assets.touch);
						Assets.currentMusic.stop();
						Settings.state = States.MENUING;
						Assets.playMusic();
						game.setScreen(new MainMenuScreen(game));
						return;
					}
					break;
			}
		}
	}

	/**
	 * A pointer of -1 means the control is free. Each finger can hold only one control, and a
	 * control already held ignores new fingers.
	 */
	private void updateGaming(float deltaTime) {

		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();

		int len = touchEvents.size();
		int len2 = keyEvents.size();
		for (int i = 0; i < len2; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.type == KeyEvent.KEY_UP) {
				// Back pauses the game, as the pause button does.
				world.state = State.PAUSING;
				return;
			}
		}

		float x;
		float y;
		// velocity stays 0 unless the joystick moved this frame; the world update below then falls
		// back to marioMaxVelocity.
		float velocity = 0;
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Each event is converted before the switch because all three cases need its world
			// position.
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			switch (event.type) {
				case TouchEvent.TOUCH_DOWN:
					if (OverlapTesterForMario
							.pointInCircle(joystickBounds, touchPoint) && joystickPointer == -1) {
						joystickPointer = event.pointer;
						x = touchPoint.x;
						y = touchPoint.y;
						// Clamps the knob to x in [50, 350] and caps y at 300, so x stays within
						// 150 of the rest x 200.
						if (x > 350)
							x = 350;
						if (y > 300)
							y = 300;
						if (x < 50)
							x = 50;
						joystickBounds.center.set(x, y);
						// Maps knob x to a signed speed. For example, x 275 gives 75 / 150 = 0.5
						// of MARIO_HORIZONTAL_MAX_SPEED to the right, x 50 gives full speed to the
						// left, and x 200 gives 0.
						velocity = (x - 200) / 150 * Mario.MARIO_HORIZONTAL_MAX_SPEED;
						marioMaxVelocity = velocity;
					} else if (OverlapTesterForMario.pointInCircle(jumpBounds,
							touchPoint) && jumpPointer == -1) {
						// Jump fires once per touch-down; holding the button does not repeat it.
						world.mario.jump();
						jumpPointer = event.pointer;
					}
					break;
				case TouchEvent.TOUCH_UP:
					// Releasing the joystick finger zeroes this frame's speed; releaseControl then
					// frees the pointer, so the fallback passed to world.update is also 0.
					if (event.pointer == joystickPointer)
						velocity = 0;
					// A release that freed a control is not tested against the pause button.
					if (releaseControl(event.pointer))
						break;
					// Pause acts on touch-up only and has no touch-down highlight.
					if (OverlapTesterForMario.pointInCircle(pauseBounds, touchPoint)) {
						Assets.playSound(Assets.touch);
						world.state = State.PAUSING;
						return;
					}
					break;
				case TouchEvent.TOUCH_DRAGGED:
					// Dragging the joystick finger moves the knob with the same clamping and speed
					// mapping as touch-down.
					if (event.pointer == joystickPointer) {
						x = touchPoint.x;
						y = touchPoint.y;
						if (x > 350)
							x = 350;
						if (y > 300)
							y = 300;
						if (x < 50)
							x = 50;
						joystickBounds.center.set(x, y);
						velocity = (x - 200) / 150 * Mario.MARIO_HORIZONTAL_MAX_SPEED;
						marioMaxVelocity = velocity;
						break;
					} else if ((jumpPointer == event.pointer)
							&& (!OverlapTesterForMario.pointInCircle(jumpBounds,
							touchPoint))) {
						jumpPointer = -1;
					}
					break;

			}
		}

		// without a new joystick position this frame, keep the last one while the joystick is held
		world.update(deltaTime, velocity != 0 ? velocity
				: joystickPointer == -1 ? 0 : marioMaxVelocity, true);
	}

	/**
	 * Frees the joystick or the jump button if this finger held it. The knob snaps back to its
	 * rest position, which matches the drawn base at (200, 150).
	 */
	private boolean releaseControl(int pointer) {
		// Returns true only if the pointer held a control, which tells callers to skip button
		// checks for that release.
		if (pointer == joystickPointer) {
			joystickPointer = -1;
			joystickBounds.center.set(200, 150);
			return true;
		} else if (pointer == jumpPointer) {
			jumpPointer = -1;
			return true;
		}
		return false;
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		// Clears to a fixed blue before the world is drawn.
		gl.glClearColor(0.328125f, 0.51953125f, 0.984375f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		renderer.render();
		// Each state draws its GUI with guiCam over the world, blending sprites from Assets.items,
		// and turns blending off again afterwards.
		switch (world.state) {
			case GAMING:
				guiCam.setViewportAndMatrices();
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				batcher.beginBatch(Assets.items);
				presentGaming();
				batcher.endBatch();

				gl.glDisable(GL10.GL_BLEND);
				break;
			case PAUSING:
				guiCam.setViewportAndMatrices();
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				batcher.beginBatch(Assets.items);
				presentPausing();
				batcher.endBatch();

				gl.glDisable(GL10.GL_BLEND);
				break;
			case GAME_OVER:
				guiCam.setViewportAndMatrices();
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				batcher.beginBatch(Assets.items);
				presentGameOver();
				batcher.endBatch();

				gl.glDisable(GL10.GL_BLEND);
				break;
			case CARTOONING:
				// During the credits only the CAPTION stage draws a GUI: it clears to black over
				// the rendered world and scrolls sprites from Assets.addItems.
				if (world.cartoon.state == Cartoon.State.CAPTION) {
					guiCam.setViewportAndMatrices();
					gl.glEnable(GL10.GL_BLEND);
					gl.glBlendFunc(GL10.GL_SRC_ALPHA,
							GL10.GL_ONE_MINUS_SRC_ALPHA);
					gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
					batcher.beginBatch(Assets.addItems);
					presentCartooning();
					batcher.endBatch();
					gl.glDisable(GL10.GL_BLEND);
				}
				break;
		}
	}

	private void presentCartooning() {
		// All six credits rise at 2119.5 / 15 ≈ 141.3 units per second and keep their spacing;
		// credit1 starts at y 270 and after 15 s reaches 2389.5.
		batcher.drawSprite(960, 270 + 2119.5f / 15f * world.cartoon.stateTime,
				337, 84, Assets.credit1);
		batcher.drawSprite(371.5f, -100 + 2119.5f / 15f * world.cartoon.stateTime,
				423, 85, Assets.credit2);
		batcher.drawSprite(455, -263.5f + 2119.5f / 15f * world.cartoon.stateTime,
				590, 82, Assets.credit3);
		batcher.drawSprite(455.5f, -426.5f + 2119.5f / 15f * world.cartoon.stateTime,
				591, 84, Assets.credit4);
		batcher.drawSprite(455.5f, -589.5f + 2119.5f / 15f * world.cartoon.stateTime,
				591, 82, Assets.credit5);
		batcher.drawSprite(786, -755 + 2119.5f / 15f * world.cartoon.stateTime,
				1252, 89, Assets.credit6);
		// This check runs only while world.cartoon is in CAPTION, since present calls this method
		// for that stage only.
		if (world.cartoon.stateTime > 16) {
			Assets.currentMusic.stop();
			Settings.state = States.MENUING;
			Assets.playMusic();
			game.setScreen(new MainMenuScreen(game));
		}
	}

	private void presentGameOver() {
		batcher.drawSprite(960, 744, 1259, 168, Assets.gameOver);
		// Buttons are drawn centered in their bounds at the lower-left corner plus half the size;
		// restart, for example, lands at (960.5, 228).
		batcher.drawSprite(mainMenuBounds2.lowerLeft.x + mainMenuBounds2.width / 2,
				mainMenuBounds2.lowerLeft.y + mainMenuBounds2.height / 2,
				mainMenuBounds2.width, mainMenuBounds2.height, mainMenu2Touched ? Assets.mainMenu2
						: Assets.mainMenu);
		batcher.drawSprite(restartBounds.lowerLeft.x + restartBounds.width / 2,
				restartBounds.lowerLeft.y + restartBounds.height / 2,
				restartBounds.width, restartBounds.height, restartTouched ? Assets.restart2
						: Assets.restart);
	}

	private void presentPausing() {

		// The volume sprite is one of four, chosen by sound state and highlight.
		batcher.drawSprite(
				volumeBounds.center.x,
				volumeBounds.center.y,
				volumeBounds.radius * 2,
				volumeBounds.radius * 2,
				Settings.soundEnabled ? (volumeTouched ? Assets.volumeOn2
						: Assets.volumeOn) : (volumeTouched ? Assets.volumeOff2
						: Assets.volumeOff));
		batcher.drawSprite(
				resumeBounds.lowerLeft.x + resumeBounds.width / 2,
				resumeBounds.lowerLeft.y + resumeBounds.height / 2,
				resumeBounds.width,
				resumeBounds.height,
				resumeButtonTouched ? Assets.resume2 : Assets.resume);
		batcher.drawSprite(
				mainMenuBounds.lowerLeft.x + mainMenuBounds.width / 2,
				mainMenuBounds.lowerLeft.y + mainMenuBounds.height / 2,
				mainMenuBounds.width,
				mainMenuBounds.height,
				mainMenuButtonTouched ? Assets.mainMenu2 : Assets.mainMenu);

	}

	private void presentGaming() {
		// The joystick base stays at the rest position (200, 150) at size 300, while the knob
		// follows joystickBounds.center.
		batcher.drawSprite(200, 150, 300, 300, Assets.button1Bottom);
		// The knob's height is 99/85 of its width, so with radius 100 it is 200 wide and about
		// 232.9 tall, shifted down by 12.35.
		batcher.drawSprite(
				joystickBounds.center.x,
				joystickBounds.center.y - 12.3529411765f,
				joystickBounds.radius * 2,
				joystickBounds.radius * 2 / 85f * 99f,
				Assets.button1Top);
		// Jump draws as pressed while any finger holds it.
		batcher.drawSprite(
				jumpBounds.center.x,
				jumpBounds.center.y,
				jumpBounds.radius * 2,
				jumpBounds.radius * 2,
				jumpPointer == -1 ? Assets.button2Unpressed
						: Assets.button2Pressed);
		batcher.drawSprite(
				pauseBounds.center.x,
				pauseBounds.center.y,
				pauseBounds.radius * 2,
				pauseBounds.radius * 2,
				Assets.pause);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
	}

}
