/*
 * Picks the key frame for an elapsed time, looping over the frames.
 */
package com.example.jh.marioshowtime.utils;

/**
 * Key frames shown for frameDuration seconds each.
 */
public class Animation {
    public enum Mode {
        ANIMATION_LOOPING
    }

    private final TextureRegion[] keyFrames;
    private final float frameDuration;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    public TextureRegion getKeyFrame(float stateTime, Mode mode) {
        // With 0.1 s frames and three key frames, 0.25 s gives frame 2, and 0.35 s gives 3, which
        // wraps to 0.
        int frameNumber = (int) (stateTime / frameDuration);
        return keyFrames[frameNumber % keyFrames.length];
    }
}
