package com.example.jh.marioshowtime.interfaces;

/**
 * What a screen sees of the game: its input, its files, and the switch to another screen.
 */
public interface Game {
    Input getInput();

    FileIO getFileIO();

    /**
     * Pauses and disposes the current screen, then resumes the new one.
     */
    void setScreen(Screen screen);

    /**
     * Called on the first surface only; the screen it returns is resumed right after.
     */
    Screen getStartScreen();
}
