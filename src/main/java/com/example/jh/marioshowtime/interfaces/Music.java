package com.example.jh.marioshowtime.interfaces;

/**
 * A longer piece streamed from its file; after stop, play starts it again from the beginning.
 */
public interface Music {
    void play();

    void pause();

    void stop();

    /**
     * While on, the piece starts again from the beginning each time it ends.
     */
    void setLooping(boolean looping);

    boolean isPlaying();
}
