/*
 * A collectible coin that only tracks its own elapsed time. WorldRenderer uses that time to pick a
 * looping animation frame when enableAnimation is set.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

//金币
public class Coin extends StaticGameObject
{
    public static final float COIN_WIDTH = 1.53f;
    public static final float COIN_HEIGHT = 1.75f;

    public static final float COIN_WIDTH2 = 0.8125f;
    public static final float COIN_HEIGHT2 = 0.9375f;

    public float stateTime;
    public boolean enableAnimation;

    public Coin(float x, float y, boolean enableAnimation) {
        super(x, y, COIN_WIDTH, COIN_HEIGHT);
        stateTime = 0.0f;
        this.enableAnimation = enableAnimation;
    }

    /**
     * stateTime grows only here, so a coin whose update is never called stays on its first
     * animation frame.
     */
    public void update(float deltaTime) {
        this.stateTime += deltaTime;
    }
}
