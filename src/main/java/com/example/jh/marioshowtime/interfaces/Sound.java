package com.example.jh.marioshowtime.interfaces;

/**
 * A short sound effect, kept in memory.
 */
public interface Sound {
    /**
     * Volume from 0 to 1, the same on both sides.
     */
    void play(float volume);
}
