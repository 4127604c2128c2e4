/*
 * Plays a story intro on a black screen. Five text lines fade in one after another, and a sixth
 * line then appears at once, after which a tap starts the game. present advances the shared time
 * counter and derives each line's alpha from it. update reads the same counter to ignore touches
 * until the sequence is over. The back key returns to the main menu at any point.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Input;
import com.example.jh.marioshowtime.utils.BlendSpriteBatcher;
import com.example.jh.marioshowtime.utils.Camera2D;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PrepareScreen extends GLScreen {
    private Camera2D guiCam;
    private BlendSpriteBatcher batcher;
    /**
     * Seconds since the screen was created; only present advances it, so update sees the value
     * from the last drawn frame.
     */
    private float time = 0;
    //每个文字淡入的时间
    float perTime = 1f;
    float waitingTime = 0.75f; //上一个文字淡入后等待时间

    public PrepareScreen(Game game){
        super(game);
        guiCam = new Camera2D(glGraphics, Settings.SCREEN_WIDTH, Settings.SCREEN_HEIGHT);
        batcher = new BlendSpriteBatcher(glGraphics, 100);
    }
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        int keyLen = keyEvents.size();
        for(int i = 0; i < keyLen; i++){
            Input.KeyEvent event = keyEvents.get(i);
            if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_UP){
                game.setScreen(new MainMenuScreen(game));
                return;
            }
        }
        //文字淡入
        if(time <= perTime * 5 + waitingTime * 5){
            return;
        }
        //文字淡入完成后，可以点击屏幕进入
        int len = touchEvents.size();
        for(int i = 0; i < len; i++){
            Input.TouchEvent event = touchEvents.get(i);
            if(event.type == Input.TouchEvent.TOUCH_UP){
                // Stops the menu track, marks the playing state, then starts music before
                // switching to the game screen.
                Assets.currentMusic.stop();
                Settings.state = Settings.States.PLAYING;
                Assets.playMusic();
                game.setScreen(new GameScreen(game));
                return;
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        time += deltaTime;
        GL10 gl = glGraphics.getGL();
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.items);
        batcher.drawSprite(702f, 939.5f, 1018, 81, time >= perTime ? 1 : time / perTime, Assets.story1);
        batcher.drawSprite(960f, 758.5f, 1534, 79,
                time >= perTime * 2 + waitingTime ? 1 : (time - perTime - waitingTime) / perTime, Assets.story2);
        batcher.drawSprite(317f, 577.5f, 248, 78,
                time >= perTime * 3 + waitingTime * 2 ? 1 : (time - perTime * 2 - waitingTime * 2) / perTime, Assets.story3);
        batcher.drawSprite(510.5f, 396.5f, 635, 78,
                time >= perTime * 4 + waitingTime * 3 ? 1 : (time - perTime * 3 - waitingTime * 3) / perTime, Assets.story4);
        batcher.drawSprite(280f, 215.5f, 174, 22,
                time >= perTime * 5 + waitingTime * 4 ? 1 : (time - perTime * 4 - waitingTime * 4) / perTime, Assets.story5);
        // The last line has no fade: alpha jumps from 0 to 1 at 8.75 s.
        batcher.drawSprite(1500f, 40f, 319, 50,
                time >= perTime * 5 + waitingTime * 5 ? 1 : 0, Assets.story6);
        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);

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
