package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.bottom.GLGraphics;
import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Screen;

/**
 * A screen that draws with GL; the game behind it is always a GLGame.
 */
public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    public GLScreen(Game game) {
        super(game);
        // Throws ClassCastException when the game is not a GLGame.
        glGame = (GLGame) game;
        // The same GLGraphics for the life of the activity; its GL changes with each surface.
        glGraphics = glGame.getGLGraphics();
    }
}
