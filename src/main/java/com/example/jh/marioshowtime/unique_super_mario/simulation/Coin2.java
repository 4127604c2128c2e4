/*
 * A smaller coin (0.8125 by 0.9375) that can be built from a Vector2 or from separate x and y.
 * Like Coin, it only accumulates stateTime, which WorldRenderer uses to choose frames.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;
import com.example.jh.marioshowtime.utils.Vector2;

public class Coin2 extends StaticGameObject
{
    public static final float COIN_WIDTH2 = 0.8125f;
    public static final float COIN_HEIGHT2 = 0.9375f;

    public float stateTime;
    public boolean enableAnimation;

    /**
     * Only the vector's x and y are read here; the Vector2 itself is not kept.
     */
    public Coin2(Vector2 position, boolean enableAnimation) {
        super(position.x, position.y, COIN_WIDTH2, COIN_HEIGHT2);
        stateTime = 0.0f;
        this.enableAnimation = enableAnimation;
    }

    public Coin2(float x, float y, boolean enableAnimation) {
        super(x, y, COIN_WIDTH2, COIN_HEIGHT2);
        stateTime = 0.0f;
        this.enableAnimation = enableAnimation;
    }

    /**
     * This is the only place stateTime changes; enableAnimation decides in the renderer whether
     * that time is used.
     */
    public void update(float deltaTime) {
        this.stateTime += deltaTime;
    }
}
