/*
 * Draws the home menu (a full-screen background, play, help and quit buttons, and a round volume
 * toggle) and reacts to taps on them. update converts each touch to camera world coordinates and
 * tests it against the shared bounds. A touch down sets a pressed flag that present reads to pick
 * the highlighted sprite. A touch up clears every flag and acts on the button under the finger.
 * The background texture is created in resume and released in pause, so present relies on resume
 * having run first.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Input;
import com.example.jh.marioshowtime.utils.Camera2D;
import com.example.jh.marioshowtime.utils.Circle;
import com.example.jh.marioshowtime.utils.OverlapTesterForMario;
import com.example.jh.marioshowtime.utils.Rectangle;
import com.example.jh.marioshowtime.utils.SpriteBatcher;
import com.example.jh.marioshowtime.utils.Texture;
import com.example.jh.marioshowtime.utils.TextureRegion;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {
    /**
     * Pressed flags: set on a touch down inside a button and all cleared on any touch up; present
     * only reads them to choose the highlighted sprite.
     */
    private boolean quitTouched = false;
    private boolean playTouched = false;
    private boolean helpTouched = false;
    private boolean volumeTouched = false;
    private Camera2D guiCam;
    private SpriteBatcher batcher;
    private Circle volumeBounds;
    private Rectangle playBounds;
    private Rectangle helpBounds;
    private Rectangle quitBounds;
    private Vector2 touchPoint;
    /**
     * Static and reloaded on every resume, disposed on every pause, so it is only valid between
     * those two calls.
     */
    public static Texture homeBg;
    public static TextureRegion homeBgRegion;

    public MainMenuScreen(Game game){
        super(game);
        // The camera spans a fixed 1920 by 1080 world whatever the device size, so every bounds
        // value below is in that space.
        guiCam = new Camera2D(glGraphics, Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);
        batcher = new SpriteBatcher(glGraphics, 100);
        volumeBounds = new Circle(135, 135, 135);
        // The three button rectangles share their last three arguments and differ only in the
        // first, stepping by 586 (162, 748, 1334), which places them side by side in present.
        playBounds = new Rectangle(162, 230, 425, 120);
        helpBounds = new Rectangle(748, 230, 425, 120);
        quitBounds = new Rectangle(1334, 230, 425, 120);
        touchPoint = new Vector2();

    }
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        int len = touchEvents.size();
        int keyLen = keyEvents.size();
        // Key events are handled before touches; a released back key saves the sound setting and
        // ends the process, so no touch in the same frame is acted on.
        for(int i = 0; i < keyLen; i++){
            Input.KeyEvent event = keyEvents.get(i);
            if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_UP){
                Settings.save(game.getFileIO());
                System.exit(0);
            }
        }
        for(int i = 0; i < len; i++){
            Input.TouchEvent event = touchEvents.get(i);
            switch(event.type){
                case Input.TouchEvent.TOUCH_DOWN:
                    touchPoint.set(event.x, event.y);
                    // Turns the raw screen pixel into guiCam world coordinates so it can be
                    // compared with the bounds set in the constructor.
                    guiCam.touchToWorld(touchPoint);
                    // The tests are independent rather than else-if, so a point inside more than
                    // one bounds sets more than one flag.
                    if(OverlapTesterForMario.pointInRectangle(helpBounds, touchPoint)){
                        helpTouched = true;
                    }
                    if(OverlapTesterForMario.pointInRectangle(playBounds, touchPoint)){
                        playTouched = true;
                    }
                    if(OverlapTesterForMario.pointInRectangle(quitBounds, touchPoint)){
                        quitTouched = true;
                    }
                    if(OverlapTesterForMario.pointInCircle(volumeBounds, touchPoint)){
                        volumeTouched = true;
                    }
                    break;
                case Input.TouchEvent.TOUCH_UP:
                    touchPoint.set(event.x, event.y);
                    guiCam.touchToWorld(touchPoint);
                    // Flags are cleared before the hit tests, so releasing anywhere, including off
                    // every button, removes the highlight.
                    helpTouched = false;
                    playTouched = false;
                    quitTouched = false;
                    volumeTouched = false;

                    if(OverlapTesterForMario.pointInRectangle(helpBounds, touchPoint)){
                        Assets.playSound(Assets.touch);
                        game.setScreen(new HelpScreen(game));
                        // Returns at once because this screen has been replaced; any remaining
                        // events in the list are not processed here.
                        return;
                    }
                    if(OverlapTesterForMario.pointInRectangle(playBounds, touchPoint)){
                        Assets.playSound(Assets.touch);
                        game.setScreen(new PrepareScreen(game));
                        return;
                    }
                    if(OverlapTesterForMario.pointInRectangle(quitBounds, touchPoint)){
                        Assets.playSound(Assets.touch);
                        // Settings are written before System.exit because the exit ends the
                        // process immediately.
                        Settings.save(game.getFileIO());
                        System.exit(0);
                    }
                    if(OverlapTesterForMario.pointInCircle(volumeBounds, touchPoint)){
                        // Flips the stored sound flag, then starts music when it is now on or
                        // stops the current track when it is now off.
                        Settings.soundEnabled = !Settings.soundEnabled;
                        Assets.playSound(Assets.touch);
                        if(Settings.soundEnabled){
                            Assets.playMusic();
                        }else{
                            Assets.currentMusic.stop();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The background is drawn first with blending still off, so it fully overwrites the
        // cleared frame before the buttons are layered on top.
        batcher.beginBatch(homeBg);
        batcher.drawSprite(Settings.SCREEN_WIDTH / 2, Settings.SCREEN_HEIGHT / 2,
                Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT, homeBgRegion);
        batcher.endBatch();

        gl.glEnable(GL10.GL_BLEND);
        // Result is source colour plus destination times one minus source alpha, i.e. the source
        // colour is added without being scaled by its own alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        //draw the menu buttons
        batcher.beginBatch(Assets.items);
        // The sprite is chosen by two flags: the sound setting picks the on or off image, and the
        // pressed flag picks its "2" variant. It is centred on the circle centre and sized to its
        // diameter.
        batcher.drawSprite(volumeBounds.center.x, volumeBounds.center.y, volumeBounds.radius * 2,
                volumeBounds.radius * 2,
                Settings.soundEnabled ? volumeTouched ? Assets.volumeOn2 : Assets.volumeOn
                        : volumeTouched ? Assets.volumeOff2 :Assets.volumeOff);
        // drawSprite takes a centre point, so each rectangle's lower-left corner is shifted by
        // half its width and height.
        batcher.drawSprite(helpBounds.lowerLeft.x + helpBounds.width / 2, helpBounds.lowerLeft.y + helpBounds.height / 2,
                helpBounds.width, helpBounds.height, helpTouched ? Assets.help2 : Assets.help);
        batcher.drawSprite(quitBounds.lowerLeft.x + quitBounds.width / 2, quitBounds.lowerLeft.y + quitBounds.height / 2,
                quitBounds.width, quitBounds.height, quitTouched ? Assets.quit2 : Assets.quit);
        batcher.drawSprite(playBounds.lowerLeft.x + playBounds.width / 2, playBounds.lowerLeft.y + playBounds.height / 2,
                playBounds.width, playBounds.height, playTouched ? Assets.play2 : Assets.play);

        batcher.endBatch();
        // Blending is switched off again after the buttons; the background batch at the start of
        // the next frame is drawn without it.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {
        // Releases the background texture; resume recreates it before the screen is drawn again.
        homeBg.dispose();
    }

    @Override
    public void resume() {
        // Marks the menu state and rebuilds the background texture, with a region taken from its
        // origin at the full 1920 by 1080 size.
        Settings.state = Settings.States.MENUING;
        homeBg = new Texture(glGame, "home_bg.png");
        homeBgRegion = new TextureRegion(homeBg, 0, 0,
                Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);
    }

    @Override
    public void dispose() {

    }
}
