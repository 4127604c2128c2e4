/*
 * Starts the game on the main menu and ties loading and saving to the GL surface and activity
 * lifecycle. The first surface creation loads settings and assets, and later creations only reload
 * assets. Settings are saved on every pause. The current music is stopped when the activity is
 * finishing and paused otherwise, so it can continue later.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.interfaces.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SuperMario extends GLGame {
    @Override
    public Screen getStartScreen() {
        return new MainMenuScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // Settings.hasCreated is static, so it keeps its value across new surfaces within the same
        // process.
        if(Settings.hasCreated){
            Assets.reload();
        }else{
            Settings.load(getFileIO());
            Assets.load(this);
            Settings.hasCreated = true;
        }
    }

    @Override
    public void onPause() {
        Settings.save(getFileIO());
        // A finishing activity stops the track; a plain pause only pauses it.
        if(isFinishing())
            Assets.currentMusic.stop();
        else
            Assets.currentMusic.pause();
        super.onPause();
    }
}
